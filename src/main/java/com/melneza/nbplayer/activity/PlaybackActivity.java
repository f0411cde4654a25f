/*
 * Shows a channel list, the dates of the selected channel's programme guide up to today, and the
 * programmes of the chosen date. Picking a programme writes the selection into EpgPlaybackState
 * and sends a "pushVideo" notification with a catch-up URL, title, icon and saved position. Each
 * resume runs resumeLoad on a pool thread. It either builds the data locally or chains
 * AccountSetup, ChannelListLoader and EpgManager callbacks, and every success path ends in
 * postShowList, which hops to the main handler. From there selectChannel leads to loadEpg,
 * bindEpgAdapter, selectProgram and showPrograms in turn, sharing the static EpgPlaybackState
 * lists plus this activity's isToday and currentProgramIndex.
 */
package com.melneza.nbplayer.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.account.AccountSetup;
import app.account.ChannelListLoader;
import app.account.EpgManager;
import app.ads.AppBuildInfo;
import app.ads.EpgHelper;
import app.ads.EpgPlaybackState;
import app.ads.LiveChannelRepo;
import app.adapter.ChannelAdapter;
import app.adapter.DateListAdapter;
import app.adapter.EpgProgramAdapter;
import app.dialog.RecordDialog;
import app.ui.binding.PlaybackBinding;

import androidx.appcompat.content.res.AppCompatResources;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.ChannelBean;
import com.melneza.nbplayer.bean.EpgDataBean;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.ThreadPoolUtil;
import com.melneza.nbplayer.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

public final class PlaybackActivity extends BaseActivity {

    /**
     * refreshChannels replaces this with EpgPlaybackState.channelList and sorts it, and
     * selectChannel indexes into it.
     */
    public List<ChannelBean> channels = new ArrayList<>();
    public PlaybackBinding binding;
    public ChannelAdapter channelAdapter;
    public EpgProgramAdapter programAdapter;
    public DateListAdapter epgAdapter;
    /**
     * Only selectProgram writes this, while scanning the row whose date is today. It then decides
     * whether selecting the second date row passes -11 as the programme index.
     */
    public int currentProgramIndex; // 今天已开始的最后一个节目索引,切换日期时不重置

    public String epgUrl;      // EPG 的 URL
    public String timeshiftUrl; // 时移 URL
    public String iconUrl; // 频道图标 URL
    /**
     * Set from the selected date row in selectProgram and handed to shared state by pushToPlayer.
     */
    public String paradeDate;   // EPG 的日期
    /**
     * Comes from DateListAdapter.reversedIndex, not the raw row position.
     */
    public int dayIndex;           //EPG 的日期索引
    public int screenHeight;        // 屏幕高度

