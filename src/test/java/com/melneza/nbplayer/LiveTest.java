/*
 * Tests LiveActivity under Robolectric against the server at nbplayer.server, as user key
 * "livetest". Before each test it resets static state, saves the account, loads channels with
 * LiveChannelParser and the guide with EpgLoader, and waits until the NEWS1 guide is in the
 * database. Each test opens the screen through live, which keeps its controller in the static
 * opened field, then acts through keys, list clicks and dialogs. plays checks the channel by the
 * URI of the media on playerB, SERVER/live/demo/demo123/<stream>.ts. advance moves the main
 * looper's clock so debounces and delayed posts run, while waitFor polls real time for background
 * work.
 */
package com.melneza.nbplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melneza.nbplayer.activity.LiveActivity;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.bean.BaseParse;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.tv.view.PlayListViewDouble;
import com.melneza.nbplayer.util.SpUtil;
import com.melneza.nbplayer.util.ThreadPoolUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import app.account.EpgLoader;
import app.account.LiveChannelParser;
import app.ads.AppBuildInfo;
import app.dialog.InputDialog;
import app.dialog.SearchDialog;
import player.PlaylistManager;

/** Live TV against the stand-in server's account, loaded by the app's own loaders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class LiveTest {
    private static final String SERVER = System.getProperty("nbplayer.server");
    /**
     * The controller is kept so that a test can pause, stop and destroy the first screen before
     * opening a second one.
     */
    private static ActivityController<LiveActivity> opened;

    /** Logged in as LoginVerifyCallback leaves it; channels, categories and the guide loaded as IndexActivity does. */
    @Before
    public void loginAndLoad() throws Exception {
        Fresh.app();
        PlaylistManager.instance = null;
        PlaylistManager.playGroups = null;
        MyApp.account = new AccountBean(false, "demo", "demo123", SERVER, "livetest");
        SpUtil.putString("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", new Gson().toJson(MyApp.account));
        // AppBuildInfo.cachedFlag lies outside MyApp, so Fresh.app does not reset it. It is
        // cleared here along with the two MyApp flags.
        MyApp.isProjecting = MyApp.initialized = AppBuildInfo.cachedFlag = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        // The channels must be in the database and the playlist before the screen opens. The guide
        // fetch then runs in the background until NEWS1 has entries.
        load();
        new EpgLoader(RuntimeEnvironment.getApplication()).fetchInBackground();
        waitFor(() -> !MyDB.getInstance(RuntimeEnvironment.getApplication()).getXcEpgDao().getEpgList("livetest", "NEWS1").isEmpty());
    }

    /** The player type and the kids-lock password live in the shared preferences other tests read too. */
    @After
    public void resetSettings() {
        // Player type 0 is restored, so tests that do not set it play through playerB.
        SpUtil.putInt("VEVsV1JWOUVSVU5QUkVV", 0);
        // With an empty password, the first long press on a category sets a new kids-lock
        // password.
        SpUtil.putString("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "");
    }

    @Test
    public void opensOnTheRequestedChannelAndPlaysItsUrl() throws Exception {
        // Both the play type and the channel name point at Sports One, whose stream is 201.
        LiveActivity a = live(new Intent().putExtra("playType", "Sports").putExtra("PlayChannelName", "Sports One"));
        plays(a, 201);
        assertEquals("Sports One", a.dataSource.getCurrentTitle());
    }

    @Test
    public void androidPlayerGetsTheUrlWhenItIsTheStoredPlayer() throws Exception {
        // Player type 1 selects playerA, the Android MediaPlayer.
        SpUtil.putInt("VEVsV1JWOUVSVU5QUkVV", 1);
        // ShadowMediaPlayer needs media info registered for a data source before that source can
        // be set on a player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SERVER + "/live/demo/demo123/102.ts"), new ShadowMediaPlayer.MediaInfo(0, 0));
        LiveActivity a = live(new Intent().putExtra("PlayChannelName", "news two"));
        waitFor(() -> a.playerA != null && a.playerA.mediaPlayer != null && shadowOf(a.playerA.mediaPlayer).getDataSource() != null);
        assertEquals(DataSource.toDataSource(SERVER + "/live/demo/demo123/102.ts"), shadowOf(a.playerA.mediaPlayer).getDataSource());
        // With the Android player chosen, playerB is never created.
        assertNull(a.playerB);
    }

    /** The pool initInBackground ran on may be busy with list and guide work when Live opens. */
    @Test
    public void opensWhileTheSharedPoolIsBusy() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        // 2n+1 tasks that all wait on hold are queued, for example 9 on a 4-core machine, to keep
        // the shared pool busy while Live opens.
        for (int i = 0; i < Runtime.getRuntime().availableProcessors() * 2 + 1; i++)
            ThreadPoolUtil.getInstance().execute(() -> { try { hold.await(); } catch (InterruptedException ignored) { } });
        try {
            LiveActivity a = live(new Intent().putExtra("PlayChannelId", 2));
            plays(a, 102);
        } finally {
            // The latch is released in finally, so the pool is freed for later tests even when the
            // check fails.
            hold.countDown();
        }
    }

    @Test
    public void upDownAndNumberKeysChangeChannel() throws Exception {
        LiveActivity a = live(new Intent().putExtra("PlayChannelId", 1));
        plays(a, 101);
        // Up moves from channel 1 (101) to channel 2 (102), and down moves back.
        key(a, KeyEvent.KEYCODE_DPAD_UP);
        plays(a, 102);
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        plays(a, 101);
        // The typed number shows at once, and the switch to channel 3 (stream 201) happens only
        // after 3 s.
        key(a, KeyEvent.KEYCODE_3);
        assertEquals("3", a.playView.tvNumberView.getText().toString());
        advance(3000);
        plays(a, 201);
    }

    @Test
    public void listShowsCategoriesAndChannels() throws Exception {
        LiveActivity a = live(new Intent().putExtra("PlayChannelId", 1));
        PlayListViewDouble list = openList(a);
        assertEquals(List.of("News", "Sports", "Kids"), rows(list.categoryList));
        assertEquals(List.of("1.News One", "2.News Two"), rows(list.channelList));
        // Row 1 is Sports, whose only channel is Sports One.
        clickRow(list.categoryList, 1);
        assertEquals(List.of("3.Sports One"), rows(list.channelList));
        clickRow(list.channelList, 0);
        plays(a, 201);
    }

    @Test
    public void longPressMakesAFavouriteThatSurvivesReopening() throws Exception {
        LiveActivity a = live(new Intent().putExtra("PlayChannelId", 1));
        PlayListViewDouble list = openList(a);
        AdapterView<?> rows = list.channelList;
        // A long press on row 1 (News Two) makes it a favourite. The change reaches the database
        // on another thread, hence the wait.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
        waitFor(() -> MyDB.getInstance(a).getLiveDataDao().getFavorites("livetest").size() == 1);
        clickRow(list.categoryList, 1);
        assertEquals("Sports < 1 >", list.rightTitle.getText().toString());
        // The first screen is torn down before the playlist is rebuilt, so the second screen reads
        // only what the database kept.
        opened.pause().stop().destroy();
        // A new start of the app: the playlist comes back from the database.
        PlaylistManager.instance = null;
        PlaylistManager.playGroups = null;
        load();
        // showFavorite opens the screen with the list on the favourites, which must hold just News
        // Two.
        LiveActivity b = live(new Intent().putExtra("showFavorite", true));
        advance(1000);
        assertEquals(View.VISIBLE, b.playView.playList.getVisibility());
        assertEquals(List.of("2.News Two"), rows(b.playView.playList.channelList));
    }

    @Test
    public void lockedCategoryAsksForThePasswordAndPlaysOnlyAfterTheRightOne() throws Exception {
        LiveActivity a = live(new Intent().putExtra("PlayChannelId", 1));
        PlayListViewDouble list = openList(a);
        // Long press on a category: the first time sets the kids-lock password and locks it.
        list.categoryList.getOnItemLongClickListener().onItemLongClick(list.categoryList, null, 2, 2);
        waitFor(() -> list.kidsLockDialog != null && list.kidsLockDialog.isShowing());
        type(list.kidsLockDialog, "123456");
        assertFalse(list.kidsLockDialog.isShowing());
        a.playView.setPlayListVisible(false);
        advance(1000);
        // Channel 4 is in the locked Kids category, so the number key brings up the password
        // dialog instead of playing.
        key(a, KeyEvent.KEYCODE_4);
        advance(3000);
        waitFor(() -> a.kidsLockDialog != null && a.kidsLockDialog.isShowing());
        // While the password dialog is up, the old channel keeps playing.
        plays(a, 101);
        // A wrong password leaves the dialog open and the channel unchanged. Only the password set
        // earlier switches to 301.
        type(a.kidsLockDialog, "654321");
        assertTrue(a.kidsLockDialog.isShowing());
        plays(a, 101);
        type(a.kidsLockDialog, "123456");
        assertFalse(a.kidsLockDialog.isShowing());
        plays(a, 301);
    }

    @Test
    public void searchFindsAChannel() throws Exception {
        LiveActivity a = live(new Intent().putExtra("PlayChannelId", 1));
        PlayListViewDouble list = openList(a);
        // The history item opens the search dialog. allItems is filled asynchronously before a
        // search can run.
        list.historyItem.performClick();
        SearchDialog d = a.searchDialog;
        waitFor(() -> d.isShowing() && d.allItems != null);
        // The text "spo" matches only Sports One, so exactly one row is expected.
        d.binding.etInfo.setText("spo");
        d.binding.btnSubmit.performClick();
        waitFor(() -> d.binding.lvChannel.getAdapter() != null && d.binding.lvChannel.getAdapter().getCount() == 1);
        assertEquals("Total:1", d.binding.tvTotal.getText().toString());
        clickRow(d.binding.lvChannel, 0);
        plays(a, 201);
    }

    @Test
    public void infoBarShowsCurrentAndNextProgrammeFromTheGuide() throws Exception {
        LiveActivity a = live(new Intent().putExtra("PlayChannelId", 1));
        // News One's guide starts two hours before the current hour: ... World Report, News at Noon (:00-:30), Business Hour (:30-1:30), Evening News.
        boolean firstHalf = Calendar.getInstance().get(Calendar.MINUTE) < 30;
        // The half hour decides which programme is current, for example 12:10 gives News at Noon
        // with Business Hour next.
        String now = firstHalf ? "News at Noon" : "Business Hour", next = firstHalf ? "Business Hour" : "Evening News";
        waitFor(() -> now.equals(a.playView.informationBar.nowText.getText().toString()));
        assertEquals("Next: " + next, a.playView.informationBar.nextText.getText().toString());
        assertEquals("1.News One", a.playView.informationBar.nameText.getText().toString());
        assertEquals("News   [2]", a.playView.informationBar.typeText.getText().toString());
    }

    private static void load() throws Exception {
        boolean[] loaded = {false};
        // Creating the parser starts the load. Only LoadDataSuccess matters here; a failure leaves
        // loaded false and waitFor fails.
        new LiveChannelParser(new BaseParse.CallBack() {
            public void LoadDataSuccess() { loaded[0] = true; }
            public void showNowMsg(String s) {}
            public void Fail(String msg) {}
            public void ApplyNewList() {}
        });
        waitFor(() -> loaded[0]);
    }

    private static LiveActivity live(Intent extras) throws Exception {
        // An explicit component plus the caller's extras builds the same kind of intent the home
        // screen sends.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class).putExtras(extras);
        opened = Robolectric.buildActivity(LiveActivity.class, i).setup();
        LiveActivity a = opened.get();
        // The screen can only be used once listLoaded is set.
        waitFor(() -> a.listLoaded);
        return a;
    }

    /** The VLC stand-in's media, set on the player's own thread once the 100 ms play debounce has passed. */
    private static void plays(LiveActivity a, int stream) throws Exception {
        // Moving the clock 200 ms passes the 100 ms play debounce. Real-time polling then gives
        // the player's thread up to 2 s.
        advance(200);
        String url = SERVER + "/live/demo/demo123/" + stream + ".ts";
        for (int i = 0; i < 40 && !url.equals(playing(a)); i++) Thread.sleep(50);
        assertEquals(url, playing(a));
    }

    private static String playing(LiveActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        // This gives "" when there is no playerB or no media on it yet, so the polling above keeps
        // waiting.
        return a.playerB == null || a.playerB.mediaPlayer.getMedia() == null ? "" : a.playerB.mediaPlayer.getMedia().getUri().toString();
    }

    private static PlayListViewDouble openList(LiveActivity a) throws Exception {
        advance(1600); // the list fills 1.5 s after the view is made
        // Enter on key-up opens the channel list. It must return true, meaning the key was
        // handled.
        assertTrue(a.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER)));
        advance(1000);
        assertTrue(a.playView.isPlayListShown());
        return a.playView.playList;
    }

    private static void key(LiveActivity a, int code) throws Exception {
        Thread.sleep(150); // presses closer than 100 ms are swallowed
        // A full down and up pair is sent, as a remote would send it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static void type(InputDialog d, String text) {
        d.binding.etBox.setText(text);
        d.binding.btnConfirm.performClick();
        // The confirm handling is posted, so the clock is moved to let it run before the dialog is
        // checked.
        advance(100);
    }

    private static void clickRow(AdapterView<?> v, int pos) throws Exception {
        advance(100);
        // Children are indexed from the first visible row, so the position is shifted by
        // getFirstVisiblePosition.
        v.performItemClick(v.getChildAt(pos - v.getFirstVisiblePosition()), pos, pos);
        advance(500);
    }

    private static List<String> rows(AdapterView<?> v) {
        advance(100);
        List<String> out = new ArrayList<>();
        // getView with no convertView builds every row, off-screen ones included.
        for (int i = 0; i < v.getAdapter().getCount(); i++) out.add(text(v.getAdapter().getView(i, null, (ViewGroup) v)));
        return out;
    }

    /**
     * This searches depth first and returns the first non-empty TextView text, or null if there is
     * none.
     */
    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i));
                if (t != null && !t.isEmpty()) return t;
            }
        return null;
    }

    private static void advance(long ms) {
        // idleFor moves the looper's clock and runs the tasks due in that span without really
        // sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitFor(BooleanSupplier c) throws Exception {
        // The condition is polled up to 100 times, 100 ms apart, which is about 10 s. Background
        // threads get real time, and the main looper is drained each round.
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(c.getAsBoolean());
    }
}
