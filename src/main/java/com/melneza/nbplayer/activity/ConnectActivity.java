/*
 * Runs the device-picker screen: discovers devices over NSD, lists them, and connects to the one
 * the user picks, types in or scans. Discovery starts on BackgroundExecutor and hands each result
 * to filterDevices, which swaps the list in on the main-looper handler. Every connect path first
 * sets the static MyApp.urlPrefix and MyApp.userName, then calls connect(). connect() queues the
 * progress dialog and a 100 ms poll that sends "connect" until MyApp.isRunning becomes true or ten
 * tries pass. On success the handler may ask three models for launcher data, then opens the remote
 * screen and finishes. The handler must exist before onResume, because onResume can call connect()
 * at once.
 */
package com.melneza.nbplayer.activity;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.NsdDiscovery;
import com.melneza.nbplayer.util.ToastUtil;
import com.melneza.nbplayer.util.BackgroundExecutor;

import app.ads.AppBuildInfo;

import databinding.ActivityConnectBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.utils.AutoSizeUtils;

import org.json.JSONObject;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.Subscriber;
import top.jessi.eventbus.bean.EventBean;
import top.jessi.scan.utils.ScanManager;

public final class ConnectActivity extends BaseActivity {
    public ActivityConnectBinding binding;
    public DeviceAdapter adapter;
    /**
     * Number of poll ticks that sent "connect" since the last connect(); the poll gives up once
     * this reaches 10.
     */
    public int connectRetries = 0;
    /**
     * Replaced as a whole on the main thread by filterDevices and only read there, so the adapter
     * never sees a list that is still being built.
     */
    public List<NsdServiceInfo> devices;
    /**
     * Bound to the main looper in onCreate; all list updates, dialog changes and the connect poll
     * run as its messages, one at a time.
     */
    public Handler handler;
    public ProgressDialog progressDialog;
    /**
     * Codes for the cases in handleMessage; the senders and the switch use the same numbers as
     * literals.
     */
    public final int MSG_REFRESH_LIST = 1;
    public final int MSG_SHOW_PROGRESS = 2;
    public final int MSG_HIDE_PROGRESS = 3;
    public final int MSG_CONNECT_POLL = 4;
    public final int MSG_START_SCAN = 5;
    public final int MSG_LAUNCH = 6;

    /**
     * Reads the outer devices field on every call, so after filterDevices swaps the list,
     * notifyDataSetChanged is enough to show the new rows.
     */
    public class DeviceAdapter extends BaseAdapter {

        public class ViewHolder {
            public TextView ip;
            public ImageView logo;
            public TextView name;

            public ViewHolder() {
            }
        }

        public DeviceAdapter() {
        }

        @Override 
        public int getCount() {
            return devices.size();
        }

        @Override 
        public Object getItem(int i2) {
            return devices.get(i2);
        }

        @Override 
        public long getItemId(int i2) {
            return i2;
        }

        @Override 
        public View getView(int i2, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are recycled; the holder kept in the view tag saves repeating the findViewById
            // lookups.
            if (view == null) {
                view = View.inflate(getApplicationContext(), R.layout.item_connect_client, null);
                viewHolder = new ViewHolder();
                viewHolder.logo = view.findViewById(R.id.connect_iv_client_logo);
                viewHolder.name = view.findViewById(R.id.connect_tv_client_name);
                viewHolder.ip = view.findViewById(R.id.connect_tv_client_ip);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            String serviceName = devices.get(i2).getServiceName();
            // Splits on the last "-", so a name like "TV-A-host" gives model "TV-A" and address
            // "host"; filterDevices ensures a "-" is present.
            int iLastIndexOf = serviceName.lastIndexOf("-");
            viewHolder.name.setText(serviceName.substring(0, iLastIndexOf));
            viewHolder.ip.setText(serviceName.substring(iLastIndexOf + 1));
            // getIdentifier returns 0 when no drawable is named "logo_" plus the lowercased model;
            // the error placeholder logo_def covers a load that fails.
            int identifier = getResources().getIdentifier("logo_" + serviceName.substring(0, iLastIndexOf).toLowerCase(), "drawable", getPackageName());
            Glide.with(getApplicationContext()).load(Integer.valueOf(identifier)).error(R.drawable.logo_def).into(viewHolder.logo);
            return view;
        }
    }

    /**
     * Keeps only names the rows can split, then posts the swap and the refresh together so they
     * run in order on the main thread.
     */
    private void filterDevices(List<NsdServiceInfo> list) {
        List<NsdServiceInfo> filtered = new ArrayList<>();
        for (int i2 = 0; i2 < list.size(); i2++) {
            // Service names containing "null" or lacking the "-" that the rows split on are dropped.
            if (!list.get(i2).getServiceName().contains("null") && list.get(i2).getServiceName().contains("-")) {
                filtered.add(list.get(i2));
            }
        }
        this.handler.post(() -> {
            this.devices = filtered;
            this.handler.sendEmptyMessage(1);
        });
    }