    /**
     * loadEpg sets this when any of the channel's guide dates equals the device's current date.
     */
    public boolean isToday = false; // 是否是今天
    /**
     * The callback returns false, so no messages are handled; only posted Runnables run here.
     * Background callbacks use it to reach the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), msg -> false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PlaybackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initDefaults();
        setupLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApp.lastMessage = "playback";
        // Loading runs off the main thread on every resume, so returning to this screen re-checks
        // whether data must be fetched.
        ThreadPoolUtil.getInstance().execute(this::resumeLoad);
    }

    public final void initDefaults() {
        // Provide defaults if account info is missing
        if (TextUtils.isEmpty(MyApp.userPassword)) {
            // TextUtils.isEmpty also covers null. The three account fields are only overwritten
            // together, and only when the password is missing.
            MyApp.userPassword = "YOUR_USER_PASSWORD";
            MyApp.userToken = "YOUR_USER_TOKEN";
            MyApp.userName = "XPLUS_V3";
        }
    }

    public final void setupLayout() {
        updateBackButton();
        screenHeight = AndroidUtils.getScreenRealHeight(this);
        binding.ivBg.setImageResource(AppBuildInfo.isNbPlayerIptvLegacy || AppBuildInfo.isNbPlayerIptv ? R.drawable.bg_main : R.drawable.bg_playback);
        // Top and bottom padding of 5% of the real screen height; for example, 1080 px gives (int)
        // 54.0 = 54 px each.
        binding.dateList.setPadding(0, (int) (screenHeight * 0.05), 0, (int) (screenHeight * 0.05));
        binding.channelList.setPadding(MyApp.counter, 0, 0, 0);
    }

    private void resumeLoad() {
        // IPTV builds build channels and guide data locally once and reuse
        // EpgPlaybackState.epgData. Other builds run account setup when the shared channel list is
        // empty, and otherwise only rerun EpgManager before showing the list.
        if (AppBuildInfo.isNbPlayerIptvLegacy || AppBuildInfo.isNbPlayerIptv) {
            if (EpgPlaybackState.epgData == null) {
                loadChannelData();
            } else {
                postShowList();
            }
        } else {
            if (EpgPlaybackState.channelList.size() == 0) {
                fetchDataAsync();
            } else {
                new EpgManager(this::postShowList);
            }
        }
    }

    // ================= 加载频道数据 =================
    public final void loadChannelData() {
        // Runs on a pool thread, so the toast goes through its UI-thread helper and any view work
        // is posted.
        channels = LiveChannelRepo.buildPlayableChannels(this);
        EpgPlaybackState.channelList = channels;
        if (channels.isEmpty()) {
            ToastUtil.showLongOnUiThread(getString(R.string.no_data));
            // The screen closes three seconds after the no-data toast.
            handler.postDelayed(PlaybackActivity.this::finish, 3000);
        } else {
            MyApp.accountUser = MyApp.account.username;
            MyApp.accountPassword = MyApp.account.password;
            // The account fields above are copied before the guide data is built.
            EpgPlaybackState.epgData = EpgHelper.buildEpgData();
            postShowList();
        }
    }

    public final void fetchDataAsync() {
        ThreadPoolUtil.getInstance().execute(() -> {
            // On success, StartupCallback leads to ChannelListLoader and then EpgManager, which
            // finally calls scheduleShowList. Any failure shows a non-cancelable dialog that
            // finishes the activity.
            new AccountSetup(new StartupCallback(this));
        });
    }

    // ================= 显示播放列表 =================
    public final void postShowList() {
        // Callers run on pool threads, so the view changes in showList must be posted to the main
        // looper.
        handler.post(this::showList);
    }

    private void showList() {
        binding.progressBar.setVisibility(View.GONE);
        binding.channelList.setVisibility(View.VISIBLE);
        binding.epgList.setVisibility(View.VISIBLE);
        // Focus starts on the channel list so remote navigation begins there.
        binding.channelList.requestFocus();
        refreshChannels();
    }

    // ================= 推送播放到播放页面 =================
    public final void pushToPlayer(int selected) {
        // The selection is written into shared state first. The three calls below take no
        // arguments, so these writes must stay ahead of them.
        EpgPlaybackState.channelName = epgUrl;
        EpgPlaybackState.baseUrl = timeshiftUrl;
        EpgPlaybackState.prefsKeyPrefix = paradeDate;
        EpgPlaybackState.groupIndex = dayIndex;
        EpgPlaybackState.itemIndex = selected;
        String replaybackUrl = EpgPlaybackState.buildCatchupUrl();
        String title = EpgPlaybackState.getCurrentProgramTitle();
        int startPos = EpgPlaybackState.loadSavedPosition();
        // The icon URL fills both image arguments.
        AndroidUtils.sendPushNotification("pushVideo", replaybackUrl, title, iconUrl, iconUrl, startPos);
    }

    // ================= Channel选择 =================
    private void bindChannelAdapter() {
        binding.channelList.setAdapter(channelAdapter);
        // Binding selects the first channel, which in turn loads that channel's guide dates.
        selectChannel(0);
    }

    private void onChannelClick(AdapterView<?> p, View v, int i, long id) {
        selectChannel(i);
    }

    public final void selectChannel(int index) {
        // An index past the end is ignored; with an empty list even index 0 returns here.
        if (channels.size() <= index) return;
        // 更新选中状态
        channelAdapter.setSelectedPosition(index);
        channelAdapter.notifyDataSetChanged();

        //using EPG
        epgUrl = channels.get(index).getEpg();       // 根据索引获取EPG的URL
        timeshiftUrl = channels.get(index).getTimeshiftUrl(); // 根据索引获取时移的URL
        iconUrl = channels.get(index).getIcon(); // 根据索引获取图标的URL

        // loadEpg refills the shared date groups and rebinds the date list to them.
        loadEpg(epgUrl);
    }

    // ================= EPG选择 =================
    private void bindEpgAdapter() {
        // A new adapter is built each time over the shared programGroups list that loadEpg just
        // refilled.
        epgAdapter = new DateListAdapter(this, screenHeight, EpgPlaybackState.programGroups);
        binding.dateList.setAdapter(epgAdapter);
        if (EpgPlaybackState.programGroups.isEmpty()) {
            // With no dates, the programme list is emptied by passing null and -1.
            if (programAdapter != null) programAdapter.setData(null, -1);
            return;
        }
        // Row 0 is the first group loadEpg added, because groups keep the order of the channel's
        // guide items.
        selectProgram(0);
    }

    private void onEpgClick(AdapterView<?> p, View v, int i, long id) {
        selectProgram(i);
    }

    public final void selectProgram(int index) {
        // 更新选中状态
        epgAdapter.setSelectedPosition(index);
        epgAdapter.notifyDataSetChanged();
        // 获取对应的data
        EpgDataBean.DataBean.ItemsBeanX.ItemsBean data = ((EpgDataBean.DataBean.ItemsBeanX.ItemsBean) binding.dateList.getAdapter().getItem(index));
        // A null row item stops here, leaving dayIndex, paradeDate and the programme list
        // unchanged.
        if (data == null) return;
        // is this day or not,then calculate the position
        int programIndex = -1;
        // isToday only says the channel has a group for today. The row's own date is compared
        // again, so older rows keep -1.
        if (isToday) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());//获取当前时间的日期文本
            String fakeTime1 = sdf.format(System.currentTimeMillis());
            String realTime1 = data.getParade_date().trim();
            if (fakeTime1.equals(realTime1)) {
                programIndex = 0;
                // Keeps the last programme whose start (in seconds) is before now. For example,
                // starts of 100, 200 and 300 with now = 250 give index 1; if none has started, the
                // index stays 0.
                for (int i = 0; i < data.getParade_data().size(); i++) {
                    if (Long.parseLong(data.getParade_data().get(i).getParade_timestamp()) < System.currentTimeMillis() / 1000) {
                        currentProgramIndex = i;
                        programIndex = i;
                    }
                }
            }
        }
        // currentProgramIndex keeps its value from the last scan of today's row, and is 0 before
        // any such scan.
        if (currentProgramIndex == 0 && index == 1)
            programIndex = -11;
        dayIndex = ((DateListAdapter) binding.dateList.getAdapter()).reversedIndex(index);
        paradeDate = data.getParade_date();
        showPrograms(data, programIndex);
    }

    private boolean onEpgLongClick(AdapterView<?> p, View v, int i, long id) {
        if (MyApp.isRunning) {
            MyApp.isProjecting = true;
        }
        pushToPlayer(i);
        // Returning true consumes the long press, so onProgramClick does not also fire for it.
        return true;
    }

    // 滚动到最后一个节目项
    private void scrollToLastEpg() {
        // Runs only when the first date row is selected and the channel has a group for today; it
        // then jumps to the last programme.
        if (binding.dateList.getSelectedItemPosition() == 0 && isToday) {
            binding.epgList.setSelection(binding.epgList.getAdapter().getCount() - 1);
        }
    }

    // ================= Program选择 =================
    private void onProgramClick(AdapterView<?> p, View v, int i, long id) {
        // The clicked position becomes EpgPlaybackState.itemIndex inside pushToPlayer.
        pushToPlayer(i);
    }

    // ================= Back button =================
    public final void setupBackButton() {
        Drawable drawable = AppCompatResources.getDrawable(this, R.drawable.arror);
        if (drawable != null) {
            // Sizes are given in AutoSize pt units and converted to pixels for the current screen.
            drawable.setBounds(0, 0, AutoSizeUtils.pt2px(this, 20.1f), AutoSizeUtils.pt2px(this, 35.8f));
            binding.btnBack.setCompoundDrawables(drawable, null, null, null);
        }
        binding.btnBack.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }

    public final void updateBackButton() {
        // When hidden, the button also gets no drawable and no click listener.
        if (AppBuildInfo.adShown) {
            binding.btnBack.setVisibility(View.GONE);
        } else {
            setupBackButton();
        }
    }

    /**
     * The callbacks may arrive off the main thread, so dialog work is posted through the
     * activity's handler.
     */
    public static class StartupCallback extends AccountSetup.SetupListener {
        private final PlaybackActivity activity;

