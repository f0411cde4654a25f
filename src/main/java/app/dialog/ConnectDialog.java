/*
 * Shows the network services found by NSD discovery and connects to the one the user picks.
 * onCreate builds a main-looper handler, sizes the window, wires clicks, then runs discovery on a
 * pool thread. Each result batch is filtered and posted back to refresh the list adapter. Picking
 * an entry splits its service name into user name and address, stores both in MyApp, and starts a
 * loop of MSG_CHECK_CONNECT messages that resends "connect" every 100 ms until MyApp.isRunning is
 * true or ten tries pass. On success a toast shows and MSG_DISMISS calls the listener and closes
 * the dialog, which also stops discovery. The handler must exist before any message-driven method
 * runs, so initHandler comes first.
 */
package app.dialog;

import android.content.Context;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.NsdDiscovery;
import com.melneza.nbplayer.util.ThreadPoolUtil;
import com.melneza.nbplayer.util.ToastUtil;

import app.base.BaseDialog;
import androidx.core.content.ContextCompat;
import app.ui.binding.ConnectDialogBinding;

import app.ads.AppBuildInfo;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class ConnectDialog extends BaseDialog {
    /**
     * Message codes dispatched by handleMessage; every one is sent to the same main-looper
     * handler.
     */
    public final int MSG_REFRESH = 1;
    public final int MSG_SHOW_PROGRESS = 2;
    public final int MSG_HIDE_PROGRESS = 3;
    public final int MSG_CHECK_CONNECT = 4;
    public final int MSG_DISMISS = 6;

    /**
     * Counts connect polls since startConnect reset it to 0; the poll loop gives up once it
     * reaches 10.
     */
    public int retryCount = 0;

    public ConnectDialogBinding binding;
    public final Context context;
    public final OnConnectedListener listener;

    public Handler handler;

    /**
     * Stays null until the first filtered batch is posted. The adapter reads this field on every
     * call, so swapping the list and notifying is enough to show new results.
     */
    public List<NsdServiceInfo> serviceList;
    public ClientListAdapter clientAdapter;

    public ConnectDialog(Context context, OnConnectedListener listener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.listener = listener;
    }

    /**
     * The list is rebuilt from scratch and the refresh is posted to the main-looper handler, so
     * the adapter only changes on the UI thread. Names containing "null" or lacking "-" are dropped.
     */
    private void onServicesFound(List<NsdServiceInfo> serviceInfos) {
        List<NsdServiceInfo> found = new ArrayList<>();
        for (int i = 0, size = serviceInfos.size(); i < size; i++) {
            // For example, "Box-abc" is kept, while "Box" (no dash) and "null-abc" are dropped.
            // The dash check lets onItemClick and getView rely on finding a '-'.
            if (!serviceInfos.get(i).getServiceName().contains("null")
                    && serviceInfos.get(i).getServiceName().contains("-"))
                found.add(serviceInfos.get(i));
        }
        handler.post(() -> {
            serviceList = found;
            refreshAdapter();
        });
    }

    private void requestServices() {
        // Runs on a pool thread through loadServices; each batch replaces the whole list through
        // onServicesFound.
        NsdDiscovery.getInstance(context).startDiscovery(serviceInfos -> ConnectDialog.this.onServicesFound(serviceInfos));
    }

    /**
     * Returning false lets the Handler's own handleMessage run too, which does nothing for a plain
     * Handler.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH:
                refreshAdapter();
                break;
            case MSG_SHOW_PROGRESS:
                binding.progressBar.setVisibility(View.VISIBLE);
                break;
            case MSG_HIDE_PROGRESS:
                binding.progressBar.setVisibility(View.GONE);
                break;
            case MSG_CHECK_CONNECT:
                // Polls the selected client until it answers, giving up after 10 tries
                if (MyApp.isRunning) {
                    // Clears any delayed poll queued by an earlier try, so no extra "connect" is
                    // sent after success.
                    handler.removeMessages(MSG_CHECK_CONNECT);
                    handler.sendEmptyMessage(MSG_HIDE_PROGRESS);

                    ToastUtil.showShortOnUiThread(context.getString(R.string.connected_to) + MyApp.urlPrefix);
                    handler.sendEmptyMessage(MSG_DISMISS);
                } else if (retryCount >= 10) {
                    handler.removeMessages(MSG_CHECK_CONNECT);
                    handler.sendEmptyMessage(MSG_HIDE_PROGRESS);

                    // The warning names the chosen address, so it is skipped when none is set.
                    if (!TextUtils.isEmpty(MyApp.urlPrefix))
                        ToastUtil.showShortOnUiThread(MyApp.urlPrefix + context.getString(R.string.not_active_client));
                } else {
                    if (!TextUtils.isEmpty(MyApp.urlPrefix)) {
                        // With no address there is nothing to poll, so the else branch ends the
                        // loop instead.
                        AndroidUtils.sendDataAsync("connect", null);
                        handler.sendEmptyMessageDelayed(MSG_CHECK_CONNECT, 100);
                        retryCount++;
                    } else
                        handler.removeMessages(MSG_CHECK_CONNECT);
                }
                break;
            case MSG_DISMISS:
                // The listener fires before the dialog closes.
                listener.onConnected();
                dismiss();
                break;
        }
        return false;
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Service names have the form <name>-<address>
        String serviceName = serviceList.get(position).getServiceName();
        // lastIndexOf splits at the last dash, so the name part may itself contain dashes:
        // "My-Box-abc" gives user name "My-Box" and prefix "abc".
        int index = serviceName.lastIndexOf("-");
        MyApp.urlPrefix = serviceName.substring(index + 1);
        MyApp.userName = serviceName.substring(0, index);
        startConnect();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Stops discovery and drops pending check and dismiss messages, so a poll still queued
        // cannot call the listener after the dialog has closed. The null check covers a dismiss
        // before onCreate has built the handler.
        super.dismiss();
        NsdDiscovery.getInstance(context).stopDiscovery();
        if (handler != null) {
            handler.removeMessages(MSG_CHECK_CONNECT);
            handler.removeMessages(MSG_DISMISS);
        }
    }

    public final void startConnect() {
        // isRunning is reset so a value left over from an earlier connection does not count as
        // instant success on the first check.
        retryCount = 0;
        MyApp.isRunning = false;
        // Both messages are queued in order, so the progress bar is visible before the first poll
        // runs.
        handler.sendEmptyMessage(MSG_SHOW_PROGRESS);
        handler.sendEmptyMessage(MSG_CHECK_CONNECT);
    }

    public final void loadServices() {
        // Discovery is started off the UI thread; results come back through the handler.
        ThreadPoolUtil.getInstance().execute(this::requestServices);
    }

    public final void initHandler() {
        // Messages are handled on the main thread, so every case may touch views directly.
        handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    }

    public final void initViews() {
        Window window = ConnectDialog.this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is 734 by 564 pt, converted to pixels by AutoSize for the current screen.
        lp.height = AutoSizeUtils.pt2px(context, 564);
        lp.width = AutoSizeUtils.pt2px(context, 734);
        getWindow().setAttributes(lp);

        binding.clientList.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        binding.exitImage.setOnClickListener(view -> onCancelClick(view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ConnectDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initHandler();
        initViews();
        loadServices();
    }

    public final void refreshAdapter() {
        // The first refresh creates and attaches the adapter; later ones only notify it, because
        // it reads serviceList itself.
        if (clientAdapter == null) {
            clientAdapter = new ClientListAdapter();
            binding.clientList.setAdapter(clientAdapter);
        } else
            clientAdapter.notifyDataSetChanged();
    }

    public class ClientListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return serviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return serviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ClientViewHolder holder;
            // A fresh row is inflated only when there is no view to recycle; the holder in its tag
            // saves repeated findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_connect_client, null);
                holder = new ClientViewHolder();
                // These build flags swap the row background for the blue selector.
                if (AppBuildInfo.isNbPlayerIptv || AppBuildInfo.isNbPlayerIptvLegacy) {
                    convertView.findViewById(R.id.connect_ll_root)
                            .setBackground(ContextCompat.getDrawable(context, R.drawable.selector_btn_blue));
                }

                holder.logo = convertView.findViewById(R.id.connect_iv_client_logo);
                holder.nameView = convertView.findViewById(R.id.connect_tv_client_name);
                holder.ipView = convertView.findViewById(R.id.connect_tv_client_ip);

                convertView.setTag(holder);
            } else {
                holder = (ClientViewHolder) convertView.getTag();
            }
            String name = serviceList.get(position).getServiceName();
            int index = name.lastIndexOf("-");
            holder.nameView.setText(name.substring(0, index));
            holder.ipView.setText(name.substring(index + 1));
            // The logo is looked up as a drawable named logo_ plus the lower-cased name part, for
            // example "Box-abc" gives logo_box. logo_def is shown if the load fails.
            Glide.with(context).load(context.getResources().getIdentifier("logo_" + name.substring(0,
                            index).toLowerCase(), "drawable", context.getPackageName()))
                    .error(R.drawable.logo_def).into(holder.logo);
            return convertView;
        }

        public class ClientViewHolder {
            public ImageView logo;
            public TextView nameView;
            public TextView ipView;
        }
    }

    /**
     * Called once the chosen client is confirmed, just before the dialog closes.
     */
    public interface OnConnectedListener {
        void onConnected();
    }
}
