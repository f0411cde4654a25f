/*
 * Drives the movie and series screens end to end against the HTTP server whose address the
 * nbplayer.server property holds. Before each test, login() sets up a logged-in account. Each test
 * then builds real activities with Robolectric and clicks through grids, category lists, key pads
 * and dialogs. Server answers arrive off the main thread, so every check after an action goes
 * through waitFor, which idles the main looper and polls. info() goes through vod() to the
 * VodInfoActivity that a grid click starts, and leaves lastVod and infoCtl set so a test can reach
 * back to those screens. pushed() reads the PlayerActivity intent that a cast produces.
 */
package com.melneza.nbplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.melneza.nbplayer.activity.HistoryAndFavoriteActivity;
import com.melneza.nbplayer.activity.PlayerActivity;
import com.melneza.nbplayer.activity.SearchActivity;
import com.melneza.nbplayer.activity.VodActivity;
import com.melneza.nbplayer.activity.VodInfoActivity;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.bean.ImageAndText;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.SpUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.ClientTokenFetcher;
import app.ads.AppBuildInfo;
import app.ads.VodPlayback;
import app.dialog.EpisodeDialog;

/** Movies and series against the stand-in server (player_api.php and the VOD API). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class VodTest {
    /**
     * Read when the class initialises, so the property must already be set by then, as
     * ServerListener does when the run starts; if it is unset, SERVER is null and every URL built
     * from it starts with "null".
     */
    private static final String SERVER = System.getProperty("nbplayer.server");

    /** Logged in as LoginVerifyCallback leaves it: MyApp.account and the saved account JSON. */
    @Before
    public void login() {
        Fresh.app();
        // User demo and password demo123 go into every stream URL, e.g. SERVER +
        // "/movie/demo/demo123/1001.mp4" for Fast Road.
        MyApp.account = new AccountBean(false, "demo", "demo123", SERVER, "vodtest");
        // Stored under the same key the app reads its saved account from, so screens that check
        // the saved login find one.
        SpUtil.putString("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", new Gson().toJson(MyApp.account));
        // These are statics that can keep an earlier test's values; with isRunning false, the cast
        // button does not push to a receiver.
        MyApp.isRunning = MyApp.isProjecting = AppBuildInfo.cachedFlag = false;
        // Grants the older storage permission and the newer READ_MEDIA_* ones, so either kind of
        // check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        // Static, so reset here rather than keeping the index an earlier test left.
        VodPlayback.itemIndex = 0;
    }

    @Test
    public void movieCategoryListsItsMovies() throws Exception {
        // vodTypeId 1 opens movies; type 2 (see info(2, ...)) opens series.
        VodActivity a = vod(1);
        // No started activity means VodActivity did not send the user elsewhere to log in.
        assertNull("login gate passed", shadowOf(a).getNextStartedActivity());
        waitFor(() -> names(a.binding.vodGridRight).size() == 3);
        assertEquals("All", a.categoryAdapter.getItem(0));
        // The row is looked up by name, so the click does not depend on category order.
        click(a.binding.vodListLeft, row(a, "Action"));
        waitFor(() -> names(a.binding.vodGridRight).size() == 2); // newest stored first
        assertTrue(names(a.binding.vodGridRight).containsAll(List.of("Fast Road", "Last Stand")));
        // The title follows the selected category.
        assertEquals("Action", a.binding.vodTvTitle.getText().toString());
    }

    @Test
    public void movieDetailsShowTitleAndPlotAndPlayOpensPlayer() throws Exception {
        VodInfoActivity info = info(1, "Fast Road");
        assertEquals("Fast Road", info.infoBinding.vodInfoTvName.getText().toString());
        assertEquals("A driver races across the desert.", info.mainBinding.vodInfoTvIntroduceContent.getText().toString());
        String url = SERVER + "/movie/demo/demo123/1001.mp4";
        // The player gets its media only after the details load, off the main thread, so the check
        // waits for it.
        waitFor(() -> info.mediaPlayer.getMedia() != null);
        assertEquals(url, info.mediaPlayer.getMedia().getUri().toString());
        MyApp.isRunning = true; // a TV receiver is connected: the cast button pushes to PlayerActivity
        info.playerBinding.playerIbCastStatus.performClick();
        assertEquals(url, pushed().getString("pushUrl"));
        // Cleared again so nothing later in this test sees a connected receiver.
        MyApp.isRunning = MyApp.isProjecting = false;
    }

    @Test
    public void seriesShowsEpisodesAndPlaysTheSecond() throws Exception {
        VodInfoActivity info = info(2, "Harbor Lights");
        assertEquals(5, info.episodeCount);
        // Episode views are labelled from 1, so index 1 shows "2".
        assertEquals("2", info.episodeViews.get(1).getEpisodeText());
        info.episodeViews.get(1).performClick();
        // Waits for the URL to end with the second episode's id; the first episode's media may be
        // set before the click takes effect.
        waitFor(() -> info.mediaPlayer.getMedia() != null && info.mediaPlayer.getMedia().getUri().toString().endsWith("/50112.mp4"));
        assertEquals(SERVER + "/series/demo/demo123/50112.mp4", info.mediaPlayer.getMedia().getUri().toString());
    }

    @Test
    public void searchKeyboardFindsATitle() throws Exception {
        // requestCategory 1 searches movies; 2 searches series, as in the test below.
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("requestCategory", 1)).setup().get();
        // Typing starts only once the progress bar has gone, that is, after the searchable list
        // has loaded.
        waitFor(() -> s.binding.searchProgressBar.getVisibility() != View.VISIBLE);
        // Each key appends its letter: F, U, N gives "FUN", which narrows the grid to Funny Farm.
        for (View key : new View[]{s.binding.searchIncludeLetterKey.keyF, s.binding.searchIncludeLetterKey.keyU, s.binding.searchIncludeLetterKey.keyN})
            assertTrue(key.performClick());
        waitFor(() -> names(s.binding.searchGridList).equals(List.of("Funny Farm")));
        assertEquals("FUN", s.binding.searchEtInfo.getText().toString());
        click(s.binding.searchGridList, 0);
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        // The started details intent carries the stream id, 1003 for Funny Farm.
        assertEquals("1003", shadowOf(s).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void playedAndFavouriteItemsShowAfterReopening() throws Exception {
        VodInfoActivity played = info(1, "Fast Road");
        played.mediaPlayer.setTime(35000);
        // Waits until the activity has picked up the position it polls from the player.
        waitFor(() -> played.currentPosition == 35000);
        // Pauses the first details screen through its controller before the next one opens, as
        // leaving it would.
        infoCtl.pause();
        VodInfoActivity fav = info(1, "Last Stand");
        fav.infoBinding.vodInfoBtnFavorite.performClick();
        // After a favourite is added, the button offers to cancel it.
        assertEquals(fav.getString(R.string.cancel), fav.infoBinding.vodInfoBtnFavorite.getText().toString());
        // Closing and nulling the singleton makes MyDB.getInstance open a new connection, so the
        // lists below are read back from storage.
        MyDB.sInstance.close(); // the app is reopened: a new database connection
        MyDB.sInstance = null;
        HistoryAndFavoriteActivity h = Robolectric.buildActivity(HistoryAndFavoriteActivity.class).setup().get();
        // The history view shows first, with only the played title; the favourite tab shows only
        // the favourited one.
        waitFor(() -> names(h.findViewById(R.id.hf_grid_list)).equals(List.of("Fast Road")));
        h.findViewById(R.id.hf_btn_favorite).performClick();
        waitFor(() -> names(h.findViewById(R.id.hf_grid_list)).equals(List.of("Last Stand")));
    }

    @Test
    public void ourServerListsCategoriesAndEpisodeDialogPlays() throws Exception {
        MyApp.account.useOurServer = true;
        MyApp.userPassword = "vodtest-box";
        // Emptied so that the wait below can tell when fetchToken has stored a token.
        AppBuildInfo.cachedString = "";
        // Both callbacks are empty; the test polls cachedString instead.
        new ClientTokenFetcher().fetchToken(new ClientTokenFetcher.TokenCallback() {
            public void onSuccess() {}
            public void onError(String m) {}
        });
        waitFor(() -> !AppBuildInfo.cachedString.isEmpty());
        VodInfoActivity info = info(2, "Harbor Lights");
        // The VodActivity that info() opened on the way to the details screen.
        VodActivity a = lastVod;
        // On this path the categories come from the other API: the "all" label, then Drama and
        // Cartoons.
        assertEquals(List.of(a.getString(R.string.all_type), "Drama", "Cartoons"), List.of(a.categoryAdapter.getItem(0), a.categoryAdapter.getItem(1), a.categoryAdapter.getItem(2)));
        // Long press on row 1 (Drama) here opens setLockDialog, which the test only shows and
        // dismisses.
        a.binding.vodListLeft.getOnItemLongClickListener().onItemLongClick(a.binding.vodListLeft, null, 1, 1);
        waitFor(() -> a.setLockDialog != null && a.setLockDialog.isShowing());
        a.setLockDialog.dismiss();
        // This API lists three episodes for Harbor Lights, against five on the player_api path.
        assertEquals(3, info.episodeCount);
        EpisodeDialog d = new EpisodeDialog(info);
        d.show();
        waitFor(() -> d.binding.episodeList.getAdapter() != null && d.binding.episodeList.getChildCount() == 3);
        // Choosing the second row pushes that episode's URL, 50112, to the player.
        d.binding.episodeList.getChildAt(1).performClick();
        assertEquals(SERVER + "/series/demo/demo123/50112.mp4", pushed().getString("pushUrl"));
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("requestCategory", 2)).setup().get();
        for (View key : new View[]{s.binding.searchIncludeLetterKey.keyR, s.binding.searchIncludeLetterKey.keyO})
            key.performClick();
        waitFor(() -> names(s.binding.searchGridList).equals(List.of("Robo Pals")));
        click(s.binding.searchGridList, 0);
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        // On this path the details intent carries a VOD API URL with category 2 and series 502
        // instead of an id.
        assertTrue(shadowOf(s).getNextStartedActivity().getStringExtra("url").endsWith("/vods?cid=2&sid=502&expand=groupLinks"));
    }

    @Test
    public void kidsLockGuardsALockedCategory() throws Exception {
        VodActivity a = vod(1);
        waitFor(() -> names(a.binding.vodGridRight).size() == 3);
        // The value both lock dialogs compare the typed code with.
        SpUtil.putString("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "123456");
        int action = row(a, "Action");
        // With a code stored, the long press opens lockVerifyDialog instead of setLockDialog.
        a.binding.vodListLeft.getOnItemLongClickListener().onItemLongClick(a.binding.vodListLeft, null, action, action);
        waitFor(() -> a.lockVerifyDialog != null && a.lockVerifyDialog.isShowing());
        type(a.lockVerifyDialog, "123456");
        assertTrue(a.categoryAdapter.lockedNames.contains("Action"));
        // A movie in a locked category opens unlockDialog instead of its details.
        click(a.binding.vodGridRight, names(a.binding.vodGridRight).indexOf("Fast Road"));
        assertTrue(a.unlockDialog.isShowing());
        // The wrong code starts nothing: the assertNull at the end proves that exactly one
        // activity was started, by the right code.
        type(a.unlockDialog, "000000");
        type(a.unlockDialog, "123456");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("1001", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void detailsLoadFailureOffersRetry() throws Exception {
        // Port 1 has no listener, so the details load fails for both types.
        MyApp.account.Url = "http://127.0.0.1:1"; // nothing listens there
        // Aid "1" and "2" load a movie and a series; each must end in a shown errorDialog.
        for (String type : new String[]{"1", "2"}) {
            Intent i = new Intent().putExtra("id", "1001").putExtra("Aid", type).putExtra("categoryId", "10");
            VodInfoActivity info = Robolectric.buildActivity(VodInfoActivity.class, i).setup().get();
            waitFor(() -> info.errorDialog != null && info.errorDialog.isShowing());
        }
    }

    /**
     * Idles after confirming, so the dialog's result is applied before the caller checks it.
     */
    private static void type(app.dialog.InputDialog d, String text) {
        d.binding.etBox.setText(text);
        d.binding.btnConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Statics that the helpers overwrite on each vod() or info() call; they let a test reach the
     * last list screen and pause the last details screen.
     */
    private static VodActivity lastVod;
    private static ActivityController<VodInfoActivity> infoCtl;

    private static VodActivity vod(int type) {
        VodActivity a = Robolectric.buildActivity(VodActivity.class, new Intent().putExtra("vodTypeId", type)).setup().get();
        lastVod = a;
        return a;
    }

    /** Opens the title from VodActivity's grid and starts the VodInfoActivity it asks for. */
    private static VodInfoActivity info(int type, String name) throws Exception {
        VodActivity a = vod(type);
        // The grid fills off the main thread, so the click waits for the name.
        waitFor(() -> names(a.binding.vodGridRight).contains(name));
        click(a.binding.vodGridRight, names(a.binding.vodGridRight).indexOf(name));
        // peek waits without taking the intent; get then takes it from the queue.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VodInfoActivity.class.getName(), next.getComponent().getClassName());
        infoCtl = Robolectric.buildActivity(VodInfoActivity.class, next).setup();
        VodInfoActivity info = infoCtl.get();
        // Returns only once the details are bound and the progress bar has gone.
        waitFor(() -> info.infoBinding != null && info.filmDetail != null && info.mainBinding.vodInfoProgressBar.getVisibility() != View.VISIBLE);
        return info;
    }

    private static JSONObject pushed() throws Exception {
        // Reads the application's queue, not one activity's, so it also sees a start that is not
        // made through an activity.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), i.getComponent().getClassName());
        return new JSONObject(i.getStringExtra("pushData"));
    }

    private static int row(VodActivity a, String name) {
        // Linear scan; a missing name fails with the name as the message.
        for (int i = 0; i < a.categoryAdapter.getCount(); i++) if (name.equals(a.categoryAdapter.getItem(i))) return i;
        throw new AssertionError(name);
    }

    private static void click(AdapterView<?> v, int pos) {
        // Clicks with a null view and the position as the id; idling lets the click's posted work
        // run.
        v.performItemClick(null, pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> names(AdapterView<?> v) {
        List<String> out = new ArrayList<>();
        // Assumes every item is an ImageAndText; no adapter gives an empty list.
        for (int i = 0; v.getAdapter() != null && i < v.getAdapter().getCount(); i++)
            out.add(((ImageAndText) v.getAdapter().getItem(i)).getName());
        return out;
    }

    /**
     * Up to 200 polls 50 ms apart, about 10 s; a RuntimeException from the condition, such as a
     * view not yet bound, counts as not yet.
     */
    private static void waitFor(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (ok.getAsBoolean()) return;
            } catch (RuntimeException ignored) {
            }
            Thread.sleep(50);
        }
        // Checked once more outside the catch, so an exception at the deadline surfaces instead of
        // a bare timeout.
        assertTrue("timed out", ok.getAsBoolean());
    }
}