        public StartupCallback(PlaybackActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess() {
            // ResultCallback keeps this callback so it can reach the same activity later.
            new ChannelListLoader().loadChannels(new ResultCallback(this));
        }

        @Override
        public void onError(String message) {
            PlaybackActivity.getHandler(activity).post(() -> showErrorDialog(message));
        }

        private void showErrorDialog(String message) {
            final RecordDialog dialog = new RecordDialog(activity.context);
            dialog.setMessage(message);
            // Non-cancelable, so only Confirm closes the dialog, and it also finishes the
            // activity.
            dialog.setCancelable(false);
            dialog.setYesButton(activity.getString(R.string.Confirm),
                () -> dismissAndFinish(dialog));
            dialog.show();
        }

        private void dismissAndFinish(RecordDialog dialog) {
            dialog.dismiss();
            activity.finish();
        }
    }

    public static class ResultCallback implements ChannelListLoader.ChannelListCallback {
        private final StartupCallback startupCallback;

        public ResultCallback(StartupCallback startupCallback) {
            this.startupCallback = startupCallback;
        }

        @Override
        public void onSuccess() {
            // EpgManager receives a Runnable that posts showList once the guide data is ready.
            new EpgManager(() -> PlaybackActivity.scheduleShowList(startupCallback.activity));
        }

