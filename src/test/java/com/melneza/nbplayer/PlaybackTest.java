/*
 * Robolectric tests on a 960x540 landscape screen check catch-up in PlaybackActivity and in
 * LiveActivity's replay panel, and the major-events dialogs of XplusLauncherActivity. Before each
 * test the demo account is set, then LiveChannelParser and EpgLoader load channels and guide into
 * the database, each awaited by polling for rows. The expected programmes are recomputed from
 * those same rows by day, and assertTimeshift rebuilds the timeshift URL from a programme's start
 * and stop and requests it from the server. Results follow the clock: just after midnight today
 * may have no finished programme, so two tests fall back to yesterday.
 */
package com.melneza.nbplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melneza.nbplayer.activity.LiveActivity;
import com.melneza.nbplayer.activity.PlaybackActivity;
import com.melneza.nbplayer.activity.PlayerActivity;
import com.melneza.nbplayer.activity.XplusLauncherActivity;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.bean.BaseParse;
import com.melneza.nbplayer.bean.ChannelBean;
import com.melneza.nbplayer.bean.EpgDataBean;
import com.melneza.nbplayer.bean.XcEpgBean;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.tv.view.PlayListViewDouble;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import app.account.EpgLoader;
import app.account.LiveChannelParser;
import app.dialog.DatePagerDialog;
import app.dialog.EventCalendarDialog;
import app.ads.EpgPlaybackState;
import app.playback.PlaybackPanel;
import player.PlaylistManager;

