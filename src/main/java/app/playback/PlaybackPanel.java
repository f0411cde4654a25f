/*
 * Builds and drives a two-list catch-up panel: the channel's dates on one side and the selected
 * day's programmes on the other. createView inflates the layout once and wires the keys and
 * clicks. changeData then loads the channel's guide on a background thread and posts the results
 * back to the UI thread. The day groups are kept in the app-wide MyApp epgItems list, whose
 * indexes match the date rows, so selectDate, getPlaybackState and onEpgSelected all read the same
 * position there. Choosing a replayable programme fills EpgPlaybackState and sends a push
 * notification to start playback.
 */
package app.playback;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.ads.EpgHelper;
import app.ads.EpgPlaybackState;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.bean.EpgDataBean;
import com.melneza.nbplayer.tv.bean.PlayBean;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.view.FocuseAgainListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import logging.AppLog;
import me.jessyan.autosize.utils.AutoSizeUtils;
import player.PlaylistManager;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;

public class PlaybackPanel {

    public Context context;
    public View rootView;
    public DateListAdapter dateAdapter;
    public EpgListAdapter epgAdapter;
    public FocuseAgainListView dateList;
    public FocuseAgainListView epgList;
    public TextView noDataView;
    /**
     * Row view that currently has the highlight background; it is reset to the plain background
     * when another row is highlighted.
     */
    public View focusedView;
    /**
     * Index last accepted by selectDate; onEpgSelected uses it to pick the day group and its date.
     */
    public  int selectedDateIndex = 0;
    /**
     * Index of today's group, or -1 when the guide has no group for today; written on the
     * background thread in changeData and read in UI-thread callbacks.
     */
    public int todayIndex;
    public String channelName = "";
    public String channelCode = "";
    /**
     * Group index and position within that group, used by onEpgSelected to look up the channel's
     * PlayBean in PlaylistManager.
     */
    public int sourceType,sourceId;

    /**
     * Passed to EpgListAdapter as its backPlayFlag, so "1" shows replay icons.
     */
    public String channelTag;
    /**
     * Kept so that createView can attach it to dateList once the list exists.
     */
    public View.OnKeyListener leftKeyListener;

    public PlaybackPanel(Context context,String channelTag) {
        this.channelTag=channelTag;
        this.context = context;
    }

    /**
     * Needs createView to have run first, because the background task posts to dateList and
     * touches epgList. A null channelName keeps the previous channel and only reloads it.
     */
    public void changeData(String channelName, String channelCode, int sourceType,int sourceId) {

        AppLog.log("ChangeData -- " + channelName + "   " + channelCode + "   " + sourceType + "   ");
        if (channelName != null) {
            this.channelName = channelName;
            this.channelCode = channelCode;
            this.sourceType = sourceType;
            this.sourceId = sourceId;
        }

        // Clearing the dates first leaves the single placeholder row for today while the guide
        // loads.
        if (dateAdapter != null) {
            dateAdapter.setDates(null);
        }

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Loads the day groups for the upper-cased code off the UI thread; the switch
                // between the programme list and the no-data text is posted back to the UI thread.
                List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> data = EpgHelper.buildProgramGroups(PlaybackPanel.this.channelCode.toUpperCase());
                dateList.post(() -> showEpgState(data));

                ArrayList<String> dates = new ArrayList<>();

                // A new list is filled in the same order as dates so the indexes match; it
                // replaces the shared list on the UI thread.
                ArrayList<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> items = new ArrayList<EpgDataBean.DataBean.ItemsBeanX.ItemsBean>();

                // Stays -1 when no group's date equals today's "yyyy-MM-dd" string; if several
                // groups match, the last one wins.
                todayIndex = -1;
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis());

                for (int i = 0, size = data.size(); i < size; i++) {
                    items.add(data.get(i));
                    dates.add(data.get(i).getParade_date());

                    if (today.equals(data.get(i).getParade_date())) {
                        todayIndex = i;
                    }
                }

