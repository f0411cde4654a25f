/*
 * Supplies channel rows for a list from a mixed list holding PlayBean entries or ChannelItem
 * references into the playlist manager's groups; ChannelItem lists are read back to front. Each
 * row shows a Glide-loaded logo, the name, a playing marker when it matches the manager's current
 * title and group, and a "Now:" program line. That line is fetched from EpgHelper on a background
 * executor and written on the main thread only if the view's tag still holds the same EPG key. The
 * project button either offers a rewarded ad, pushes the stream, or opens a connect dialog first.
 * playItem may instead ask for a kids-lock password, and a correct one sets
 * AppBuildInfo.cachedFlag and retries.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.tv.bean.PlayBean;
import com.melneza.nbplayer.util.AesUtil;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ToastUtil;
import com.melneza.nbplayer.util.BackgroundExecutor;

import app.ads.AdManager;
import app.ads.AppBuildInfo;
import app.ads.EpgHelper;
import app.ads.LiveChannelRepo;
import app.dialog.ConnectDialog;
import app.dialog.InputDialog;
import app.dialog.MessageDialog;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import channel.ChannelItem;

import player.PlaylistManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.request.RequestOptions;

public class RightListAdapter extends BaseAdapter {

    /**
     * Each element is a PlayBean or a ChannelItem; getView casts anything that is not a PlayBean
     * to ChannelItem.
     */
    public ArrayList<Object> items = new ArrayList<>(); // 使用 ArrayList
    public Context context;
    public PlaylistManager session;
    /**
     * Written by getView for the row matching the current title and group, and reset to -1 by both
     * notify methods, so it is meaningful only after rows have been drawn.
     */
    public int selectedIndex = -1; // 记录当前播放项的索引
    /**
     * getView only clamps this: a value past the end, e.g. 12 with 10 items, becomes 9, while 0 is
     * left as it is.
     */
    public int highlightIndex ;
    public String today;
    public String streamUrl;
    public String currentTitle;
    public String currentCover;

    /**
     * Created on the first kids-lock request and reused afterwards.
     */
    public InputDialog passwordDialog;

    /**
     * Copies the given list into the adapter's own ArrayList, so later changes to the caller's
     * list are not seen; null leaves it empty.
     */
    public RightListAdapter(Context context, List<?> list) {
        this.context = context;
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        if (list != null) {
            items.clear();
            items.addAll(list);
        }
    }

    public static class RightViewHolder {
        public ImageView icon;
        public TextView programView;
        public ImageView playingIcon;
        public ImageButton projectButton;
        public TextView nameView;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (items == null || items.size() <= position || position <0)return null;
        // ChannelItem lists are read back to front: with 5 items, position 0 returns index 4. The
        // type test uses the element at position itself, not the one at the mirrored index.
        if (items.get(position) instanceof ChannelItem) {
            return items.get(items.size() - 1 - position);
        } else {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (highlightIndex != 0 && highlightIndex  >= items.size()) {
            highlightIndex =items.size() -1;
        }
        final RightViewHolder holder;
        View view;

        // A view without a holder tag is not reused; this covers the bare View returned when a
        // ChannelItem cannot be resolved, so such a view is replaced by a fresh inflation.
        if (convertView == null || convertView.getTag() == null) {
            view = LayoutInflater.from(context).inflate(R.layout.element_tvlist_rightitem, parent, false);
            view.getLayoutParams().height = AutoSizeUtils.pt2px(context, 110);

            holder = new RightViewHolder();
            holder.icon = view.findViewById(R.id.tv_icon);
            holder.nameView = view.findViewById(R.id.tv_name);
            holder.playingIcon = view.findViewById(R.id.isPlay);
            holder.projectButton = view.findViewById(R.id.live_ib_projectingScreen);
            holder.programView = view.findViewById(R.id.tv_programname);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RightViewHolder) view.getTag();
        }
        // Looked up on every bind, so the playing marker follows the current session.
        session = PlaylistManager.getInstance(null);
        if (items.get(position) instanceof PlayBean) {
            PlayBean tv = (PlayBean) items.get(position);
            // 设置播放状态图标
            if(tv.title.equals(session.getCurrentTitle()) &&
                    tv.titleType.equals(session.getCurrentGroupName())) {
                // Stores the playing row's position under a key supplied by MyApp.getMtvsfType().
                SpUtil.putInt(MyApp.getInstance().getMtvsfType(),position);
                holder.playingIcon.setVisibility(View.VISIBLE);
                selectedIndex = position;
                // The project button shows only on the playing row in the two IPTV builds, and
                // adShown is checked afterwards, so it hides the button even there.
                if (AppBuildInfo.isNbPlayerIptvLegacy || AppBuildInfo.isNbPlayerIptv){
                    holder.projectButton.setVisibility(View.VISIBLE);
                }
                if (AppBuildInfo.adShown) {
                    holder.projectButton.setVisibility(View.GONE);
                }
            } else {
                holder.playingIcon.setVisibility(View.GONE);
                holder.projectButton.setVisibility(View.GONE);
            }
            holder.nameView.setText(tv.id + "." + tv.title);
            if (tv.isFavorite){
                holder.nameView.setTextColor(context.getResources().getColor(R.color.orange));
            }else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            }

            // 加载图标
            RequestOptions options;
            // Logos are cropped to a circle in this build and given 26.7pt rounded corners
            // otherwise.
            if (AppBuildInfo.isXsatLive) {
                options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.def_live_logo)
                        .transform(new CircleCrop());
            }else{
                options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.def_live_logo)
                        .transform(new RoundedCorners( AutoSizeUtils.pt2px(context, 26.7f)));
            }
            Glide.with(MyApp.getInstance().getApplicationContext())
                    .load(tv.logo)
                    .apply(options)
                    .into(holder.icon);
            // The EPG key goes into the program view's tag before the async load starts, and the
            // callback writes only if the tag still matches, so a recycled view never shows a
            // stale row's program. A literal "null" string counts as no key.
            if (!TextUtils.isEmpty(tv.extra) && !"null".equals(tv.extra)) {
                // 首次显示异步加载节目信息
                holder.programView.setTag(R.id.checkListItem, tv.extra);
                holder.icon.setTag(R.id.checkListItem, tv.extra);
                loadProgramInfo(tv, holder);
            } else {
                // The tag is overwritten here too, so a pending load started for an earlier row in
                // this view no longer matches and is ignored.
                holder.programView.setTag(R.id.checkListItem, tv.extra);
                holder.programView.setText(context.getResources().getString(R.string.Now_No_information));
            }
            holder.projectButton.setOnClickListener(v -> {
                onProjectClick(position,v);
            });
        }else {
            // Same mirrored read as getItem: with 5 items, position 0 reads index 4.
            ChannelItem t = (ChannelItem) items.get(items.size() - 1 - position);
            // 设置播放状态图标
            if (t.getTitle().equals(session.getCurrentTitle()) &&
                    t.getGroupName().equals(session.getCurrentGroupName())) {
                holder.playingIcon.setVisibility(View.VISIBLE);
                selectedIndex = position;
                if (AppBuildInfo.isNbPlayerIptvLegacy || AppBuildInfo.isNbPlayerIptv){
                    holder.projectButton.setVisibility(View.VISIBLE);
                }
                if (AppBuildInfo.adShown) {
                    holder.projectButton.setVisibility(View.GONE);
                }
            } else {
                holder.playingIcon.setVisibility(View.GONE);
                holder.projectButton.setVisibility(View.GONE);
            }
            // In this branch the button is also hidden whenever MyApp.isRunning is false,
            // overriding the rules above.
            if (!MyApp.isRunning) {
                holder.projectButton.setVisibility(View.GONE);
            }
            // Cleared so a view recycled from a PlayBean row loses that row's project handler.
            holder.projectButton.setOnClickListener(null);

            PlayBean tv;
            try{
                // Any failure to resolve the entry in the manager's groups yields an empty,
                // untagged View for this row.
                tv = session.getGroups().get(t.getGroupIndex()).get(t.getItemIndex());
            }catch (Exception e){
                e.printStackTrace();
                return new View(context);
            }
            if (tv.isFavorite){
                holder.nameView.setTextColor(context.getResources().getColor(R.color.orange));
            }else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            }
            // 设置名称
            holder.nameView.setText(t.getTitle());

            // 处理节目信息
            String epgUrl = PlaylistManager.getInstance(null).getGroups().get(t.getGroupIndex()).get(t.getItemIndex()).extra;
            // 加载图标
            Glide.with(MyApp.getInstance().getApplicationContext())
                    .load(tv.logo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.def_live_logo)
                    .dontTransform()
                    .into(holder.icon);

            // 处理节目信息
            if (!TextUtils.isEmpty(epgUrl) && !"null".equals(epgUrl)) {
                // 首次显示异步加载节目信息
                holder.programView.setTag(R.id.checkListItem, epgUrl);
                // The tag holds epgUrl while the callback compares tv.extra; both come from the
                // same group entry, so they match.
                loadProgramInfoLater(tv, holder);
            } else {
                holder.programView.setTag(R.id.checkListItem, tv.extra);
                holder.programView.setText( MyApp.getInstance().getResources().getString(R.string.Now_No_information));
            }
        }
        return view;
    }


    private void onProjectClick(int position, View view) {
        // With a rewarded ad loaded, only the ad dialog is shown; confirming shows the ad, and
        // nothing is played on this path.
        if (AdManager.getInstance(context).getRewardedAd() != null){
            new MessageDialog(context)
                    .setTitleText(context.getString(R.string.tips))
                    .setMessage(context.getString(R.string.watch_ad_to_continue_tips))
                    .setPositive(context.getString(R.string.confirm),new ConfirmListener(RightListAdapter.this))
                    .setNegative(context.getString(R.string.cancel),new CancelListener(RightListAdapter.this))
                    .show();
        }else if (MyApp.isRunning) {
            // isProjecting must be set before playing, because onPlayStateChanged replays the
            // selected row only while it is true.
            MyApp.isProjecting = true;
            playItem(position);
        } else {
            // When the app is not running, playback waits for the connect dialog's callback, which
            // sets isProjecting first.
            new ConnectDialog(context, () -> {
                unlockAndPlay(position);
            }).show();
        }
    }

    /**
     * 连接对话框回调：置位 isProjecting 并推送播放
     * @param position 列表项位置
     */
    private void unlockAndPlay(int position) {
        MyApp.isProjecting = true;
        playItem(position);
    }

    /**
     * Valid only for PlayBean rows, since the cast fails for a ChannelItem element.
     */
    public final void playItem(int position) {
        PlayBean item = (PlayBean) items.get(position);
        String groupName = item.titleType;
        // The lock applies in the IPTV builds while cachedFlag is false and the row's group
        // appears among the repository's category names; the password dialog is then posted to the
        // main thread.
        if ((AppBuildInfo.isNbPlayerIptvLegacy || AppBuildInfo.isNbPlayerIptv)
                && !AppBuildInfo.cachedFlag && LiveChannelRepo.getCategoryNames().contains(groupName)) {
            new Handler(Looper.getMainLooper()).post(() -> {
                showLockDialog(position);
            });
        }else {
            session = PlaylistManager.getInstance(null);
            // When account.isUseOurServer() is false the URL comes from session.resumeLastPlay();
            // otherwise the row's first URL is decrypted with AesUtil.
            if (!MyApp.account.isUseOurServer()) {
                streamUrl = session.resumeLastPlay();
            } else {
                streamUrl = AesUtil.decryptHex(item.urls.get(0), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
            }
            // Title and logo are kept alongside the URL and pushed together, with the logo passed
            // as both cover arguments.
            currentTitle = item.title;
            currentCover = item.logo;
            //上传投屏播放内容
            AndroidUtils.sendPushNotification("pushVideo", streamUrl, currentTitle, currentCover,
                    currentCover, 0);
        }
    }

    private void showLockDialog(final int position){
        showKidsLock(position);
    }
    /**
     * 显示家长锁
     * @param id 播放的id
     */
    public final void showKidsLock(int id) {
        if (passwordDialog == null) {
            passwordDialog = new InputDialog(context)
                    .setTitleText(context.getString(R.string.kids_lock))
                    .setMessage(context.getString(R.string.input_kids_lock_password))
                    .setHintText(context.getString(R.string.input_your_password))
                    .setBackground(ContextCompat.getDrawable(context, R.drawable.select_white100_corners40))
                    .setHintColor(Color.parseColor("#aaaaaa"));
        }
        // The listener is replaced on every call, so a correct password plays the id from the
        // latest request.
        passwordDialog.setInputListener(input -> checkKidsPassword(id, input));

        if (!passwordDialog.isShowing()) {
            passwordDialog.show();
        }
    }
    private void checkKidsPassword(int id, String password) {
        String storedPassword =
                SpUtil.getString2("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "");
        // cachedFlag is set before playItem so its lock check passes and the stream is pushed, and
        // the dialog closes afterwards; a wrong password leaves the dialog open.
        if (password.equals(storedPassword)) {
            AppBuildInfo.cachedFlag = true;
            playItem(id);
            passwordDialog.dismiss();
        } else {
            ToastUtil.showShortOnUiThread(context.getString(R.string.password_incorrect_tips));
        }
    }
    /**
     * Formats the line as "Now: " plus the title, or plus the loading text when the title is
     * empty.
     */
    private void setNowTextLater(RightViewHolder holder, String programText) {
        String finalText = TextUtils.isEmpty(programText)
                ? "Now: " + context.getResources().getString(R.string.GettingInformation)
                : "Now: " + programText;

        holder.programView.setText(finalText);
    }

    /**
     * Fetches the current program title off the main thread, then posts the write back; the tag
     * check drops the result if the view now shows another row.
     */
    private void loadProgramInfoLater(PlayBean tv, RightViewHolder holder) {
        BackgroundExecutor.getInstance().execute(() -> {
            String programData = EpgHelper.getCurrentProgramTitle(tv.extra);
            // UI更新到主线程
            new Handler(Looper.getMainLooper()).post(() -> {
                if (tv.extra.equals(holder.programView.getTag(R.id.checkListItem))) {
                    setNowTextLater(holder, programData);
                }
            });
        });
    }

    private void setNowText(RightViewHolder holder, String programText) {
        String finalText = TextUtils.isEmpty(programText)
                ? "Now: " + context.getResources().getString(R.string.GettingInformation)
                : "Now: " + programText;
        holder.programView.setText(finalText);
    }

    /**
     * Same flow as loadProgramInfoLater, used for PlayBean rows.
     */
    private void loadProgramInfo(PlayBean tv, RightViewHolder holder) {
        BackgroundExecutor.getInstance().execute(() -> {
            String programData = EpgHelper.getCurrentProgramTitle(tv.extra);
            // UI更新到主线程
            new Handler(Looper.getMainLooper()).post(() -> {
                if (tv.extra.equals(holder.programView.getTag(R.id.checkListItem))) {
                    setNowText(holder, programData);
                }
            });
        });
    }
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void notifyDataSetChanged() {
        // Off the main thread the call is dropped entirely, including the resets below.
        if (!AndroidUtils.isOnMainThread()) {
            return;
        }
        // Clearing selectedIndex lets the next round of getView calls set it again for whichever
        // row is playing.
        selectedIndex = -1;
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        super.notifyDataSetChanged();
    }


    @Override
    public void notifyDataSetInvalidated() {
        if (!AndroidUtils.isOnMainThread()) {
            return;
        }
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        selectedIndex = -1;
        super.notifyDataSetInvalidated();
    }

    /**
     * The row refresh is posted, so the replay check below reads selectedIndex as it stands before
     * selectRow runs. A replay happens only while projecting, when changeType is true and that
     * index holds a PlayBean.
     */
    public void onPlayStateChanged(int position, Boolean changeType) {
        // 刷新当前选择项
        new Handler(Looper.getMainLooper()).post(() -> selectRow(position));
        if (MyApp.isProjecting && changeType && selectedIndex >= 0 && (items.get(selectedIndex) instanceof PlayBean)) {
            playItem(selectedIndex);
        }
    }

    /**
     * notifyDataSetChanged resets selectedIndex to -1 right after it is set, so getView finds the
     * playing row again during the redraw.
     */
    private void selectRow(int position){
        selectedIndex = position;
        notifyDataSetChanged();
    }

    public void setHighlightIndex(int index) {
        highlightIndex = index;
    }

    /**
     * Replaces the contents and stores tag as highlightIndex; while adShown is true, no refresh is
     * requested here.
     */
    public void setList(List<?> list,int tag) {
        highlightIndex = tag;
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (!AppBuildInfo.adShown)
            notifyDataSetInvalidated();
    }
}
