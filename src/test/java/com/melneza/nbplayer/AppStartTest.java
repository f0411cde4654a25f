/*
 * Starts the app from its launcher intent and checks the start-up work MyApp does: the singleton,
 * the brand flag, the file server on port 8848, ConnectService and the device registration with
 * the provider server named by the nbplayer.server property. It then saves a screenshot and the
 * visible texts of the start screen. Finally it clicks each tile and checks which activity it
 * opens. The registration check polls the server while draining the main looper, because the
 * registration runs in the background.
 */
package com.melneza.nbplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.melneza.nbplayer.activity.ConnectActivity;
import com.melneza.nbplayer.activity.FileExplorerActivity;
import com.melneza.nbplayer.activity.LoadPlayListActivity;
import com.melneza.nbplayer.activity.LoginActivity;
import com.melneza.nbplayer.activity.RootActivity;
import com.melneza.nbplayer.activity.UserListActivity;
import com.melneza.nbplayer.service.ConnectService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.ads.AppBuildInfo;
import app.ui.binding.RootBinding;

/**
 * Starts the app as Android would: the launcher activity from the manifest, with MyApp as the
 * application. Also the README's start command: it saves target/start-screen.png and prints the
 * screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppStartTest {

    @Test
    public void launcherStartsTheAppAndShowsTheTiles() throws Exception {
        // No application is set in Config, so Robolectric builds the manifest's MyApp.
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Restricting the launcher intent to the app's own package keeps other launcher entries
        // out of the match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        assertEquals(RootActivity.class.getName(), info.activityInfo.name);
        launch.setComponent(new ComponentName(app, info.activityInfo.name));
        RootActivity root = Robolectric.buildActivity(RootActivity.class, launch).setup().get();
        // Runs work that start-up posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // MyApp's start chain: the instance, the brand flags, the local file server, ConnectService.
        assertSame(app, MyApp.getInstance());
        assertTrue(AppBuildInfo.isNbPlayerIptv);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8848/").openConnection();
        // Any HTTP status shows something is listening on 8848.
        assertTrue(c.getResponseCode() > 0);
        // ConnectService must be the first service MyApp started.
        assertEquals(ConnectService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // AccountRegistrar asked the provider (the stand-in, through the nbplayer.server setting) for this
        // device's account and, finding none, registered it: the server now knows the device.
        String reply = "";
        // Up to 100 rounds, each idling the main looper, sleeping 100 ms and asking the provider
        // for the account under the device model's uid. The loop stops once the reply contains
        // "success".
        for (int i = 0; i < 100 && !reply.contains("success"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            reply = post("{\"header\":\"getAccount\",\"uid\":\"" + AppBuildInfo.deviceModel + "\",\"data\":{}}");
        }
        // The reply is the failure message, so a timeout shows what the server last answered.
        assertTrue(reply, reply.contains("success"));

        RootBinding b = root.binding;
        saveScreen(root);
        Object[][] tiles = {{b.localLayout, FileExplorerActivity.class}, {b.loginLayout, LoginActivity.class},
                {b.loadFileLayout, LoadPlayListActivity.class}, {b.usersListLayout, UserListActivity.class},
                {b.controlLayout, ConnectActivity.class}};
        for (Object[] tile : tiles) {
            View v = (View) tile[0];
            assertEquals(View.VISIBLE, v.getVisibility());
            // performClick returns true only if the tile has a click listener; each click must
            // start exactly the activity paired with it.
            assertTrue(v.performClick());
            Intent next = shadowOf(root).getNextStartedActivity();
            assertEquals(((Class<?>) tile[1]).getName(), next.getComponent().getClassName());
        }
    }

    /**
     * Posts a raw JSON body to the nbplayer.server URL and returns the whole reply as UTF-8.
     */
    private static String post(String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("nbplayer.server")).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    private static void saveScreen(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects zero sizes, so each side is at least 1 in case the decor
        // view has not been laid out.
        Bitmap bmp = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The path is relative to the working directory, so the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/start-screen.png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Start screen " + activity.getClass().getSimpleName() + ": " + texts);
    }

    /**
     * Depth-first walk that gathers only non-empty TextViews that are shown, in layout order.
     */
    private static void collectTexts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
    }
}