                dateList.post(new Runnable() {
                    @Override
                    public void run() {
                        MyApp.getInstance().epgItems = items;
                        dateList.setDataChangeSuccessListener(new FocuseAgainListView.DataChangeSuccessListener() {
                            @Override
                            public void onDataChangeSuccess() {
                                dateList.requestFocus();

                                // Places today's row three row heights below the top, using the
                                // first child's height or 72pt when there is no child; rows of
                                // 72px put today 216px down.
                                int firstHeight = AutoSizeUtils.pt2px(context, 72);
                                if (dateList.getChildAt(0) != null) {
                                    firstHeight = dateList.getChildAt(0).getHeight();
                                }

                                dateList.setSelectionFromTop(todayIndex, firstHeight * 3);
                                // After 250 ms, unless a selection event has set the IsPhoneOrBox
                                // tag to true, today is selected and highlighted. The child index
                                // is today's position minus the first visible position.
                                dateList.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dateList.getTag(R.id.IsPhoneOrBox) == null ||
                                                !(Boolean) dateList.getTag(R.id.IsPhoneOrBox)) {
                                            if (dateList.getAdapter().getCount() <= 0) {
                                                return;
                                            }

                                            selectDate(todayIndex);
                                            onDateFocused(PlaybackPanel.this, dateList.getChildAt(todayIndex - dateList.getFirstVisiblePosition()));
                                        }
                                    }
                                }, 250);
                            }
                        });

                        // The adapter made in createView is reused; a new one is created only if
                        // none exists.
                        if (dateAdapter != null) {
                            dateAdapter.setDates(dates);
                        } else {
                            dateAdapter = new DateListAdapter(context, dates);
                            dateList.setAdapter(dateAdapter);
                        }
                    }
                });
            }

            // With no groups at all, the programme list is hidden and the no-data text is shown
            // instead.
            private void showEpgState(List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> data) {
                if (data.size() == 0) {
                    //直播 epg 没有数据
                    epgList.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    epgList.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns early for a row with no item (the placeholder row or an index past the dates) or
     * when the shared list is missing; selectedDateIndex is set before the second check.
     */
    public final void selectDate(int position) {
        if (dateList.getItemAtPosition(position) == null) {
            return;
        }
        selectedDateIndex = position;

        if (MyApp.getInstance().epgItems == null || MyApp.getInstance().epgItems.size() < position) {
            return;
        }
        final int playbackstate = getPlaybackState(position);
        // Focus moves to the current programme only for a positive state; 0 or a negative state
        // leaves focus where it is.
        epgList.setDataChangeSuccessListener(new FocuseAgainListView.DataChangeSuccessListener() {
            @Override
            public void onDataChangeSuccess() {
                if (playbackstate > 0) {
                    epgList.requestFocus();
                    epgList.setSelection(playbackstate);
                }
            }
        });

        // The adapter is created once, then fed each new day, state and channelTag through
        // setData.
        if (epgAdapter == null) {
            epgAdapter = new EpgListAdapter(context, MyApp.getInstance().epgItems.get(position), playbackstate,channelTag);
            epgList.setAdapter(epgAdapter);
        } else {
            epgAdapter.setData(MyApp.getInstance().epgItems.get(position), playbackstate,channelTag);
        }
    }

    public static void onDateSelected(PlaybackPanel playbackPanel, int position) {
        playbackPanel.selectDate(position);
    }

    public static void onDateFocused(PlaybackPanel playbackPanel, View newFocusedView) {
        playbackPanel.highlightFocusedView(newFocusedView);
    }

    public static void onEpgClicked(PlaybackPanel playbackPanel, AdapterView<?> parent, int position) {
        playbackPanel.onEpgSelected(parent, position);
    }

    /**
     * The previous row's plain background is restored first; for a null view the method then
     * returns, leaving focusedView on that restored row.
     */
    public final void highlightFocusedView(View newFocusedView) {
        if (focusedView != null) {
            focusedView.setBackgroundResource(R.drawable.trans);
        }
        if (newFocusedView == null) {
            return;
        }
        focusedView = newFocusedView;
        focusedView.setBackgroundResource(R.drawable.elelment_left_lost_focusbg);
    }

    // 判断 回看列表 状态, 断缺播放
    public final int getPlaybackState(int position) {
        // Result: for today, the index of the programme airing now; -3 for a future date; -1 for a
        // past date, or -2 when that past date is the last group in the list.
        int playbackState;
        EpgDataBean.DataBean.ItemsBeanX.ItemsBean data = MyApp.getInstance().epgItems.get(position);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(System.currentTimeMillis());
        // Fixed-width "yyyy-MM-dd" strings compare in date order, so a negative result means the
        // group's date is after today.
        int compareResult = today.compareTo(data.getParade_date());

        if (compareResult == 0) { //今天
            long nowTime = System.currentTimeMillis() / 1000;
            // Finds j with start(j) <= now < start(j+1), treating the last programme as
            // open-ended. With starts 100, 200 and 300, now 250 gives 1 and now 350 gives 2.
            for (int j = 0; j < data.getParade_data().size(); j++) {
                if (nowTime >= Long.parseLong(data.getParade_data().get(j).getParade_timestamp())) {
                    if (j == data.getParade_data().size() - 1) {
                        return j;
                    }
                    if (nowTime < Long.parseLong(data.getParade_data().get(j + 1).getParade_timestamp())) {
                        return j;
                    }
                }
            }
            // Reached when now is before the first start or the day has no programmes; this gives
            // the last index, or -1 for an empty day.
            playbackState = data.getParade_data().size() - 1;

        } else if (compareResult < 0) { //未来
            playbackState = -3;
        } else { // 历史
            playbackState = position != MyApp.getInstance().epgItems.size() - 1 ? -1 : -2;
            // 最后一天的特殊处理
        }
        return playbackState;
    }

    /**
     * Plays the chosen programme of this channel as catch-up, the way PlaybackActivity does:
     * through EpgPlaybackState and a push to PlayerActivity.
     */
    public final void onEpgSelected(AdapterView<?> parent, int position) {
        // sourceType and sourceId from changeData must still index a valid group and entry in the
        // playlist.
        PlayBean bean = PlaylistManager.getInstance(null).getGroups().get(sourceType).get(sourceId);
        ArrayList<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> groups = MyApp.getInstance().epgItems;
        // The shared guide is copied into EpgPlaybackState after its previous contents are
        // cleared.
        EpgPlaybackState.programGroups.clear();
        EpgPlaybackState.programGroups.addAll(groups);
        EpgPlaybackState.channelName = channelCode.toUpperCase();
        // The stream base joins the account URL, the timeshift path and the channel's first URL.
        EpgPlaybackState.baseUrl = MyApp.account.Url + "/streaming/timeshift.php?stream=" + bean.urls.get(0);
        // The selected date string and the day and programme indexes identify the chosen
        // programme.
        EpgPlaybackState.prefsKeyPrefix = groups.get(selectedDateIndex).getParade_date();
        EpgPlaybackState.groupIndex = selectedDateIndex;
        EpgPlaybackState.itemIndex = position;
        // The account name and password are copied into MyApp statics, together with the
        // "playback" marker, before the push is sent.
        MyApp.accountUser = MyApp.account.username;
        MyApp.accountPassword = MyApp.account.password;
        MyApp.lastMessage = "playback";
        // The push carries the catch-up URL, the programme title, the channel logo twice and the
        // saved position.
        AndroidUtils.sendPushNotification("pushVideo", EpgPlaybackState.buildCatchupUrl(),
                EpgPlaybackState.getCurrentProgramTitle(), bean.logo, bean.logo, EpgPlaybackState.loadSavedPosition());
    }


    /**
     * Inflates and wires the panel only on the first call; later calls return the same root and
     * reset the dates to the placeholder row.
     */
    public View createView(ViewGroup parent) {
        if (this.rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.ly_playback_double, parent, false);
            dateList = (FocuseAgainListView) rootView.findViewById(R.id.DateList);
            noDataView = rootView.findViewById(R.id.liveEpg_tv_noData);
            dateAdapter = new DateListAdapter(context, null);  // 初始化数据吧
            dateList.setAdapter(dateAdapter);
            dateList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Records that a selection happened, which stops the delayed auto-selection of
                    // today in changeData.
                    dateList.setTag(R.id.IsPhoneOrBox, true);
                    onDateSelected(PlaybackPanel.this, position);
                    onDateFocused(PlaybackPanel.this, view);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            dateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onDateSelected(PlaybackPanel.this, position);
                    onDateFocused(PlaybackPanel.this, view);

                }
            });
            epgList = (FocuseAgainListView) rootView.findViewById(R.id.backplay_4epglist);
            epgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only rows that EpgListAdapter tagged replayable (state 0) start playback;
                    // airing and future rows ignore clicks.
                    if ((Boolean) (view.getTag(R.id.isCanBackPlay))) {
                        onEpgClicked(PlaybackPanel.this, parent, position);
                    }
                }
            });
            //回看列表监听按键事件：上下循环选择，右移时发布事件
            epgList.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // On key-down only, up on the first row wraps to the last and down on the last
                    // wraps to the first; right posts an event and consumes the key.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (event.getAction() == KeyEvent.ACTION_DOWN && epgList.getSelectedItemPosition() == 0) {
                                epgList.setSelection(epgList.getAdapter().getCount() - 1);
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (event.getAction() == KeyEvent.ACTION_DOWN && epgList.getSelectedItemPosition() == epgList.getAdapter().getCount() - 1) {
                                epgList.setSelection(0);
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                EventBus.getDefault().post(new EventBean("requestFocusLiveEpgBtn"));//发布事件
                                return true;
                            }
                            break;
                    }
                    return false;
                }
            });

            // 初始化数据吧
            epgAdapter = new EpgListAdapter(context, null, -1,"-2");
            // Starts with no day, so the programme list is empty, with state -1 and flag "-2"
            // until selectDate supplies real values.
            epgList.setAdapter(epgAdapter);

            // Applies any key listener that was set before the view existed.
            setLeftOnkey(leftKeyListener);
        } else {
            dateAdapter.setDates(null);
        }
        return this.rootView;
    }

    /**
     * Stores the listener and, once dateList exists, wraps it: the given listener gets each key
     * first, and only if it declines do up and down wrap around the date list.
     */
    public void setLeftOnkey(View.OnKeyListener listener) {
        leftKeyListener = listener;
        if (listener != null && dateList != null) {
            dateList.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (listener.onKey(v, keyCode, event)) {
                        return true;
                    }
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (event.getAction() == KeyEvent.ACTION_DOWN && dateList.getSelectedItemPosition() == 0) {
                                dateList.setSelection(dateList.getAdapter().getCount() - 1);
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (event.getAction() == KeyEvent.ACTION_DOWN && dateList.getSelectedItemPosition() == dateList.getAdapter().getCount() - 1) {
                                dateList.setSelection(0);
                                return true;
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }
}
