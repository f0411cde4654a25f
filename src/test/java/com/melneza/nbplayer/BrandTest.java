/*
 * Drives the XSAT and Ghost launcher screens and the provider flows against the server named by
 * the nbplayer.server property. These cover QR login, logout unbinding, the catch-up channel and
 * guide lists, refusing expired codes and renewing a lapsed token. Tests build QR payloads with
 * the same AES keys the activities decrypt with and feed them through ScanManager.deliverResult.
 * register() tells the server about a uid before the flows that need it, and post() queries its
 * state afterwards. Background work is awaited with waitFor, which alternates advancing the main
 * looper with real sleeps until a condition holds.
 */
package com.melneza.nbplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melneza.nbplayer.activity.GhostLauncherActivity;
import com.melneza.nbplayer.activity.LiveActivity;
import com.melneza.nbplayer.activity.PlaybackActivity;
import com.melneza.nbplayer.activity.VodActivity;
import com.melneza.nbplayer.activity.XsatLauncherActivity;
import com.melneza.nbplayer.bean.AccountBean;
import com.melneza.nbplayer.bean.ChannelBean;
import com.melneza.nbplayer.tv.bean.PlayBean;
import com.melneza.nbplayer.util.AesUtil;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;

import app.ads.AppBuildInfo;
import app.ads.EpgPlaybackState;
import app.tv.playlist.ChannelListUpdater;
import codec.UrlDecoder;
import player.PlaylistManager;
import top.jessi.scan.utils.ScanManager;

