/*
 * Tests the home screen (IndexActivity), the settings screen (PersonActivity) and the update
 * download under Robolectric, against the HTTP server whose base URL comes from the
 * nbplayer.server system property. Before each test, login resets the static app state through
 * Fresh.app, saves an account whose user key is "hometest" and grants the storage and media
 * permissions. Each test then builds an activity and uses waitFor, which drains the main looper
 * and sleeps in turns, because the app loads its data on other threads and posts the results back
 * to the main thread. The helpers next, click and dialog read what the activity started or showed,
 * so the tests can check intents and dialogs.
 */
package com.melneza.nbplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.melneza.nbplayer.activity.ConnectActivity;
import com.melneza.nbplayer.activity.HistoryAndFavoriteActivity;
import com.melneza.nbplayer.activity.IndexActivity;
import com.melneza.nbplayer.activity.LiveActivity;
import com.melneza.nbplayer.activity.PersonActivity;
import com.melneza.nbplayer.activity.PlaybackActivity;
import com.melneza.nbplayer.activity.RemoteActivity;
import com.melneza.nbplayer.activity.RootActivity;
import com.melneza.nbplayer.activity.SearchActivity;
import com.melneza.nbplayer.activity.VodActivity;
import com.melneza.nbplayer.activity.VoiceActivity;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.bean.LiveCategoryBean;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import app.dao.UserListStore;
import cache.ChannelCache;
import fi.iki.elonen.NanoHTTPD;
import player.PlaylistManager;
import app.dialog.MessageDialog;
import app.dialog.PlayerSettingsDialog;
import app.dialog.DownloadProgressDialog;
import app.dialog.SelectDialog;

