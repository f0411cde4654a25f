/*
 * Static helpers for the player: system UI and screen measurements, package and version lookups,
 * file, MIME, time and string formatting, bitmap capture and blur, and a UDP channel to the host
 * named in MyApp.urlPrefix. The UDP path runs sendDataAsync on a background executor into
 * sendUdpData, which posts resendData to the main thread, which calls sendDataAsync again while
 * MyApp.isRunning is true and MyApp.isPlaying false. sendPushNotification and getCastLauncherIcon
 * both feed that channel. The class holds no fields; the shared flags it reads and writes live in
 * MyApp.
 */
package com.melneza.nbplayer.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.R;
import com.melneza.nbplayer.activity.PlayerActivity;
import com.melneza.nbplayer.base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import logging.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Formatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class AndroidUtils {

    /**
     * Hides the status and navigation bars and lays content out behind them; the listener sets the
     * same flag set again on every system UI visibility change, so bars the user swipes back in
     * are hidden again.
     */
    public static void setImmersiveMode(View view) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        view.setOnSystemUiVisibilityChangeListener(visibility -> applySystemUiVisibility(view, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, visibility));
    }

    /**
     * Hands the APK to the system package installer; a missing file is only logged, and nothing is
     * returned to say whether the install started.
     */
    public static void installApk(Context context, File file) {
        if (!file.exists()) {
            AppLog.error("installAppWithNotice", "Apk file does not exist!!!");
            return;
        }
        Uri contentUri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            contentUri = Uri.fromFile(file);
        } else {
            contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        // NEW_TASK lets this start from a context that is not an Activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Checks only fields declared on the object's runtime class, not inherited ones; static fields
     * count too, and a null object counts as all-null.
     */
    public static boolean isAllFieldsNull(Object obj) {
        if (obj == null) {
            return true;
        }

        try {
            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field field : fields) {
                // Needed so private fields can be read.
                field.setAccessible(true);
                // Primitive fields come back boxed and are never null, so any primitive field
                // makes the result false.
                if (field.get(obj) != null) {
                    return false;
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Subtracts the bottom of rootView's visible window frame from the full display height taken
     * from BaseActivity's current instance; any non-zero gap counts as a keyboard. Example: height
     * 1080 and frame bottom 700 give 380, so true; bottom 1080 gives 0, so false.
     */
    public static boolean isKeyboardShowing(View rootView) {
        int heightDiff = getScreenRealHeight(BaseActivity.getInstance());
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int keypadHeight = heightDiff - r.bottom;

        return keypadHeight != 0;
    }

    public static boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * getSize leaves out system decorations and getRealSize does not; only heights are compared,
     * so a difference in width alone returns false.
     */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point realSize = new Point();
        Point sizeExcludingInsets = new Point();
        display.getSize(sizeExcludingInsets);
        display.getRealSize(realSize);
        return realSize.y != sizeExcludingInsets.y;
    }

    public static boolean isTelevisionMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getApplicationContext().getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static void applySystemUiVisibility(View view, int flags, int visibility) {
        view.setSystemUiVisibility(flags);
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or null when
     * there is none or the lookup throws.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends one datagram to port 9999 of the host in MyApp.urlPrefix and does nothing when that
     * prefix is empty.
     */
    public static void sendUdpData(Object data, String action) {
        if (TextUtils.isEmpty(MyApp.urlPrefix)) {
            return;
        }
        // Stays empty if an exception comes before it is set, and the log line at the end then
        // prints it empty.
        String sendData = "";
        try {
            String dataString = String.valueOf(data);
            // String.valueOf turns null data into "null", so null, an empty string and a literal
            // "null" all send the bare action text with no JSON. Example: null data with action
            // "stop" sends the four bytes "stop".
            if (TextUtils.isEmpty(dataString) || "null".equals(dataString)) {
                sendData = action;
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", action);
                jsonObject.put("data", data);
                sendData = jsonObject.toString();
            }
            // getBytes uses the platform default charset.
            byte[] bytes = sendData.getBytes();
            String serverIp = MyApp.urlPrefix;
            // Resolves a host name or literal address; a failure here, in socket creation or in
            // send is caught below and skips the 500 ms reschedule, so a failing send ends the
            // resend loop.
            InetAddress inetAddress = InetAddress.getByName(serverIp);

            // Thiết lập port
            int port = 9999;

            // Tạo gói tin
            DatagramPacket packet = new DatagramPacket(bytes, bytes.length, inetAddress, port);

            // Tạo socket
            DatagramSocket socket = new DatagramSocket();
            try {
                socket.setSendBufferSize(4 * 1024);

                // Cleared before sending: the box's reply may come back before send returns.
                MyApp.isPlaying = false;
                // Gửi gói tin đi
                socket.send(packet);
            } finally {
                // Đóng socket
                socket.close();
            }
            // Scheduling resendData makes this repeat every 500 ms, each time through
            // sendDataAsync, until MyApp.isPlaying becomes true or MyApp.isRunning false.
            new Handler(Looper.getMainLooper()).postDelayed(() ->
                    resendData(action, data), 500);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        // Logged whether or not the send succeeded.
        AppLog.debug("sendData -- " + MyApp.urlPrefix + " -- " + sendData);
    }

    /**
     * Runs on the main thread from the posted Handler callback; sendDataAsync moves the network
     * work back to the background executor. Both flags are read on each tick, so setting isPlaying
     * true or isRunning false stops the loop at the next one.
     */
    public static void resendData(String action, Object data) {
        if (MyApp.isRunning && !MyApp.isPlaying) {
            sendDataAsync(action, data);
            AppLog.debug("sendDataAgain");
        }
    }

    /**
     * Always opens PlayerActivity with the push JSON. The same JSON goes out over UDP only when
     * MyApp.isProjecting is set and pushName differs from the last name sent, so repeats of one name
     * are sent once. A null pushName throws inside the try after the activity was already started.
     */
    public static void sendPushNotification(String pushType, String pushUrl, String pushName, String pushIcon, String pushBackground, int pushTime) {
        try {
            JSONObject childData = new JSONObject();
            childData.put("pushIcon", pushIcon);
            childData.put("pushBackground", pushBackground);
            // pushSource carries MyApp.lastMessage as it stands when this is called.
            childData.put("pushSource", MyApp.lastMessage);

            JSONObject jsonData = new JSONObject();
            jsonData.put("pushType", pushType);
            jsonData.put("pushUrl", pushUrl);
            jsonData.put("pushName", pushName);
            jsonData.put("pushTime", pushTime);
            jsonData.put("otherPushData", childData);

            Bundle bundle = new Bundle();
            bundle.putString("pushData", jsonData.toString());
            BaseActivity.getInstance().navigateWithBundle(PlayerActivity.class, bundle);
            if (MyApp.isProjecting && !pushName.equals(MyApp.cachedKey)) {
                sendDataAsync("pushUrl", jsonData);
                MyApp.cachedKey = pushName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws from 62 characters; Math.random() lies in [0,1), so the index runs 0 to 61 and never
     * reaches the end. A length of zero or less returns an empty string.
     */
    public static String generateRandomString(int length) {
        String characters = "abcdefghijklmnopqrstuvwxyz" +
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                "0123456789";

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < length; i++) {
            int index = (int) (Math.random() * characters.length());
            result.append(characters.charAt(index));
        }

        return result.toString();
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap at its measured size, measuring it first when
     * that size is still zero; returns null when the size stays zero.
     */
    public static Bitmap captureViewToBitmap(View view) {
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        // A size of 0 with UNSPECIFIED lets the view choose its own natural size, as for
        // wrap_content.
        final int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (width <= 0 || height <= 0) {
            AppLog.debug("size is unknown, maybe wrap_content, will measure");
            view.measure(unspecified, unspecified);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        }
        AppLog.info(view.getHeight() + " view size is w ~~~ " + view.getMeasuredHeight());
        AppLog.debug("view size is w " + width + " h " + height);
        if (width <= 0 || height <= 0) {
            AppLog.debug("invalid size, do nothing, return null");
            return null;
        }
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // A view already laid out keeps its own bounds; one never laid out is placed at the origin
        // with its measured size so draw has a frame to work in.
        if (view.getRight() > 0 && view.getBottom() > 0) {
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            view.draw(c);
        } else {
            view.layout(0, 0, width, height);
            view.draw(c);
        }
        return b;
    }

    /**
     * sendUdpData blocks on name lookup and socket work, so it runs on BackgroundExecutor's
     * instance instead of the caller's thread.
     */
    public static void sendDataAsync(String action, Object data) {
        BackgroundExecutor.getInstance().execute(() -> sendUdpData(data, action));
    }

    /**
     * Matches by fully qualified class name only.
     */
    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo serviceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(serviceInfo.service.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * Example: 3725000 ms gives 3725 s, so hours 1, minutes 2, seconds 5 and "01:02:05"; 65000 ms
     * gives "01:05". Milliseconds below a second are dropped and hours are not wrapped.
     */
    public static String formatDuration(int timeMs) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * An interruption ends the sleep early and is only printed.
     */
    public static void sleepQuietly(long timeToSleep) {
        try {
            Thread.sleep(timeToSleep);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a timestamp in seconds; appending "000" turns it into milliseconds, so "10" becomes
     * 10000. Null, empty or "null" return "", a non-numeric string throws NumberFormatException,
     * and output uses the default locale and time zone.
     */
    public static String formatTimestamp(String timestamp, String formatString) {
        if (timestamp == null || timestamp.isEmpty() || "null".equals(timestamp)) {
            return "";
        }
        if (formatString == null || formatString.isEmpty()) {
            formatString = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(formatString).format(new Date(Long.parseLong(timestamp + "000")));
    }

    /**
     * Null or empty input returns an empty map; LinkedHashMap keeps the JSON key order.
     */
    public static <T> LinkedHashMap<String, T> jsonToLinkedHashMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return new LinkedHashMap<>();
        }
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<LinkedHashMap<String, T>>() {
        }.getType());
    }

    /**
     * Returns a blurred copy and leaves the input untouched; null input returns null. The copy is
     * mutable because copyTo writes into it, U8_4 means four 8-bit channels as in ARGB_8888, and
     * every RenderScript object, the context included, is created and destroyed per call.
     */
    public static BitmapDrawable blurBitmap(Bitmap bitmap) {
        final float BLUR_RADIUS = 10f;
        if (bitmap != null) {
            Bitmap outBitmap = bitmap.copy(bitmap.getConfig(), true);
            RenderScript renderScript = RenderScript.create(MyApp.getInstance());
            Allocation input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(renderScript, input.getType());
            ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            scriptIntrinsicBlur.setRadius(BLUR_RADIUS);
            scriptIntrinsicBlur.setInput(input);
            scriptIntrinsicBlur.forEach(output);
            output.copyTo(outBitmap);
            input.destroy();
            output.destroy();
            scriptIntrinsicBlur.destroy();
            renderScript.destroy();
            return new BitmapDrawable(MyApp.getInstance().getResources(), outBitmap);
        }
        return null;
    }

    /**
     * Pads with '0' up to length; a string already that long or longer is returned unchanged.
     * Example: "7", 3, left gives "007"; right gives "700".
     */
    public static String padString(String string, int length, boolean isLeft) {
        StringBuilder paddedString = new StringBuilder();

        if (isLeft) {
            for (int i = 0; i < length - string.length(); i++) {
                paddedString.append("0");
            }
            paddedString.append(string);
        } else {
            paddedString.append(string);
            for (int i = 0; i < length - string.length(); i++) {
                paddedString.append("0");
            }
        }

        return paddedString.toString();
    }

    /**
     * Finds the process whose name equals the package name and checks whether it is foreground;
     * returns false when no such process is listed.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.processName.equals(context.getPackageName())) {
                return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * Any NameNotFoundException means not installed; the trace is printed and false returned.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && !url.contains(" ") && url.matches("^https?://.*$");
    }

    /**
     * The outline is rebuilt from the current width and height each time the view asks for it, so
     * the corners follow resizes; clipToOutline makes content clip to it.
     */
    public static void setRoundCorners(View view, final int cornerRadius) {
        view.setClipToOutline(true);

        // Set ViewOutlineProvider để vẽ đường viền tròn
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
    }

    /**
     * Returns silently when the source is missing or the folder or file can't be created; an
     * existing destination is truncated by FileOutputStream. Errors are printed, not thrown, so
     * callers can't tell whether the copy worked.
     */
    public static void copyFile(File src, File dst) {
        try {
            if (!src.exists()) {
                return;
            }
            // Tạo thư mục đích nếu chưa tồn tại
            File dstParent = dst.getParentFile();
            if (dstParent != null && !dstParent.exists()) {
                if (!dstParent.mkdirs()) {
                    // Không thể tạo thư mục đích
                    return;
                }
            }

            // Nếu tệp đích chưa tồn tại, tạo mới
            if (!dst.exists()) {
                if (!dst.createNewFile()) {
                    // Không thể tạo tệp đích
                    return;
                }
            }

            // Copy tệp
            FileChannel inChannel = null, outChannel = null;
            try {
                inChannel = new FileInputStream(src).getChannel();
                outChannel = new FileOutputStream(dst).getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                // Each channel is closed on its own, so the input still closes when opening the
                // output failed.
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses with the default locale and time zone and returns whole seconds as text, dropping
     * milliseconds; returns null when parsing fails.
     */
    public static String dateStringToTimestamp(String dateString, String format) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            Date date = dateFormat.parse(dateString);
            if (date != null) {
                long longTimestamp = date.getTime();
                return String.valueOf(longTimestamp / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps known package names to launcher icons; when MyApp.userName is "XPRO" some packages get
     * one icon, any other value, null included, the _v3 one. Unknown names give -1, and a null
     * name throws NullPointerException from the switch.
     */
    public static int getPackageIconRes(String packageName) {
        return switch (packageName) {
            case "com.newvod.app":
                yield R.drawable.ic_cinema_prime;
            case "com.liveb2.app":
                yield R.drawable.ic_xplus;
            case "com.android.browser", "com.android.chrome":
                yield "XPRO".equals(MyApp.userName) ? R.drawable.ic_browser : R.drawable.ic_browser_v3;
            case "com.melneza.otaupdate", "com.melneza.otaupdate_h313o":
                yield "XPRO".equals(MyApp.userName) ? R.drawable.ic_otaupdate : R.drawable.ic_otaupdate_v3;
            case "com.rockchips.mediacenter":
                yield R.drawable.ic_media_center_v3;
            case "com.google.android.youtube.tv":
                yield "XPRO".equals(MyApp.userName) ? R.drawable.ic_youtube : R.drawable.ic_youtube_v3;
            case "com.google.android.youtube.tvkids":
                yield "XPRO".equals(MyApp.userName) ? R.drawable.ic_youtube_kids : R.drawable.ic_youtubekids_v3;
            case "com.android.music":
                yield R.drawable.ic_music_v3;
            case "com.netflix.mediaclient":
                yield "XPRO".equals(MyApp.userName) ? R.drawable.ic_netflix : R.drawable.ic_netflix_v3;
            case "com.smalls.xpluskids":
                yield "XPRO".equals(MyApp.userName) ? R.drawable.ic_xkids : R.drawable.ic_kids_v3;
            case "com.android.vending":
                yield "XPRO".equals(MyApp.userName) ? R.drawable.ic_googleplay : R.drawable.ic_googleplay_v3;
            case "com.android.rockchip", "com.softwinner.TvdFileManager", "com.droidlogic.FileBrower":
                yield "XPRO".equals(MyApp.userName) ? R.drawable.ic_explorer : R.drawable.ic_explorer_v3;
            case "com.melneza.fixturepro":
                yield R.drawable.ic_fixturepro;
            case "com.smalls.xprime":
                yield R.drawable.ic_xpro;
            case "com.smalls.xplussports":
                yield R.drawable.ic_xpro_lite;
            default:
                yield -1;
        };
    }

    /**
     * Like getPackageIconRes but with no dependence on MyApp.userName; unknown names give -1.
     */
    public static int getBuiltinPackageIconRes(String packageName) {
        return switch (packageName) {
            case "com.ionitech.airscreen":
                yield R.drawable.ic_airscreen;
            case "com.droidlogic.videoplayer":
                yield R.drawable.ic_movie_player;
            case "com.example.playback4mitv":
                yield R.drawable.icon_playback;
            case "com.droidlogic.mediacenter":
                yield R.drawable.ic_media_center;
            case "com.melneza.nbplayer":
                yield R.drawable.ic_newbox_player;
            case "com.android.xstore":
                yield R.drawable.ic_xstore;
            case "com.melneza.xbssetting":
                yield R.drawable.ic_settings;
            case "com.android.ghost":
                yield R.drawable.ic_ghost_play;
            default:
                yield -1;
        };
    }

    /**
     * Returns -1 when the app's own package can't be found.
     */
    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * Returns "" when the app's own package can't be found.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the cached icon at filesDir/cast_launcher_icon/<pkg>.png if present; otherwise it
     * queues a launcherAction request over UDP holding the package and local IP and returns null
     * at once, so callers must look again later.
     */
    public static File getCastLauncherIcon(String pkg) {
        String iconPath = MyApp.getInstance().getFilesDir().getAbsolutePath() +
                "/cast_launcher_icon" +
                File.separator + pkg + ".png";
        File iconFile = new File(iconPath);
        if (iconFile.exists()) {
            return iconFile;
        }
        Map<String, Object> outMap = new HashMap<>();
        Map<String, Object> childMap = new HashMap<>();
        childMap.put("pkg", pkg);
        childMap.put("ipAddress", getLocalIpAddress());

        outMap.put("getAppIcon", new JSONObject(childMap));

        AndroidUtils.sendDataAsync("launcherAction", new JSONObject(outMap));
        return null;
    }

    /**
     * Null, missing files and folders all report the directory type; an unknown extension falls
     * back to application/octet-stream.
     */
    public static String getMimeType(File file) {
        if (file == null || !file.exists() || file.isDirectory()) {
            return "vnd.android.document/directory";
        }

        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());

        if (TextUtils.isEmpty(extension)) {
            String filename = file.getName();
            // An empty name or one ending in a dot has no usable extension and is reported as
            // hidden.
            if ("".equals(filename) || filename.endsWith(".")) {
                return "vnd.android.document/hidden";
            }
            int dotIndex = filename.lastIndexOf(".");
            // Takes the text after the last dot in lower case: "clip.MKV" gives "mkv"; "README"
            // has no dot and ends up as octet-stream.
            if (dotIndex != -1 && dotIndex < filename.length() - 1) {
                extension = filename.substring(dotIndex + 1).toLowerCase();
            }
        }

        String type = "";
        if (!TextUtils.isEmpty(extension)) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        if (TextUtils.isEmpty(type)) {
            type = "application/octet-stream";
        }

        return type;
    }

    /**
     * Returns 32 lowercase hex characters for the 16-byte digest of the UTF-8 bytes, or "" when
     * MD5 is unavailable.
     */
    public static String md5Hex(String srcStr) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] md5Bytes = messageDigest.digest(srcStr.getBytes(StandardCharsets.UTF_8));
            StringBuilder hexValue = new StringBuilder(md5Bytes.length * 2);
            for (byte md5Byte : md5Bytes) {
                // Masking turns a signed byte such as -1 into 255, so toHexString gives "ff" and
                // not "ffffffff"; the zero before values under 16 keeps 0x0a as "0a".
                int val = md5Byte & 0xFF;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Uses the offset at this moment, daylight saving included, truncated toward zero: +5:30 gives
     * 5 and -3:30 gives -3. An unknown ID falls back to GMT and gives 0.
     */
    public static int getTimeZoneOffsetHours(String timeZoneId) {
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
        long currentTime = System.currentTimeMillis();
        int offset = timeZone.getOffset(currentTime);
        return offset / (60 * 60 * 1000);
    }

    /**
     * nextInt(7) gives 0 to 6, naming diy_bg_00 through diy_bg_06; getIdentifier returns 0 if that
     * drawable is missing.
     */
    public static int getRandomBackgroundResId(Context context) {
        Random random = new Random();
        int randomNumber = random.nextInt(7);
        return context.getResources().getIdentifier("diy_bg_0" + randomNumber, "drawable", context.getPackageName());
    }


    /**
     * Returns count distinct random ints from the inclusive range a..b, without excludeValue, in
     * random order; count is cut down when the range can't supply it.
     */
    public static ArrayList<Integer> randomDistinctInts(int count, int a, int b,
                                                        int excludeValue) {
        // Swaps the bounds so a..b is always ascending.
        if (b <= a) {
            int tmp = a;
            a = b;
            b = tmp;
        }

        int range = b - a + 1;

        if (count > range) {
            count = range;
        }

        // Example: count 5, a 1, b 5, exclude 3 gives range 5; 4 < 5, so count drops to 4 and the
        // result is the four values other than 3 in random order.
        if (excludeValue >= a && excludeValue <= b && (range - 1) < count) {
            count--;
        }

        Random rnd = new Random();
        ArrayList<Integer> result = new ArrayList<>();
        // Redraws until it finds a new allowed value, so draws take longer as the result nears the
        // range size.
        while (result.size() < count) {
            int n = rnd.nextInt(range) + a;
            if (n != excludeValue && !result.contains(n)) {
                result.add(n);
            }
        }

        return result;
    }

    /**
     * getRealSize includes system bars, giving the full display height.
     */
    public static int getScreenRealHeight(Activity context) {
        int heightDiff;
        Display display = context.getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getRealSize(p);
        heightDiff = p.y;
        return heightDiff;
    }


    public static int getScreenRealWidth(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getRealSize(p);
        return p.x;
    }

    /**
     * Reads the framework's navigation_bar_height dimension, which doesn't tell whether a bar is
     * shown; returns 0 when the resource isn't found.
     */
    public static int getNavigationBarHeight(Context context) {
        int heightDiff = 0;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            heightDiff = rs.getDimensionPixelSize(id);
        }
        return heightDiff;
    }

    /**
     * Shows each label under root (a view with android:labelFor) only while the control it names
     * shows; the control is the nearest one of that id around the label.
     */
    public static void followLabels(View root) {
        // Runs before each frame; returning true lets that frame draw.
        root.getViewTreeObserver().addOnPreDrawListener(() -> {
            followLabel(root);
            return true;
        });
    }

    /**
     * Walks the whole tree under view on every frame, syncing each label's visibility with its
     * control.
     */
    private static void followLabel(View view) {
        if (view.getLabelFor() != View.NO_ID) {
            View control = null;
            // Climbs one ancestor at a time and searches its subtree, so the nearest ancestor
            // holding a view with that id decides the control; the label can't match itself
            // because ids differ from labelFor targets only by what the layout sets.
            for (View p = view; control == null && p.getParent() instanceof View; ) {
                p = (View) p.getParent();
                control = p.findViewById(view.getLabelFor());
            }
            // Sets visibility only when it differs, so frames where nothing changed don't request
            // a new layout.
            if (control != null && view.getVisibility() != control.getVisibility()) view.setVisibility(control.getVisibility());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) followLabel(((ViewGroup) view).getChildAt(i));
        }
    }
}