    /**
     * Static entry point that ScanResultCallback uses to start a connection.
     */
    public static void connectFromScan(ConnectActivity activity) {
        activity.connect();
    }

    public final void initBackButton() {
        // Arrow size given in AutoSize pt units and converted to pixels for setBounds.
        int iPt2px = AutoSizeUtils.pt2px(this, 20.1f);
        int iPt2px2 = AutoSizeUtils.pt2px(this, 35.8f);
        Drawable drawableB = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.arror);
        if (drawableB != null) {
            drawableB.setBounds(0, 0, iPt2px, iPt2px2);
            this.binding.backButton.setCompoundDrawables(drawableB, null, null, null);
        }
        this.binding.backButton.setOnClickListener(view -> onBackClick(view));
    }

    public final void initHandler() {
        // The callback returns false, so Handler's own handleMessage also runs after it.
        this.handler = new Handler(Looper.getMainLooper(), message -> handleMessage(message));
    }

    /**
     * The first call creates the adapter and attaches it to the list; later calls only notify it.
     */
    public final void refreshDeviceList() {
        DeviceAdapter deviceAdapter = this.adapter;
        if (deviceAdapter == null) {
            DeviceAdapter deviceAdapter2 = new DeviceAdapter();
            this.adapter = deviceAdapter2;
            this.binding.deviceList.setAdapter(deviceAdapter2);
        } else {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    private void searchDevices() {
        NsdDiscovery.getInstance(this).startDiscovery(list -> filterDevices(list));
    }

    @Override 
    public Resources getResources() {
        // On the main thread, AutoSize density is recalculated against a 720 design height on each
        // call; on other threads the resources come back unadjusted.
        if (AndroidUtils.isOnMainThread()) {
            AutoSizeCompat.autoConvertDensityBaseOnHeight(super.getResources(), 720.0f);
        }
        return super.getResources();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // binding is assigned inside this call, before initViews reads it.
        setContentView((this.binding = ActivityConnectBinding.inflate(getLayoutInflater())).getRoot());
        initViews();
        initHandler();
    }

    private boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // The title shows the count between the two strings: with 3 devices it reads
                // discovery + "3" + devices.
                String str = getString(R.string.discovery) + this.devices.size() + getString(R.string.devices);
                this.binding.titleText.setText(str);
                refreshDeviceList();
                if (this.devices.size() == 0) {
                    this.binding.emptyView.setVisibility(View.VISIBLE);
                    this.binding.emptyHint.setVisibility(View.VISIBLE);
                } else {
                    this.binding.emptyView.setVisibility(View.INVISIBLE);
                    this.binding.emptyHint.setVisibility(View.INVISIBLE);
                }
                break;
            case 2:
                // The dialog is built once and reused by later connect attempts.
                if (this.progressDialog == null) {
                    ProgressDialog progressDialog = new ProgressDialog(this);
                    this.progressDialog = progressDialog;
                    progressDialog.setIndeterminate(true);
                    this.progressDialog.setCanceledOnTouchOutside(false);
                    this.progressDialog.setMessage(getString(R.string.loading));
                    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                // Showing is skipped when the activity returned by BaseActivity.getInstance() is
                // finishing.
                if (!BaseActivity.getInstance().isFinishing()) {
                    this.progressDialog.show();
                }
                break;
            case 3:
                ProgressDialog progressDialog2 = this.progressDialog;
                if (progressDialog2 != null && progressDialog2.isShowing()) {
                    this.progressDialog.dismiss();
                }
                break;
            // Checks run in order: success first, then the retry cap, then another try, and
            // otherwise stop because the address is empty. Starting from 0, ticks with counts 0 to
            // 9 each send "connect", so the 11th tick, about one second in, gives up.
            case 4:
                ProgressDialog progressDialog3 = this.progressDialog;
                if (progressDialog3 != null) {
                    progressDialog3.setMessage(getString(R.string.connecting) + MyApp.urlPrefix);
                }
                if (MyApp.isRunning) {
                    // Queued poll ticks are dropped so nothing runs after success; message 3 hides
                    // the dialog and message 6 moves on.
                    this.handler.removeMessages(4);
                    this.handler.sendEmptyMessage(3);
                    ToastUtil.showShortOnUiThread(getString(R.string.connected_to) + MyApp.urlPrefix);
                    this.handler.sendEmptyMessage(6);
                } else if (this.connectRetries >= 10) {
                    this.handler.removeMessages(4);
                    this.handler.sendEmptyMessage(3);
                    if (!TextUtils.isEmpty(MyApp.urlPrefix)) {
                        ToastUtil.showShortOnUiThread(MyApp.urlPrefix + getString(R.string.not_active_client));
                        // Clearing the address stops onResume from retrying it automatically.
                        MyApp.urlPrefix = null;
                        // connect() always queues message 2 before message 4, so the dialog exists
                        // here.
                        if (this.progressDialog.isShowing()) {
                            this.progressDialog.dismiss();
                        }
                    }
                } else if (!TextUtils.isEmpty(MyApp.urlPrefix)) {
                    AndroidUtils.sendDataAsync("connect", null);
                    this.handler.sendEmptyMessageDelayed(4, 100L);
                    this.connectRetries++;
                } else {
                    // An empty address, as from an empty text field, ends the poll without a
                    // toast.
                    this.handler.removeMessages(4);
                    this.handler.sendEmptyMessage(3);
                }
                break;
            case 5:
                // The scanned text arrives in ScanResultCallback.onResult, which reconnects
                // through connectFromScan.
                ScanManager.getInstance().startScan(this, new ScanResultCallback(this));
                break;
            case 6:
                // A typed or scanned address leaves the model unknown (null).
                String str2 = MyApp.userName == null ? "" : MyApp.userName;
                // For these three models, the device is sent a launcher request plus this device's
                // local IP address; other models go straight on.
                switch (str2) {
                    case "2517SAT":
                    case "XPLUS_V3":
                    case "XPRO":
                        HashMap map = new HashMap();
                        map.put("getLauncherData", "getLauncherData");
                        AndroidUtils.sendDataAsync("launcherAction", new JSONObject(map));
                        AndroidUtils.sendDataAsync("requestLauncherData", AndroidUtils.getLocalIpAddress());
                        break;
                    default:
                        break;
                }
                openRemoteActivity();
                // finish() takes this screen off the back stack once the remote screen opens.
                finish();
                break;
        }
        // Returning false lets Handler's own handleMessage run too.
        return false;
    }

    public final void initViews() {
        initBackButton();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Title starts at zero until the first discovery result reaches message 1.
        this.binding.titleText.setText(getString(R.string.discovery) + "0" + getString(R.string.devices));
        this.binding.scanButton.setOnClickListener(view -> onScanClick(view));
        // Only the position is used; it indexes the devices list.
        this.binding.deviceList.setOnItemClickListener((adapterView, view, i2, j2) -> onDeviceItemClick(adapterView, view, i2, j2));
        this.binding.manualConnectButton.setOnClickListener(view -> onManualConnectClick(view));
        // The isXcast build hides the back button.
        if (AppBuildInfo.isXcast) {
            this.binding.backButton.setVisibility(View.GONE);
        }
    }

    @Subscriber
    public void onEventMainThread(EventBean<?> eventBean) {
        String message = eventBean.getMessage();
        if ("goToLauncher".equals(message)) {
            finish();
            if (AppBuildInfo.isXcast) {
                String str = MyApp.userName == null ? "" : MyApp.userName;
                if (str.equals("XPLUS_V3")) {
                    navigateTo(XplusLauncherActivity.class);
                } else if (str.equals("XPRO")) {
                    navigateTo(XproLauncherActivity.class);
                } else {
                    openRemoteActivity();
                }
                return;
            }
            openRemoteActivity();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // Discovery stops while the screen is hidden; onResume starts it again.
        NsdDiscovery.getInstance(this).stopDiscovery();
        // Pairs with the register call in onResume.
        EventBus.getDefault().unregister(this);
    }

    @Override 
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // A stored address means a connect is retried on return; settingsJson is cleared before
        // the new attempt.
        if (!TextUtils.isEmpty(MyApp.urlPrefix)) {
            MyApp.settingsJson = null;
            connect();
        }
        startDiscovery();
    }

    public final void connect() {
        // Reset before queuing, so each attempt gets its full ten tries and an isRunning flag left
        // over from earlier can't pass as success.
        this.connectRetries = 0;
        MyApp.isRunning = false;
        // Messages 2 and 4 go into one queue in order, so the dialog exists before the first poll
        // runs.
        this.handler.sendEmptyMessage(2);
        this.handler.sendEmptyMessage(4);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onDeviceItemClick(AdapterView<?> adapterView, View view, int i2, long j2) {
        // Service names have the form "<model>-<address>"
        String serviceName = this.devices.get(i2).getServiceName();
        // lastIndexOf returns -1 without a "-", which would make substring(0, -1) throw;
        // filterDevices keeps such names out of the list.
        int iLastIndexOf = serviceName.lastIndexOf("-");
        MyApp.urlPrefix = serviceName.substring(iLastIndexOf + 1);
        MyApp.userName = serviceName.substring(0, iLastIndexOf);
        connect();
    }

    private void onManualConnectClick(View view) {
        // The typed text is used as is; if it is empty, the first poll tick just hides the dialog.
        MyApp.urlPrefix = this.binding.ipInput.getText().toString();
        // A typed address has no model, so message 6 skips the launcher request.
        MyApp.userName = null;
        connect();
    }

    private void onScanClick(View view) {
        this.handler.sendEmptyMessage(5);
    }

    public final void startDiscovery() {
        // Runs searchDevices on the background executor; results come back through filterDevices
        // onto the main thread.
        BackgroundExecutor.getInstance().execute(() -> {
            searchDevices();
        });
    }
}