/** Catch-up (PlaybackActivity, the Live replay panel) and major events, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class PlaybackTest {
    private static final String SERVER = System.getProperty("nbplayer.server");
    private MyApp app;

    /** Logged in as LoginVerifyCallback leaves it; channels and guide loaded as IndexActivity does. */
    @Before
    public void loginAndLoad() throws Exception {
        // The cast requires the test application to be MyApp; the instance is reused for database
        // access.
        app = (MyApp) RuntimeEnvironment.getApplication();
        Fresh.app();
        MyApp.account = new AccountBean(false, "demo", "demo123", SERVER, "demo");
        // The guide is static, and one test removes a channel from it, so it is cleared before
        // each load.
        EpgPlaybackState.epgData = null;
        // Loading starts on construction; the callbacks are ignored and completion is found by
        // polling the database for demo's channels.
        new LiveChannelParser(new BaseParse.CallBack() {
            public void LoadDataSuccess() {}
            public void showNowMsg(String s) {}
            public void Fail(String msg) {}
            public void ApplyNewList() {}
        });
        waitFor(() -> !MyDB.getInstance(app).getLiveDataDao().getByUser("demo").isEmpty());
        new EpgLoader(app).fetchInBackground();
        // The guide counts as loaded once NEWS1 has rows.
        waitFor(() -> !MyDB.getInstance(app).getXcEpgDao().getEpgList("demo", "NEWS1").isEmpty());
    }

    @After
    public void reset() {
        // Only the major-events test sets launcher settings; clearing them keeps its UTC zone out
        // of later tests.
        MyApp.settingsJson = null;
    }

    @Test
    public void playbackListsChannelsDatesProgrammesAndPlaysOne() throws Exception {
        PlaybackActivity a = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
        // The programme adapter exists only after the first channel's data is ready.
        waitFor(() -> a.programAdapter != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.channelAdapter.getCount(); i++) names.add(((ChannelBean) a.channelAdapter.getItem(i)).getName());
        assertTrue(names.toString(), names.containsAll(List.of("News One", "News Two", "Sports One")));

        a.binding.channelList.performItemClick(null, names.indexOf("News One"), 0);
        idle();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        // Dates start with today in the default time zone and then strictly descend, each earlier
        // than the one before it.
        assertEquals(today, ((EpgDataBean.DataBean.ItemsBeanX.ItemsBean) a.epgAdapter.getItem(0)).getParade_date());
        for (int i = 1; i < a.epgAdapter.getCount(); i++)
            assertTrue(((EpgDataBean.DataBean.ItemsBeanX.ItemsBean) a.epgAdapter.getItem(i - 1)).getParade_date()
                    .compareTo(((EpgDataBean.DataBean.ItemsBeanX.ItemsBean) a.epgAdapter.getItem(i)).getParade_date()) > 0);
        // Today's finished programmes.
        List<long[]> finished = day("NEWS1", 0);
        // p[1] is the stop time, so only programmes that have already ended remain.
        finished.removeIf(p -> p[1] > System.currentTimeMillis());
        // This screen lists only finished programmes, so the counts must match.
        assertEquals(finished.size(), a.programAdapter.getCount());
        if (finished.isEmpty()) { // just after midnight: yesterday's, less its last while today's first is on, as the code lists it
            // Position 1 of the descending date list is yesterday.
            a.binding.dateList.performItemClick(null, 1, 1);
            idle();
            finished = day("NEWS1", -1);
            finished.remove(finished.size() - 1);
            assertEquals(finished.size(), a.programAdapter.getCount());
        }

        int last = finished.size() - 1;
        a.binding.epgList.performItemClick(null, last, last);
        // Playing the last finished programme must start the player with a timeshift URL for
        // stream 101.
        assertTimeshift(shadowOf(a).getNextStartedActivity(), 101, finished.get(last));
    }

    /** A channel that the guide lacks, chosen after one that it holds, lists no programmes. */
    @Test
    public void channelWithoutGuideListsNoProgrammes() throws Exception {
        PlaybackActivity a = Robolectric.buildActivity(PlaybackActivity.class).setup().get();
        waitFor(() -> a.programAdapter != null);
        // Removed after the activity loaded, so only the per-channel lookup can reflect it.
        EpgPlaybackState.epgData.getData().getItems().removeIf(c -> "NEWS2".equals(c.getName()));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.channelAdapter.getCount(); i++) names.add(((ChannelBean) a.channelAdapter.getItem(i)).getName());
        a.binding.channelList.performItemClick(null, names.indexOf("News One"), 0);
        idle();
        // Because News One filled the list first, an empty list here shows it was cleared for News
        // Two.
        a.binding.channelList.performItemClick(null, names.indexOf("News Two"), 0);
        idle();
        assertEquals(0, a.programAdapter.getCount());
    }

    @Test
    public void liveReplayPanelPlaysAProgrammeOfThePlayingChannel() throws Exception {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        // The playlist's channel adapter is ready once the live screen has loaded channels.
        waitFor(() -> live.playView.playList.channelAdapter != null);
        PlayListViewDouble list = live.playView.playList;
        live.playView.setPlayListVisible(true);
        // The EPG button builds the replay panel, which is then awaited with a non-empty programme
        // list.
        live.playView.epgButton.performClick();
        waitFor(() -> list.playbackPanel != null && list.playbackPanel.epgAdapter.getCount() > 0);
        PlaybackPanel panel = list.playbackPanel;
        // The first channel plays on start, and the panel follows the playing channel.
        assertEquals("News One", PlaylistManager.getInstance(null).getCurrentBean().title);
        assertEquals("News One", panel.channelName);
        // Today's date is chosen, with every programme of the day in the guide.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        assertEquals(today, panel.dateAdapter.getItem(panel.selectedDateIndex));
        List<long[]> progs = day("NEWS1", 0);
        // Unlike PlaybackActivity, the panel lists every programme of the day, finished or not.
        assertEquals(progs.size(), panel.epgAdapter.getCount());
        // Then only finished ones are kept as candidates to play.
        progs.removeIf(p -> p[1] > System.currentTimeMillis());
        if (progs.isEmpty()) { // just after midnight: yesterday's, all finished
            // One index before today is yesterday, so this panel's dates run upward.
            int y = panel.selectedDateIndex - 1, count = day("NEWS1", -1).size();
            // performItemClick gets a row view from the adapter, as a real click would have.
            panel.dateList.performItemClick(panel.dateAdapter.getView(y, null, panel.dateList), y, y);
            waitFor(() -> panel.epgAdapter.getCount() == count);
            progs = day("NEWS1", -1);
        }

        int last = progs.size() - 1;
        panel.epgList.performItemClick(panel.epgAdapter.getView(last, null, panel.epgList), last, last);
        assertTimeshift(shadowOf(live).getNextStartedActivity(), 101, progs.get(last));
    }

    @Test
    public void majorEventsDialogShowsADayAndPagesToTheNext() throws Exception {
        // Dates below are formatted in UTC to match this setting.
        MyApp.settingsJson = new JSONObject("{\"timeZone\":\"UTC\"}"); // launcher settings as ConnectService leaves them
        XplusLauncherActivity a = Robolectric.buildActivity(XplusLauncherActivity.class).setup().get();
        // The events reply is loaded into a.major before the button is used.
        waitFor(() -> a.major != null);
        a.binding.marjor.performClick();
        DatePagerDialog d = (DatePagerDialog) ShadowDialog.getLatestDialog();
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(f.format(System.currentTimeMillis()), d.binding.majorDate.getText().toString());
        assertEquals("City vs Rovers", d.eventAdapter.getItem(0).getTitle());
        // Today holds exactly one event.
        assertEquals(1, d.eventAdapter.getCount());
        d.binding.majorRightArror.performClick();
        // The right arrow moves one day, 86,400,000 ms.
        assertEquals(f.format(System.currentTimeMillis() + 86400000L), d.binding.majorDate.getText().toString());
        assertEquals("United vs Athletic", d.eventAdapter.getItem(0).getTitle());
        // The other launcher's calendar, fed the same reply.
        EventCalendarDialog e = new EventCalendarDialog(a.major, a);
        e.show();
        assertEquals(f.format(System.currentTimeMillis()), e.binding.majorDate.getText().toString());
        assertEquals("City vs Rovers", e.adapter.getItem(0).getTitle());
        e.binding.majorRightArror.performClick();
        assertEquals("United vs Athletic", e.adapter.getItem(0).getTitle());
    }

    /** Programmes of a channel (guide in the database) that start on today plus offset days: {start, stop} in ms. */
    private List<long[]> day(String epg, int offset) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss"), day = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting a date and parsing it back drops the time of day, giving that day's local
        // midnight; offset -1 first subtracts 86,400,000 ms.
        long midnight = day.parse(day.format(System.currentTimeMillis() + offset * 86400000L)).getTime();
        List<long[]> out = new ArrayList<>();
        for (XcEpgBean b : MyDB.getInstance(app).getXcEpgDao().getEpgList("demo", epg)) {
            // Only the text before the first space is parsed, in the default time zone.
            long start = f.parse(b.getStart().split(" ")[0]).getTime(), stop = f.parse(b.getStop().split(" ")[0]).getTime();
            // Start times fall in the half-open day: midnight included, next midnight excluded.
            if (start >= midnight && start < midnight + 86400000L) out.add(new long[]{start, stop});
        }
        return out;
    }

    /** The push opens PlayerActivity with the portal's timeshift URL for that programme, and the stand-in serves it. */
    private void assertTimeshift(Intent next, int stream, long[] prog) throws Exception {
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        JSONObject push = new JSONObject(next.getStringExtra("pushData"));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd:HH-mm");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Duration is whole minutes by integer division: a programme of 1,800,000 ms gives 30. The
        // start is written in UTC as yyyy-MM-dd:HH-mm.
        String url = SERVER + "/streaming/timeshift.php?stream=" + stream + "&username=demo&password=demo123&extension=m3u8&duration="
                + (prog[1] - prog[0]) / 60000 + "&start=" + utc.format(prog[0]);
        assertEquals(url, push.getString("pushUrl"));
        assertEquals("playback", push.getJSONObject("otherPushData").getString("pushSource"));
        // A 200 shows the built URL is one the server answers.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 100 && !cond.getAsBoolean(); i++) {
            // idleFor also advances the looper clock 100 ms, so delayed posts run, not just queued
            // ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The condition is checked once more so a success in the last round still passes.
        assertTrue("timed out", cond.getAsBoolean());
    }
}
