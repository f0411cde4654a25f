/*
 * Robolectric tests at SDK 35 drive PlayerActivity through the push path callers use:
 * AndroidUtils.sendPushNotification is called while a BaseActivity is up, and the intent that
 * starts is used to build the player. Before each test the demo account is written into
 * MyApp.account and the saved preferences, and static flags and VodPlayback.currentData are reset.
 * The tests cover resume position, play and pause, D-pad seek, image mode, series auto-advance,
 * codec choice in the menu, audio tracks, stepping through a folder with FileStore, and control
 * broadcasts. Most checks wait with until, which advances the main looper 100 ms per round while
 * the player's state settles.
 */
package com.melneza.nbplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.Gson;
import com.melneza.nbplayer.activity.PlayerActivity;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.bean.series_info_xc_bean;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.SpUtil;

import org.json.JSONObject;
import org.videolan.libvlc.MediaPlayer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.ads.VodPlayback;
import files.FileStore;

import java.io.File;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayerTest {
    private String server;

    @Before
    public void logIn() {
        Fresh.app();
        // as AccountLogin.saveAccount and LoginVerifyCallback leave a good demo login
        server = System.getProperty("nbplayer.server");
        MyApp.account.Url = server;
        MyApp.account.anyName = MyApp.account.username = "demo";
        MyApp.account.password = "demo123";
        // Stored under the same key that LoginTest reads as its saved accounts.
        SpUtil.putString("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", new Gson().toJson(MyApp.account));
        MyApp.isProjecting = false;
        MyApp.initialized = false;
        // Cleared so a series loaded by one test cannot drive another's end-of-episode handling.
        VodPlayback.currentData = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        boolean met = false;
        // met keeps the last check, so after 100 rounds of about 200 ms in all the assert reports
        // the final state.
        for (int i = 0; i < 100 && !(met = condition.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(met);
    }

    /** Pushes from a host screen as the app's callers do, and opens the player with the intent it starts. */
    private PlayerActivity push(String type, String url, String name, int timeMs) throws Exception {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The last two empty strings and the time in ms follow name in the call; the time is the
        // resume position.
        AndroidUtils.sendPushNotification(type, url, name, "", "", timeMs);
        // The started intent is read through the host's shadow and then handed to the player.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // pushUrl is set once the player has read the push from its intent.
        until(() -> player.pushUrl != null);
        return player;
    }

    private PlayerActivity playMovie() throws Exception {
        MyApp.lastMessage = "movie";
        // Starts the movie at 90,000 ms, so resuming is seen as the player's time.
        PlayerActivity p = push("pushVideo", server + "/movie/demo/demo123/101.mp4", "Big Buck", 90000);
        until(() -> p.mediaPlayer.isPlaying() && p.mediaPlayer.getTime() == 90000);
        until(() -> p.nowTime == 90000); // the once-a-second progress update
        return p;
    }

    @Test
    public void pushedMovieReachesThePlayerAndResumes() throws Exception {
        PlayerActivity p = playMovie();
        assertEquals(server + "/movie/demo/demo123/101.mp4", p.mediaPlayer.getMedia().getUri().toString());
        assertEquals("Big Buck", p.binding.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, p.binding.playerVlcPlayer.getVisibility());
    }

    @Test
    public void playButtonAndDpadSeekChangeThePlayer() throws Exception {
        PlayerActivity p = playMovie();
        // 600,000 ms is a ten-minute length, which the player must pick up before seeking.
        p.mediaPlayer.setLength(600000);
        until(() -> p.totalTime == 600000);
        p.binding.playerIbPlayStatus.performClick();
        assertFalse(p.mediaPlayer.isPlaying());
        p.binding.playerIbPlayStatus.performClick();
        assertTrue(p.mediaPlayer.isPlaying());
        p.binding.seekBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        p.binding.seekBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        // One right press seeks forward 11,000 ms: 90,000 + 11,000 = 101,000.
        until(() -> p.mediaPlayer.getTime() == 90000 + 11000);
        // after the seek the time shown follows the player again
        p.mediaPlayer.setTime(200000);
        // 200,000 ms is 3 minutes 20 seconds, shown as 03:20.
        until(() -> "03:20".equals(p.binding.tvCurrentTime.getText().toString()));
    }

    @Test
    public void pushedImageShowsTheImageView() throws Exception {
        MyApp.lastMessage = "fileExplorer";
        PlayerActivity p = push("pushImage", "/sdcard/Pictures/beach.png", "beach.png", 0);
        until(() -> p.findViewById(R.id.img_show).getVisibility() == View.VISIBLE);
        // An image push loads no media into the player.
        assertNull(p.mediaPlayer.getMedia());
        assertEquals(View.VISIBLE, p.binding.playerIbImgNext.getVisibility());
    }

    @Test
    public void endOfAnEpisodePlaysTheNextOne() throws Exception {
        // as VodInfoActivity leaves VodPlayback for a loaded series
        series_info_xc_bean show = new series_info_xc_bean();
        show.info = new series_info_xc_bean.InfoBean();
        show.info.name = "Robo Pals";
        show.seriesBeanList = new ArrayList<>();
        for (String id : new String[]{"50201", "50202", "50203"}) {
            series_info_xc_bean._$Bean episode = new series_info_xc_bean._$Bean();
            episode.id = id;
            episode.containerExtension = "mp4";
            show.seriesBeanList.add(episode);
        }
        // VodPlayback holds the series, its id and the current indices that getPlayUrl and
        // getTitleWithEpisode read.
        VodPlayback.currentData = show;
        VodPlayback.vodId = 502;
        VodPlayback.itemIndex = VodPlayback.episodeIndex = 0;
        VodPlayback.episodeCount = 3;
        MyApp.lastMessage = "series";
        PlayerActivity p = push("pushVideo", VodPlayback.getPlayUrl(), VodPlayback.getTitleWithEpisode(), 0);
        until(() -> p.mediaPlayer.isPlaying());
        assertEquals("Robo Pals - 1/3", p.binding.tvTitle.getText().toString());
        // Ending playback makes the player push the next episode and finish.
        p.mediaPlayer.endReached();
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(p).getNextStartedActivity()) != null);
        JSONObject data = new JSONObject(next[0].getStringExtra("pushData"));
        // Episode index 1 is id 50202, played from the series path with the account's credentials.
        assertEquals(server + "/series/demo/demo123/50202.mp4", data.getString("pushUrl"));
        assertEquals("Robo Pals - 2/3", data.getString("pushName"));
        assertTrue(p.isFinishing());
    }

    @Test
    public void codecChosenInTheMenuIsStoredAndApplied() throws Exception {
        // Set to 0 so the check below can show the menu does not change it.
        SpUtil.putInt("VEVsV1JWOUVSVU5QUkVV", 0);
        PlayerActivity p = playMovie();
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(p.settingsDialog.isShowing());
        // Choosing another codec restarts playback, which the wait below catches as a new start.
        p.settingsDialog.binding.spinnerVideoCodec.setSelection(1);
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(p).getNextStartedActivity()) != null);
        // stored for the player, where it reads it; Live's own player choice stays as it was
        assertEquals(1, SpUtil.getInt2("Vms5RVgwUkZRMDlFUlE", 0));
        assertEquals(0, SpUtil.getInt2("VEVsV1JWOUVSVU5QUkVV", 0));
        // applied by restarting the same movie where it was
        JSONObject data = new JSONObject(next[0].getStringExtra("pushData"));
        assertEquals(p.pushUrl, data.getString("pushUrl"));
        // The restart resumes at the 90,000 ms the player had reached.
        assertEquals(90000, data.getInt("pushTime"));
        assertTrue(p.isFinishing());
        // the restarted player's menu opens on the stored choice
        PlayerActivity again = Robolectric.buildActivity(PlayerActivity.class, next[0]).setup().get();
        until(() -> again.pushUrl != null);
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        // The new player reads the stored choice when its menu is built.
        assertEquals(1, again.settingsDialog.binding.spinnerVideoCodec.getSelectedItemPosition());
    }

    @Test
    public void menuOpenedAgainListsTracksFoundSince() throws Exception {
        PlayerActivity p = playMovie();
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        p.settingsDialog.dismiss();
        // Tracks appear after the first opening, so a count of two shows the menu is rebuilt on
        // each opening.
        p.mediaPlayer.setTracks(new MediaPlayer.TrackDescription[]{new MediaPlayer.TrackDescription(1, "English"),
                new MediaPlayer.TrackDescription(2, "French")}, null);
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, p.settingsDialog.binding.spinnerAudioTrack.getCount());
    }

    @Test
    public void imageNextStepsAsItsCheckCountsAndTheEndIsToasted() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "pics");
        dir.mkdirs();
        // Two images and one text file; the assertions below rely on entry 1 being b.png and entry
        // 2 notes.txt.
        for (String name : new String[]{"a.png", "b.png", "notes.txt"}) assertTrue(new File(dir, name).createNewFile());
        FileStore.files = FileStore.loadFiles(dir.getPath());
        FileStore.selectedFile = FileStore.fromBean(FileStore.files.get(1)); // b.png, the last image, as FileAdapter picks it
        MyApp.lastMessage = "fileExplorer";
        // The push target, title and message fill the type, url and name slots.
        PlayerActivity p = push(FileStore.getPushTarget(), FileStore.getPushTitle(), FileStore.getPushMessage(), 0);
        until(() -> p.binding.playerIbImgNext.getVisibility() == View.VISIBLE);
        p.binding.playerIbImgNext.performClick();
        JSONObject data = new JSONObject(shadowOf(p).getNextStartedActivity().getStringExtra("pushData"));
        // Next moves to the following entry even when it is not an image.
        assertEquals("notes.txt", FileStore.getFileName()); // the next entry of the folder, never an empty push
        assertEquals(FileStore.getPushTitle(), data.getString("pushUrl"));
        p.binding.playerIbImgNext.performClick(); // now on the folder's last entry
        shadowOf(Looper.getMainLooper()).idle();
        // On the last entry nothing starts, and a toast is shown instead.
        assertNull(shadowOf(p).getNextStartedActivity());
        assertEquals("This is currently the last file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void controlBroadcastSeeksAndPauses() throws Exception {
        PlayerActivity p = playMovie();
        p.mediaPlayer.setLength(600000);
        until(() -> p.totalTime == 600000);
        // as NBService forwards the phone's controlPushAction
        String control = new JSONObject().put("data", "{\"seekTo\":\"120000\",\"playStatus\":\"pause\"}").toString();
        // setPackage keeps the broadcast inside the app's own package.
        p.sendBroadcast(new Intent("com.melneza.push.control").setPackage(p.getPackageName()).putExtra("controlPushAction", control));
        // The seek to 120,000 ms and the pause are both applied from one message.
        until(() -> p.mediaPlayer.getTime() == 120000);
        assertFalse(p.mediaPlayer.isPlaying());
    }
}