/** The home screen, the settings screen and the update check against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomeTest {
    /**
     * This is null when the nbplayer.server property is not set, and then every account built
     * below carries no server URL.
     */
    private static final String SERVER = System.getProperty("nbplayer.server");
    /**
     * The DAO queries in homeLoadsItsDataIntoTheDatabaseAndDropsTheCover filter their rows by this
     * user key.
     */
    private static final String USER = "hometest";

    /** Logged in as LoginVerifyCallback leaves it: MyApp.account, the saved account JSON, the saved user. */
    @Before
    public void login() {
        Fresh.app();
        PlaylistManager.instance = null;
        // Fresh.app does not touch the channel cache, so channels cached by an earlier test are
        // cleared here.
        ChannelCache.clear(RuntimeEnvironment.getApplication());
        // The last argument is USER, the key that the database rows loaded for this account are
        // stored under.
        MyApp.account = new AccountBean(false, "demo", "demo123", SERVER, USER);
        // The saved account is the Gson JSON of the same MyApp.account object, so the in-memory
        // account and the saved account agree.
        SpUtil.putString("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", new Gson().toJson(MyApp.account));
        SpUtil.putLong("V0VOZlJWQkhYMU5CVmtWZlZFbE5SUQ", 0); // a new account: guide and notice are fetched again
        // This is reset to "0" so that noticeIsFetchedAndShows can tell the fetch has happened
        // when the same key becomes "2".
        SpUtil.putString("VGs5VVNVTkZYMVpGVWxOSlQwNA", "0");
        // Fresh.app does not touch UserListStore, so the user is added only when it is not already
        // listed. This keeps the list free of duplicates across tests.
        if (UserListStore.findByUserName("demo") == null)
            UserListStore.addUserAsync(0, USER, "demo", "demo123", SERVER, "Active", "1900000000", "[m3u8, ts]", "2");
        // The permissions are granted up front, so no permission check in the app has to wait for
        // a runtime prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void homeLoadsItsDataIntoTheDatabaseAndDropsTheCover() throws Exception {
        // setup() runs create, start and resume, and that starts the background loading the
        // waitFor below watches.
        IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
        a.checkRootAndRedirect();
        // If no activity was started, the check did not send the user to a login screen.
        assertNull("login gate passed", shadowOf(a).getNextStartedActivity());
        MyDB db = MyDB.getInstance(a);
        // The expected counts are 4 channels, 3 categories, 3 movies (type 1), 2 series (type 2)
        // and a non-empty guide for NEWS1. All of them must be in the database before the cover
        // checks mean anything.
        waitFor(() -> db.getLiveDataDao().getByUser(USER).size() == 4 && db.getLiveCategoryDao().getByUser(USER).size() == 3
                && db.getVodDataDao().findByUserAndType(USER, 1).size() == 3 && db.getVodDataDao().findByUserAndType(USER, 2).size() == 2
                && !db.getXcEpgDao().getEpgList(USER, "NEWS1").isEmpty());
        assertEquals(View.GONE, a.binding.indexViewLoadingCover.getVisibility());
        assertEquals(View.GONE, a.binding.indexProgressBar.getVisibility());
        assertFalse(a.binding.indexTvTime.getText().toString().isEmpty());
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        // The deep link carries the play type, the channel name and the channel id. The live tile
        // must pass these on as extras.
        Intent link = new Intent().setData(Uri.parse("nbplayer://live?playType=live&PlayChannelName=News%20One&PlayChannelId=101"));
        IndexActivity a = Robolectric.buildActivity(IndexActivity.class, link).setup().get();
        // Activities started during setup are dropped, so each next() call below sees only the
        // screen its own click opened.
        shadowOf(a).clearNextStartedActivities();
        a.binding.indexFlLive.performClick();
        // The live tile starts LiveActivity asynchronously, so the test waits for it. The tiles
        // after it start their screens at once.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent live = next(a, LiveActivity.class);
        assertFalse(live.getBooleanExtra("showFavorite", true));
        assertEquals("News One", live.getStringExtra("PlayChannelName"));
        assertEquals(101, live.getIntExtra("PlayChannelId", 0));
        a.binding.indexIvFavorite.performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        live = next(a, LiveActivity.class);
        assertTrue(live.getBooleanExtra("showFavorite", false));
        assertNull(live.getStringExtra("PlayChannelName")); // the link is used once
        a.binding.indexFlMovies.performClick();
        // The movies tile and the series tile both open VodActivity. Only vodTypeId tells them
        // apart: 1 for movies and 2 for series.
        assertEquals(1, next(a, VodActivity.class).getIntExtra("vodTypeId", 0));
        a.binding.indexFlSeries.performClick();
        assertEquals(2, next(a, VodActivity.class).getIntExtra("vodTypeId", 0));
        a.binding.indexIvHistory.performClick();
        assertEquals(0, next(a, HistoryAndFavoriteActivity.class).getIntExtra("is_favorite_history", -1));
        a.binding.indexFlPlayback.performClick();
        next(a, PlaybackActivity.class);
        a.binding.indexIvUser.performClick();
        next(a, PersonActivity.class);
        a.binding.indexIvSearch.performClick();
        assertEquals(1, next(a, SearchActivity.class).getIntExtra("requestCategory", 0));
        a.binding.indexFlRemote.performClick();
        next(a, ConnectActivity.class);
        MyApp.isRunning = true; // a box is connected: the remote opens directly
        a.binding.indexFlRemote.performClick();
        // isRunning is static and shared with later tests, so it is cleared at once. The started
        // intent was already recorded by the click.
        MyApp.isRunning = false;
        next(a, RemoteActivity.class);
        Intent speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = recognizer.activityInfo.name = "recognizer";
        // Without a matching ResolveInfo, the shadow package manager reports no activity for the
        // speech intent. The registered entry makes the voice button find a recognizer.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(speech, recognizer);
        a.binding.indexIvVoice.performClick();
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        ArrayList<String> words = new ArrayList<>(List.of("news"));
        // This feeds the recognizer's reply, a single word "news", back as if the speech activity
        // had returned it.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, words));
        assertEquals("news", next(a, VoiceActivity.class).getStringExtra("voiceRecognitionResult"));
        a.binding.indexIvSet.performClick();
        assertTrue(next(a, RootActivity.class).getBooleanExtra("fromIndexPage", false));
        // The settings tile opens RootActivity with fromIndexPage set and also finishes the home
        // screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void liveCodecChoiceIsStoredForThePlayer() throws Exception {
        PersonActivity p = Robolectric.buildActivity(PersonActivity.class).setup().get();
        assertFalse(p.isFinishing());
        // Five about items means the settings lists have been filled, so the rows clicked next
        // exist.
        waitFor(() -> p.aboutItems.size() == 5);
        click(p.binding.lvEnter, p.getString(R.string.more_settings));
        click(p.binding.lvInfo, p.getString(R.string.live_settings));
        click(p.binding.lvInfo, p.getString(R.string.video_codec));
        SelectDialog d = (SelectDialog) ShadowDialog.getLatestDialog();
        // Position 1 is chosen in the codec list. The choice is stored only when confirm is
        // pressed.
        d.binding.list.performItemClick(null, 1, 1);
        d.binding.confirmButton.performClick();
        // A new player settings dialog reads the stored codec when it is shown. Its spinner at
        // position 1 proves that the choice made on the settings screen reached the player's
        // settings.
        PlayerSettingsDialog player = new PlayerSettingsDialog(p, new String[]{""}, new String[]{""}, 0, 0, null);
        player.show();
        assertEquals(1, player.binding.spinnerVideoCodec.getSelectedItemPosition());
    }

    @Test
    public void deviceModeBackToMobileHidesTheTvCovers() throws Exception {
        PersonActivity p = Robolectric.buildActivity(PersonActivity.class).setup().get();
        waitFor(() -> p.aboutItems.size() == 5);
        for (int mode : new int[]{1, 0}) { // TV, then mobile again
            click(p.binding.lvEnter, p.getString(R.string.more_settings));
            click(p.binding.lvInfo, p.getString(R.string.switch_device_mode));
            SelectDialog d = (SelectDialog) ShadowDialog.getLatestDialog();
            // The list position is the mode itself: 1 for TV and 0 for mobile.
            d.binding.list.performItemClick(null, mode, mode);
            d.binding.confirmButton.performClick();
        }
        assertEquals(View.GONE, p.binding.viewLoadingCover.getVisibility());
        assertEquals(View.GONE, p.binding.viewBgCover.getVisibility());
    }

    @Test
    public void updateOfferIsDownloadedAndHandedToTheInstaller() throws Exception {
        IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The update offer comes up by itself when the home screen starts, with no click needed.
        waitFor(() -> dialog(MessageDialog.class) != null);
        MessageDialog offer = dialog(MessageDialog.class);
        assertTrue(offer.binding.messageText.getText().toString().startsWith("New version 9.9"));
        shadowOf(a).clearNextStartedActivities();
        // Accepting the offer swaps the message dialog for the download progress dialog straight
        // away.
        offer.binding.positiveButton.performClick();
        DownloadProgressDialog progress = dialog(DownloadProgressDialog.class);
        assertTrue(progress.isShowing());
        assertFalse(offer.isShowing());
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The download is finished when "100/100" shows, the progress dialog has closed and the
        // installer intent has been started.
        assertEquals("100/100", progress.binding.progressText.getText().toString());
        assertFalse(progress.isShowing());
        Intent install = shadowOf(a).getNextStartedActivity();
        File apk = new File(a.getFilesDir(), "update.apk");
        assertEquals("stand-in apk", new String(java.nio.file.Files.readAllBytes(apk.toPath())));
        // The APK is handed over as a content URI from the app's FileProvider authority, not as a
        // file path.
        assertEquals(FileProvider.getUriForFile(a, "com.melneza.nbplayer.fileprovider", apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer needs the read grant to open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void noticeIsFetchedAndShows() throws Exception {
        IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The key reset to "0" in login becomes "2" once the notice has been fetched. A second key
        // then holds the notice text.
        waitFor(() -> "2".equals(SpUtil.getString2("VGs5VVNVTkZYMVpGVWxOSlQwNA", "")));
        assertTrue(SpUtil.getString2("VGs5VVNVTkZYME5QVGxSRlRsUQ", "").startsWith("Welcome!"));
        // The notice icon stays activated while the notice is unread. Opening the dialog clears
        // it, as checked below.
        assertTrue(a.binding.indexIvNotice.isActivated());
        if (a.noticeDialog != null) a.noticeDialog.dismiss(); // the notice may already have opened by itself (new version)
        a.binding.indexIvNotice.performClick();
        assertTrue(a.noticeDialog.isShowing());
        assertFalse(a.binding.indexIvNotice.isActivated());
        // The dialog's page is the stand-in's notice.php, which carries the notice of its data file.
        String page = shadowOf(a.noticeDialog.binding.webviewDialog).getLastLoadedUrl();
        assertTrue(page, page.startsWith(SERVER + "/notice.php?"));
        String notice = SpUtil.getString2("VGs5VVNVTkZYME5QVGxSRlRsUQ", "");
        // The page URL is fetched for real with java.net, and the body must contain the notice
        // text that was saved in the preferences.
        assertTrue(new String(new java.net.URL(page).openStream().readAllBytes(), "UTF-8").contains(notice));
    }

    @Test
    public void liveTileDropsTheCoverWhenNoChannelFitsTheSavedCategories() throws Exception {
        // The saved category list no longer matches the portal's, so no channel can be placed.
        MyDB.getInstance(RuntimeEnvironment.getApplication()).getLiveCategoryDao().insertAll(List.of(new LiveCategoryBean(USER, "99", "Old", 0)));
        // The old category "99" inserted above is already in the database before the activity is
        // built, so the live tile works from the stale list.
        IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
        shadowOf(a).clearNextStartedActivities();
        // The posts made during startup are run now, so the click below is the only thing that
        // raises the loading cover.
        shadowOf(Looper.getMainLooper()).idle();
        a.binding.indexFlLive.performClick();
        assertTrue(a.handler.hasMessages(a.msgShowLoading)); // the cover goes up while the channels load
        // The cover must come down even though no channel fits, and no screen may be started.
        waitFor(() -> !a.handler.hasMessages(a.msgShowLoading) && a.binding.indexViewLoadingCover.getVisibility() == View.GONE);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void emptyCatalogueIsFetchedOnce() throws Exception {
        Map<String, Integer> hits = new ConcurrentHashMap<>();
        // Port 0 binds any free port. The server counts requests by their action parameter and
        // answers every request with an empty JSON array.
        NanoHTTPD portal = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession s) {
                hits.merge(String.valueOf(s.getParms().get("action")), 1, Integer::sum);
                return newFixedLengthResponse("[]");
            }
        };
        portal.start();
        // Only this test's account points at the local server, so all catalogue requests made
        // during startup are counted.
        MyApp.account.Url = "http://127.0.0.1:" + portal.getListeningPort();
        Robolectric.buildActivity(IndexActivity.class).setup();
        waitFor(() -> hits.containsKey("get_vod_streams") && hits.containsKey("get_series"));
        // About one more second of looper runs gives any repeated fetch time to arrive before the
        // counts are read.
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        portal.stop();
        // Exactly one request for each action shows that an empty catalogue is not fetched again.
        assertEquals(1, (int) hits.get("get_vod_streams"));
        assertEquals(1, (int) hits.get("get_series"));
    }

    @Test
    public void settingsListFillsWithoutASavedUser() throws Exception {
        // This removes the user that login added, so the settings screen starts with no saved
        // user.
        UserListStore.removeUserAsync(UserListStore.users.indexOf(UserListStore.findByUserName("demo")));
        PersonActivity p = Robolectric.buildActivity(PersonActivity.class).setup().get();
        waitFor(() -> p.aboutItems.size() == 5);
        assertEquals(2, p.accountItems.size()); // back and switch account
    }

    /**
     * getNextStartedActivity removes and returns the oldest started intent. Calls must therefore
     * come in the same order as the clicks.
     */
    private static Intent next(IndexActivity a, Class<?> target) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Each row is built fresh through the adapter, so rows off screen are found too. A row matches
     * when its R.id.person_item tag equals the title. The test fails if no row matches.
     */
    private static void click(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(row.getTag(R.id.person_item))) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        fail(title + " not listed");
    }

    /**
     * This returns the first shown dialog of the given type, or null when none has been shown.
     */
    private static <T extends Dialog> T dialog(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d)) return type.cast(d);
        return null;
    }

    /**
     * The condition is checked up to 200 times, 50 ms apart, which is about 10 s. It is then
     * checked once more in the assertion, so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