        @Override
        public void onError(String message) {
            PlaybackActivity.getHandler(startupCallback.activity).post(() -> showMessage(message));
        }

        private void showMessage(String message) {
            final RecordDialog dialog = new RecordDialog(startupCallback.activity.context);
            dialog.setMessage(message);
            dialog.setCancelable(false);
            dialog.setYesButton(startupCallback.activity.getString(R.string.Confirm),
                () -> closeAndFinish(dialog));
            dialog.show();
        }

        private void closeAndFinish(RecordDialog dialog) {
            dialog.dismiss();
            startupCallback.activity.finish();
        }
    }

    // ================= refresh the channel list =================
    public final void refreshChannels() {
        // Points channels at the shared list and sorts that same list in place, so
        // EpgPlaybackState.channelList is reordered too. ChannelBean must be Comparable.
        Collections.sort(channels = EpgPlaybackState.channelList);
        // Initialize adapters
        if (channelAdapter == null) {
            channelAdapter = new ChannelAdapter(this, channels);
            // Binding is posted, so selectChannel(0) runs only after this post is handled.
            handler.post(this::bindChannelAdapter);
        } else {
            channelAdapter.notifyDataSetChanged();
        }

        // Initialize click listeners
        binding.channelList.setOnItemClickListener(this::onChannelClick);
    }

    /**
     * Static accessors let the nested callback classes reach the activity's handler and
     * list-showing step.
     */
    public static Handler getHandler(PlaybackActivity activity) {
        return activity.handler;
    }

    public static void scheduleShowList(PlaybackActivity activity) {
        activity.postShowList();
    }


    public final void loadEpg(String epgUrl) {
        // The groups are cleared before the null check. A channel with no EPG entry leaves the
        // shared list empty, and the date adapter is rebound to it.
        List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> items = EpgPlaybackState.findChannelItems(epgUrl, EpgPlaybackState.epgData);
        EpgPlaybackState.programGroups.clear();
        if (items == null) {
            handler.post(this::bindEpgAdapter);
            return;
        }
        //compare the time
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());//获取当前时间的日期文本
        // Today's date text is parsed back into midnight in the default time zone, so each
        // comparison below is by calendar day.
        String fakeTime = format.format(System.currentTimeMillis());
        try {
            long fakeTimestamp = format.parse(fakeTime).getTime();
            // Reset before the scan so a previous channel's value does not carry over.
            isToday = false;
            for (int i = 0; i < items.size(); i++) {
                try {
                    long timestamp = format.parse(items.get(i).getParade_date()).getTime();
                    // Dates before or equal to today are kept in item order, and later dates are
                    // dropped.
                    if (timestamp < fakeTimestamp) {//说明是前几天的
                        EpgPlaybackState.programGroups.add(items.get(i));
                    } else if (timestamp == fakeTimestamp) {
                        isToday = true;
                        EpgPlaybackState.programGroups.add(items.get(i));
                    }
                } catch (ParseException e) {
                    // A date that fails to parse is skipped and the scan continues.
                    e.printStackTrace();
                }
            }
            // The bind is posted, while the click listener is attached right away.
            handler.post(this::bindEpgAdapter);
            binding.dateList.setOnItemClickListener(this::onEpgClick);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public final void showPrograms(EpgDataBean.DataBean.ItemsBeanX.ItemsBean item, int index) {
        // The first call creates the adapter and its listeners; later calls reuse the adapter and
        // only swap its data.
        if (programAdapter == null) {
            programAdapter = new EpgProgramAdapter(this, item, index);
            binding.epgList.setAdapter(programAdapter);
            binding.epgList.setOnItemClickListener(this::onProgramClick);
            binding.epgList.setOnItemLongClickListener(this::onEpgLongClick);
        } else {
            // When the list has no child views yet, the jump to the last programme is retried
            // after 200 ms.
            if (binding.epgList.getChildCount() < 1) {
                handler.postDelayed(this::scrollToLastEpg, 200);
            }
            programAdapter.setData(item, index);
        }
        // Jumps to the last programme right away when the current selection is 0 and the channel
        // has a group for today.
        if (binding.epgList.getSelectedItemPosition() == 0 && isToday) {
            binding.epgList.setSelection(binding.epgList.getAdapter().getCount() - 1);
        }

    }
}
