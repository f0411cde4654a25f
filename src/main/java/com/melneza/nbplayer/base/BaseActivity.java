/*
 * A shared base for the app's activities. On create it keeps the screen on, stores itself as the
 * static instance, caches the vibrator, requests media storage permissions, and sets up immersive
 * bars through ImmersionBar, saving the notch height in MyApp.counter. It scales resources to a
 * 720-pixel design height on the main thread. It also offers navigation helpers, an update check,
 * a short vibration, and a redirect to RootActivity when an IPTV build has no valid account.
 */
package com.melneza.nbplayer.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.BarProperties;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.activity.RemoteActivity;
import com.melneza.nbplayer.activity.RootActivity;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.ToastUtil;

import app.ads.AppBuildInfo;

import app.account.UpdateChecker;

import java.util.ArrayList;

import me.jessyan.autosize.AutoSizeCompat;

public class BaseActivity extends Activity {
    /**
     * Holds the most recently created activity; each onCreate overwrites it and nothing here
     * clears it.
     */
    public static BaseActivity instance;
    /**
     * Field initializers run on the constructed object, so this is the activity itself.
     */
    public Context context = this;
    public Vibrator vibrator;

    public static BaseActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        instance = this;
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        requestStoragePermissions();
        ImmersionBar.with(this)
                .setOnBarListener(this::applyImmersionBar)
                .init();
    }

    private void applyImmersionBar(BarProperties config) {
        MyApp.counter = config.getNotchHeight();
        AndroidUtils.setImmersiveMode(getWindow().getDecorView());
    }

    public void checkRootAndRedirect() {
        // Only the two IPTV build flags turn the redirect on.
        boolean enabled = AppBuildInfo.isNbPlayerIptv || AppBuildInfo.isNbPlayerIptvLegacy;
        if (enabled && (AndroidUtils.isAllFieldsNull(MyApp.account) || !MyApp.account.check())) {
            Intent intent = new Intent(this, RootActivity.class);
            // CLEAR_TASK takes effect only together with NEW_TASK, so the existing stack is
            // replaced by RootActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // If set, this activity will become the start of a new task on this history stack
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("fromIndexPage", true);
            startActivity(intent);
        }
    }

    public void initMobileCache() {
        // Runs an update check with the installed version name under the "nbplayer_mobile" key.
        UpdateChecker updateChecker = new UpdateChecker(this);
        updateChecker.checkUpdate(AndroidUtils.getVersionName(this), "nbplayer_mobile");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int grantResultInt : grantResults) {
            if (grantResultInt == PackageManager.PERMISSION_DENIED) {
                break;
            }
        }
    }

    private void requestStoragePermissions() {
        // Runtime permission requests exist only from API 23.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        String[] requiredPermissions;
        // From API 33 the media read permissions take the place of READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= 33) {
            requiredPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            requiredPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        ArrayList<String> permissionsToRequest = new ArrayList<>();
        boolean shouldShowRationale = false;
        for (String permission : requiredPermissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
                if (shouldShowRequestPermissionRationale(permission)) {
                    shouldShowRationale = true;
                }
            }
        }
        // Only permissions not yet granted are requested, all together under request code 0, and a
        // toast appears first when any of them needs a rationale.
        if (permissionsToRequest.size() == 0) {
            return;
        }
        if (shouldShowRationale) {
            ToastUtil.showShortOnUiThread("please approve the authorization for file manager");
        }
        requestPermissions(permissionsToRequest.toArray(new String[0]), 0);
    }

    public void navigateTo(Class<?> destination) {
        navigateWithBundle(destination, null);
    }

    public void navigateWithBundle(Class<?> destination, Bundle extras) {
        Intent intent = new Intent(this, destination);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    @Override
    public Resources getResources() {
        // The density is adjusted on each main-thread call; calls from other threads skip this
        // step and return the resources as they are.
        if (AndroidUtils.isOnMainThread()) {
            AutoSizeCompat.autoConvertDensityBaseOnHeight(super.getResources(), 720.0F);
        }
        return super.getResources();
    }

    public void openRemoteActivity() {
        navigateTo(RemoteActivity.class);
    }

    public void vibrateShort() {
        // Vibrates for 100 ms and relies on onCreate having set vibrator.
        vibrator.vibrate(100L);
    }
}
