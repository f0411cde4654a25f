package com.melneza.nbplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.melneza.nbplayer.activity.ConnectActivity;
import com.melneza.nbplayer.activity.PlayerActivity;
import com.melneza.nbplayer.activity.RemoteActivity;
import com.melneza.nbplayer.activity.RootActivity;
import com.melneza.nbplayer.activity.XplusLauncherActivity;
import com.melneza.nbplayer.service.ConnectService;
import com.melneza.nbplayer.service.NBService;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.NsdDiscovery;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.ads.AppBuildInfo;
import app.ads.LocalFileServer;
import files.FileStore;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The phone side (ConnectService, ConnectActivity, RemoteActivity, the cast paths) and the box side
 * (NBService) talking over this machine's loopback. Both bind the code's fixed UDP port 9999: the
 * phone's ConnectService every address as on a phone, the box 127.0.0.2 (NBService.bindHost), so
 * the phone's packets to 127.0.0.2 reach the box and the box's replies to 127.0.0.1 reach the phone.
 * Both sides share this JVM and so MyApp's statics: where the box acts (its player), the test sets
 * the box's own state (not casting, TV mode) first.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    private static final String BOX = "127.0.0.2";
    private ServiceController<NBService> box;
    private ServiceController<ConnectService> phone;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBothSides() {
        Fresh.app();
        NBService.bindHost = BOX;
        box = Robolectric.buildService(NBService.class).create().startCommand(0, 1);
        phone = Robolectric.buildService(ConnectService.class).create().startCommand(0, 1);
    }

    @After
    public void stopBothSides() {
        box.destroy();
        phone.destroy();
        disconnected(); // MyApp's statics outlive the test
    }

    private static void disconnected() {
        MyApp.urlPrefix = MyApp.userName = null;
        MyApp.settingsJson = MyApp.configJson = null;
        MyApp.isRunning = MyApp.isPlaying = MyApp.isProjecting = false;
    }

    @Test
    public void phoneFindsTheBoxOverNsdAndConnects() throws Exception {
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        NsdManager nsd = (NsdManager) app.getSystemService(Application.NSD_SERVICE);
        // Robolectric has no network for DNS-SD: hand the box's registration to the phone's discovery.
        NsdServiceInfo announced = shadowOf(nsd).getRegisteredServiceInfo(box.get().nsdListener);
        waitFor(() -> !shadowOf(nsd).getDiscoveryListeners(NsdDiscovery.SERVICE_TYPE).isEmpty());
        shadowOf(nsd).getDiscoveryListeners(NsdDiscovery.SERVICE_TYPE).get(0).onServiceFound(announced);
        waitFor(() -> connect.binding.deviceList.getCount() == 1);
        assertEquals(AppBuildInfo.deviceId + "-" + BOX, announced.getServiceName());

        connect.binding.deviceList.performItemClick(null, 0, 0);
        assertEquals(BOX, MyApp.urlPrefix);
        waitFor(() -> MyApp.isRunning);
        waitFor(connect::isFinishing);
        assertEquals(RemoteActivity.class.getName(), nextStarted(RemoteActivity.class).getComponent().getClassName());
    }

    @Test
    public void remoteKeyArrivesInTheBoxScreen() throws Exception {
        MyApp.urlPrefix = BOX;
        RemoteActivity remote = Robolectric.buildActivity(RemoteActivity.class).setup().get();
        // The box's current screen: the last BaseActivity created.
        RootActivity screen = Robolectric.buildActivity(RootActivity.class).setup().get();
        long t = SystemClock.uptimeMillis();
        remote.binding.remoteBtnBackKey.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        remote.binding.remoteBtnBackKey.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(screen::isFinishing);
    }

    @Test
    public void castUrlOpensTheBoxPlayer() throws Exception {
        String url = "http://127.0.0.1:1/movie.mp4";
        Robolectric.buildActivity(RootActivity.class).setup();
        MyApp.urlPrefix = BOX;
        MyApp.isProjecting = true; // the phone's player switched to casting (its cast button)
        AndroidUtils.sendPushNotification("pushVideo", url, "Movie", "", "", 0);
        nextStarted(PlayerActivity.class); // the phone's own player, now the cast controller
        Intent onBox = nextStarted(PlayerActivity.class);
        MyApp.isProjecting = false; // the box itself is not casting
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, onBox).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, player.mediaPlayer.getMedia().getUri().toString());
        assertTrue(player.mediaPlayer.isPlaying());
    }

    @Test
    public void localFileCastPlaysOnTheBoxFromThePhoneFileServer() throws Exception {
        File movie = new File(Environment.getExternalStorageDirectory(), "my clips/a b.mp4");
        movie.getParentFile().mkdirs();
        Files.write(movie.toPath(), "0123456789".getBytes());
        Robolectric.buildActivity(RootActivity.class).setup();
        MyApp.urlPrefix = BOX;
        MyApp.isProjecting = true;
        FileStore.selectedFile = movie; // what the explorer's long press casts
        AndroidUtils.sendPushNotification(FileStore.getPushTarget(), FileStore.getPushTitle(), FileStore.getPushMessage(), "", "", 0);
        nextStarted(PlayerActivity.class);
        Intent onBox = nextStarted(PlayerActivity.class);
        MyApp.isProjecting = false;
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, onBox).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String url = player.mediaPlayer.getMedia().getUri().toString();
        assertEquals("http://" + AndroidUtils.getLocalIpAddress() + ":8848/my%20clips/a%20b.mp4", url);
        // 8848 may be held by an earlier test's app (other storage): the phone's server on a free port
        LocalFileServer server = new LocalFileServer(0);
        server.start();
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder()
                    .url(url.replace(":8848/", ":" + server.getListeningPort() + "/")).header("Range", "bytes=2-").build()).execute();
            assertEquals(206, response.code());
            assertEquals("23456789", response.body().string());
        } finally {
            server.stop();
        }
    }

    @Test
    public void seekFromThePhoneMovesTheBoxPlayerAndPlayerDataComesBack() throws Exception {
        AppBuildInfo.adShown = true; // the box runs in TV mode
        Intent play = new Intent(app, PlayerActivity.class)
                .putExtra("pushData", "{\"pushType\":\"pushVideo\",\"pushUrl\":\"http://127.0.0.1:1/a.mp4\",\"otherPushData\":{}}");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        player.mediaPlayer.setLength(600_000); // what the decoder finds
        // Past the first hiding of the controls: the box doesn't know the phone yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        MyApp.urlPrefix = BOX;
        AndroidUtils.sendDataAsync("controlPushAction", new JSONObject(Collections.singletonMap("seekTo", "300000")));
        waitFor(() -> player.mediaPlayer.getTime() == 300_000);
        // The controls hide after 10 s, and the box reports its player then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor(() -> MyApp.configJson != null && MyApp.configJson.optInt("nowTime") == 300_000);
        assertEquals(600_000, MyApp.configJson.optInt("totalTime"));
    }

    @Test
    public void xplusLauncherShowsTheBoxLauncherData() throws Exception {
        Intent launcherApps = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (String pkg : new String[]{"com.netflix.mediaclient", "com.example.tv"}) { // two more apps on the box
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = pkg;
            ri.activityInfo.name = pkg + ".Main";
            ri.nonLocalizedLabel = pkg;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcherApps, ri);
        }
        MyApp.urlPrefix = BOX;
        MyApp.userName = "XPLUS_V3";
        Robolectric.buildActivity(ConnectActivity.class).setup();
        waitFor(() -> MyApp.settingsJson != null);
        XplusLauncherActivity launcher = Robolectric.buildActivity(XplusLauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String label = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
        assertEquals(3, launcher.binding.showAppRecycle.getAdapter().getItemCount());
        assertTrue(launcher.installedItems.stream().anyMatch(a -> label.equals(a.getAppName())));
        // Three apps on top and the "+" slot; the top tiles are bound.
        assertEquals("", launcher.topItems.get(3).getPkgName());
        assertTrue(launcher.binding.onHomeIcon1.hasOnClickListeners());
    }

    @Test
    public void phoneResendsUntilTheBoxAnswers() throws Exception {
        box.destroy(); // the box is away when the phone sends
        MyApp.urlPrefix = BOX;
        MyApp.isRunning = true;
        AndroidUtils.sendDataAsync("controlPushAction", new JSONObject(Collections.singletonMap("getPlayData", "")));
        Thread.sleep(300);
        box = Robolectric.buildService(NBService.class).create().startCommand(0, 1);
        waitFor(() -> MyApp.isPlaying);
        assertEquals("com.melneza.push.control", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    private static Intent nextStarted(Class<?> cls) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Both sides answer from their own threads; the main looper's clock moves with the wait. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        fail();
    }
}