/**
 * The XSAT and Ghost launcher screens (started directly: this build's label is "NB Player
 * IPTV") and the provider's account, binding, token, channel-list and guide flows, against the
 * stand-in server. The provider knows a box by the uid the app sends; register() tells it one.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandTest {
    private static final String SERVER = System.getProperty("nbplayer.server");
    /**
     * IV shared by both halves of the Ghost code.
     */
    private static final String IV = "7MjLPSGBpEjD2sUv";

    @Before
    public void clearState() {
        Fresh.app();
    }

    @Test
    public void xsatQrLogsInWithTheServersAccountAndOpensTheLoadedLiveList() throws Exception {
        XsatLauncherActivity a = xsatLogin();
        assertEquals("demo", MyApp.account.username);
        assertEquals(SERVER, MyApp.account.Url);
        a.binding.liveImage.performClick();
        assertNotNull(started(a, LiveActivity.class));
        List<List<PlayBean>> groups = PlaylistManager.getInstance(null).getGroups();
        // Three groups come from the provider's list after login.
        assertEquals(3, groups.size());
        PlayBean first = groups.get(0).get(0);
        // the provider's list (AES hex addresses), not the portal's stream ids
        assertEquals("News One", first.title);
        // Addresses are stored as uppercase hex and only UrlDecoder turns them into the stream
        // URL.
        assertTrue(first.urls.get(0).matches("[0-9A-F]+"));
        assertEquals(SERVER + "/live/demo/demo123/101.ts", new UrlDecoder().decode(first.urls.get(0)));
        a.binding.moviesImage.performClick();
        // The movies tile opens VodActivity with vodTypeId 1.
        assertEquals(1, started(a, VodActivity.class).getIntExtra("vodTypeId", 0));
    }

    @Test
    public void xsatLogoutUnbindsTheMobileKey() throws Exception {
        XsatLauncherActivity a = xsatLogin();
        // Before logout, the server reports a mobile key bound for "demo".
        assertTrue(post("getBindMobileKey", "demo").contains("success"));
        a.binding.logoutButton.performClick();
        // Logout finishes once the scan button shows again.
        waitFor(() -> a.binding.scanImage.getVisibility() == View.VISIBLE);
        assertTrue(post("getBindMobileKey", "demo").contains("mobile key not bind"));
        assertTrue(TextUtils.isEmpty(MyApp.account.username));
    }

    @Test
    public void ghostTimedM3uLinkLogsInAndOpensLive() throws Exception {
        GhostLauncherActivity g = Robolectric.buildActivity(GhostLauncherActivity.class).setup().get();
        g.binding.loginButton.performClick();
        // A code stamped with the current time passes the expiry check; the M3U link inside it
        // supplies the four channels.
        ScanManager.deliverResult(ghostCode(System.currentTimeMillis() / 1000));
        assertNotNull(started(g, LiveActivity.class));
        assertEquals("demo", MyApp.account.username);
        assertEquals(4, PlaylistManager.getInstance(null).getGroups().stream().mapToInt(List::size).sum());
    }

    @Test
    public void providerChannelListAndGuideFillTheCatchUpLists() throws Exception {
        // Only create() is run, so fetchDataAsync is the one load the test waits on.
        PlaybackActivity p = Robolectric.buildActivity(PlaybackActivity.class).create().get();
        // The uid is whatever MyApp.userPassword holds at this point.
        register(MyApp.userPassword);
        p.fetchDataAsync();
        // The date list fills last, so once it has entries the channel and guide lists can be
        // checked.
        waitFor(() -> p.binding.dateList.getAdapter() != null && p.binding.dateList.getAdapter().getCount() > 0);
        assertEquals(4, p.binding.channelList.getAdapter().getCount());
        assertTrue(p.binding.epgList.getAdapter().getCount() > 0);
        ChannelBean first = (ChannelBean) p.binding.channelList.getAdapter().getItem(0);
        assertEquals("Kids Fun", first.getName());
        assertTrue(first.getTimeshiftUrl().startsWith(SERVER + "/streaming/timeshift.php?stream="));
    }

    @Test
    public void expiredQrIsRefused() throws Exception {
        XsatLauncherActivity a = Robolectric.buildActivity(XsatLauncherActivity.class).setup().get();
        a.binding.scanImage.performClick();
        // Cleared first so the null check below proves the expired code did not log in.
        MyApp.userName = null;
        // Stamped 300 seconds in the past; the refusal message shows this is past the accepted
        // window.
        ScanManager.deliverResult(xsatCode(System.currentTimeMillis() / 1000 - 300));
        shadowOf(getMainLooper()).idle();
        assertEquals("Sorry, your qrcode has expired. Please refresh it", ShadowToast.getTextOfLatestToast());
        assertNull(MyApp.userName);
        // The loading cover must be hidden again after the refusal.
        assertEquals(View.GONE, a.binding.loadingCover.getVisibility());
        GhostLauncherActivity g = Robolectric.buildActivity(GhostLauncherActivity.class).setup().get();
        g.binding.loginButton.performClick();
        ScanManager.deliverResult(ghostCode(System.currentTimeMillis() / 1000 - 300));
        // The Ghost refusal arrives later, so the test waits for the toast text instead of idling
        // once.
        waitFor(() -> "Sorry, your qrcode has expired. Please refresh it".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TextUtils.isEmpty(MyApp.account.username));
    }

    /** The 5-hourly token can lapse: getOttNewList says "invalid token", AccountSetup renews it and the list is asked again. */
    @Test
    public void staleTokenIsRenewedAndTheListLoads() throws Exception {
        register("HTT");
        MyApp.userPassword = "HTT";
        // An unknown token makes getOttNewList answer "invalid token", which starts the renewal.
        AppBuildInfo.cachedString = "stale";
        boolean[] loaded = {false};
        // Only the constructor is called, so it must start the load itself. LoadDataSuccess ends
        // the wait, and Fail stops the test with the reason.
        new ChannelListUpdater(new ChannelListUpdater.ChannelListCallback() {
            public void LoadDataSuccess() { loaded[0] = true; }
            public void ApplyNewList() {}
            public void Fail(String reason) { fail(reason); }
            public void showNowMsg(String msg) {}
        });
        waitFor(() -> loaded[0]);
        // A renewed token replaced the stale value.
        assertNotEquals("stale", AppBuildInfo.cachedString);
        assertEquals(4, PlaylistManager.getInstance(null).getGroups().stream().mapToInt(List::size).sum());
    }

    private XsatLauncherActivity xsatLogin() throws Exception {
        register("HTT"); // the uid XSAT sends for every phone (MyApp.userPassword); the QR's serial goes in the sign
        XsatLauncherActivity a = Robolectric.buildActivity(XsatLauncherActivity.class).setup().get();
        a.binding.scanImage.performClick();
        ScanManager.deliverResult(xsatCode(System.currentTimeMillis() / 1000));
        // The logout button appears only after login succeeds.
        waitFor(() -> a.binding.logoutButton.getVisibility() == View.VISIBLE);
        return a;
    }

    /** The XSAT box's QR: "serial-time" in AES hex, with the key XsatLauncherActivity decrypts with. */
    private static String xsatCode(long time) {
        // Plaintext is "BOX42-" followed by the Unix time in seconds. The key is the first 16 hex
        // characters of an MD5 digest, 16 bytes as AES-128 needs.
        return AesUtil.encryptToHex("BOX42-" + time, AndroidUtils.md5Hex("YOUR_KEY_SEED").substring(0, 16), "YOUR_AES_IV_HERE");
    }

    /** The Ghost QR: time, then the M3U link keyed by that time, as GhostLauncherActivity reads it. */
    private static String ghostCode(long time) {
        String link = SERVER + "/get.php?username=demo&password=demo123&type=m3u";
        // First half: the time under a fixed key. Second half: the M3U link under a key made by
        // padding the time string to 16 characters, so the reader must decrypt the time before it
        // can decrypt the link. The halves are joined by "-".
        return AesUtil.encryptToHex("" + time, "ZjG5eI88A6L9yLsb", IV) + "-"
                + AesUtil.encryptToHex(link, AndroidUtils.padString("" + time, 16, false), IV);
    }

    private static void register(String uid) throws Exception {
        // The reply is ignored; only the registration side effect matters.
        post("registerAccount", uid);
    }

    private static String post(String header, String uid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER).openConnection();
        c.setDoOutput(true);
        // The same request shape as AppStartTest's post: a header, the uid and an empty data
        // object.
        c.getOutputStream().write(("{\"header\":\"" + header + "\",\"uid\":\"" + uid + "\",\"data\":{}}").getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    private static Intent started(Activity a, Class<?> c) throws Exception {
        return waitFor(() -> {
            // getNextStartedActivity removes the intent it returns, so intents for other
            // activities are consumed while waiting.
            Intent i = shadowOf(a).getNextStartedActivity();
            return i != null && i.getComponent() != null && c.getName().equals(i.getComponent().getClassName()) ? i : null;
        });
    }

    private static <T> T waitFor(Supplier<T> s) throws Exception {
        // Up to 100 rounds, each advancing the main looper clock by 100 ms and sleeping 100 ms,
        // about 10 seconds in all.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            T v = s.get();
            // A value counts as done when it is non-null and not Boolean.FALSE, so one helper
            // serves both boolean conditions and lookups that return an object.
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }
}
