/*
 * Loads the server's live channels and movies into the app's database with the app's own loaders,
 * then opens VoiceActivity with a spoken phrase and checks which rows it shows and where a choice
 * leads. loginAndLoad must finish both loads before any test, because VoiceActivity searches the
 * stored data. voice() starts the activity as a recogniser result would and waits until both
 * searches have posted, so tests read adapters and rows directly. The locked-movie test depends on
 * the stored code it sets, which resetPassword blanks after each test.
 */
package com.melneza.nbplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melneza.nbplayer.activity.LiveActivity;
import com.melneza.nbplayer.activity.VodInfoActivity;
import com.melneza.nbplayer.activity.VoiceActivity;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.bean.BaseParse;
import com.melneza.nbplayer.dao.MyDB;
import com.melneza.nbplayer.util.SpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.LiveChannelParser;
import app.account.VodLoader;
import app.ads.AppBuildInfo;
import app.ads.VodPlayback;

/** Voice search results over the stand-in server's channels and movies, loaded by the app's own loaders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class VoiceTest {
    /**
     * Read when the class initialises; ServerListener sets it when the run starts.
     */
    private static final String SERVER = System.getProperty("nbplayer.server");

    @Before
    public void loginAndLoad() throws Exception {
        Fresh.app();
        // "voicetest" is the user the stored movies are filed under; the wait below queries by it.
        MyApp.account = new AccountBean(false, "demo", "demo123", SERVER, "voicetest");
        SpUtil.putString("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", new Gson().toJson(MyApp.account));
        AppBuildInfo.cachedFlag = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES);
        // An array, so the anonymous callback can set the flag.
        boolean[] channels = {false};
        // Constructing the parser starts the channel load; only LoadDataSuccess is recorded.
        new LiveChannelParser(new BaseParse.CallBack() {
            public void LoadDataSuccess() { channels[0] = true; }
            public void showNowMsg(String s) {}
            public void Fail(String msg) {}
            public void ApplyNewList() {}
        });
        new VodLoader(true).fetchCategories(null); // categories, then the movies
        // Ready when channels have loaded and the three movies of type 1 are stored for
        // "voicetest".
        waitFor(() -> channels[0] && MyDB.getInstance(MyApp.getInstance()).getVodDataDao().findByUserAndType("voicetest", 1).size() == 3);
    }

    @After
    public void resetPassword() {
        // Blanks the stored lock code, so the locked-movie test's "123456" does not reach the next
        // test.
        SpUtil.putString("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "");
    }

    @Test
    public void spokenTextListsMatchingChannelAndMovie() throws Exception {
        // "fun" matches the channel Kids Fun and the movie Funny Farm; nothing shows in the
        // YouTube row.
        VoiceActivity a = voice("fun");
        assertEquals("fun", a.binding.voiceTvSearch.getText().toString());
        assertEquals(List.of("Kids Fun"), texts(a.binding.voiceRvLive, R.id.voiceLiveItem_tv_liveName));
        assertEquals(List.of("Funny Farm"), texts(a.binding.voiceRvVod, R.id.itemText));
        assertEquals(View.GONE, a.binding.voiceRvYoutube.getVisibility());
    }

    @Test
    public void choosingTheChannelOpensLiveOnIt() throws Exception {
        // Mixed case still finds the channel whose stream, 102, the live player opens.
        VoiceActivity a = voice("NEWS two");
        a.binding.voiceRvLive.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, next).setup().get();
        String url = SERVER + "/live/demo/demo123/102.ts";
        // Waits for playerB and its media, since both are set after the activity's setup.
        waitFor(() -> live.playerB != null && live.playerB.mediaPlayer.getMedia() != null
                && url.equals(live.playerB.mediaPlayer.getMedia().getUri().toString()));
    }

    @Test
    public void choosingALockedMovieAsksThePasswordThenOpensItsDetails() throws Exception {
        SpUtil.putString("UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "123456");
        VodPlayback.removeCategoryFlag("Comedy", 1); // VodActivity's lock call: the DAO's removeFlag sets flag 1
        // "farm" finds Funny Farm, stream id 1003, in the Comedy category locked above.
        VoiceActivity a = voice("farm");
        a.binding.voiceRvVod.getChildAt(0).performClick();
        assertTrue(a.passwordDialog.isShowing());
        // A wrong code leaves the dialog open and starts nothing.
        type(a, "000000");
        assertTrue(a.passwordDialog.isShowing());
        assertNull(shadowOf(a).peekNextStartedActivity());
        // The right code closes the dialog and opens the details for 1003.
        type(a, "123456");
        assertFalse(a.passwordDialog.isShowing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VodInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("id"));
        VodInfoActivity info = Robolectric.buildActivity(VodInfoActivity.class, next).setup().get();
        waitFor(() -> info.infoBinding != null && "Funny Farm".equals(info.infoBinding.vodInfoTvName.getText().toString()));
    }

    @Test
    public void textThatMatchesNothingHidesEveryRow() throws Exception {
        VoiceActivity a = voice("weather");
        assertEquals("weather", a.binding.voiceTvSearch.getText().toString());
        // No match hides both rows and their titles, and the YouTube row too.
        for (View v : new View[]{a.binding.voiceRvLive, a.binding.voiceTvLiveTitle, a.binding.voiceRvVod, a.binding.voiceTvVodTitle, a.binding.voiceRvYoutube})
            assertEquals(View.GONE, v.getVisibility());
    }

    /** Started as IndexActivity/RemoteActivity start it with the recogniser's top result; waits until both searches have posted. */
    private static VoiceActivity voice(String spoken) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VoiceActivity.class).putExtra("voiceRecognitionResult", spoken);
        VoiceActivity a = Robolectric.buildActivity(VoiceActivity.class, i).setup().get();
        // Each list must exist, and its adapter must be set or its row hidden, so empty results
        // end the wait too.
        waitFor(() -> a.liveList != null && (a.liveAdapter != null || a.binding.voiceRvLive.getVisibility() == View.GONE)
                && a.vodList != null && (a.vodAdapter != null || a.binding.voiceRvVod.getVisibility() == View.GONE));
        return a;
    }

    private static void type(VoiceActivity a, String text) {
        a.passwordDialog.binding.etBox.setText(text);
        a.passwordDialog.binding.btnConfirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads only the children laid out, each by the given text view id.
     */
    private static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }

    /**
     * Up to 100 polls 100 ms apart; unlike VodTest's waitFor, the condition is tested before
     * idling, and its exceptions are not caught.
     */
    private static void waitFor(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(c.getAsBoolean());
    }
}
