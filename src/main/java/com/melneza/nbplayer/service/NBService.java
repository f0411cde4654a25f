package com.melneza.nbplayer.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.melneza.nbplayer.activity.PlayerActivity;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.util.AndroidUtils;
import com.melneza.nbplayer.util.BackgroundExecutor;
import com.melneza.nbplayer.util.NsdDiscovery;

import app.ads.AppBuildInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import logging.AppLog;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.Subscriber;
import top.jessi.eventbus.bean.EventBean;

/**
 * The box side of the phone remote (TV mode only). Registers "<model>-<ip>" over NSD, answers every
 * UDP message on port 9999 with "success" (the phone resends until a reply comes), and acts on it:
 * pushUrl opens PlayerActivity, controlPushAction goes to the player as the
 * "com.melneza.push.control" broadcast, key names act on the current screen, requestLauncherData
 * gets this device's launcher data. Player and home events go back to the last phone heard.
 */
public final class NBService extends Service {
    public static final int PORT = 9999;
    /**
     * The address the socket binds; null (a box) binds every address. The phone's ConnectService
     * holds the same fixed port, so where both sides share one machine (the tests, on loopback) the
     * box is given an address of its own, e.g. 127.0.0.2: a datagram goes to the socket bound to
     * its exact address, everything else to ConnectService's.
     */
    public static String bindHost;
    public volatile boolean running = true;
    public DatagramSocket socket;
    public volatile InetAddress phone;
    /** true means the child lock is open; the phone's "childLock" action toggles it. */
    public boolean childStatus = true;
    public NsdManager.RegistrationListener nsdListener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (socket == null) {
            try {
                socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                socket.bind(bindHost == null ? new InetSocketAddress(PORT) : new InetSocketAddress(bindHost, PORT));
                new Thread(this::receiveLoop).start();
                EventBus.getDefault().register(this);
                registerNsd();
            } catch (Exception e) {
                e.printStackTrace();
                if (socket != null && !socket.isBound()) {
                    socket.close();
                    socket = null;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        EventBus.getDefault().unregister(this);
        if (nsdListener != null) {
            try {
                ((NsdManager) getSystemService(NSD_SERVICE)).unregisterService(nsdListener);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (socket != null) {
            socket.close();
        }
    }

    public final void registerNsd() {
        NsdServiceInfo info = new NsdServiceInfo();
        info.setServiceName(AppBuildInfo.deviceId + "-" + (bindHost == null ? AndroidUtils.getLocalIpAddress() : bindHost));
        info.setServiceType(NsdDiscovery.SERVICE_TYPE);
        info.setPort(PORT);
        nsdListener = new NsdManager.RegistrationListener() {
            @Override
            public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            }

            @Override
            public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
            }

            @Override
            public void onServiceRegistered(NsdServiceInfo serviceInfo) {
            }

            @Override
            public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
            }
        };
        ((NsdManager) getSystemService(NSD_SERVICE)).registerService(info, NsdManager.PROTOCOL_DNS_SD, nsdListener);
    }

    private void receiveLoop() {
        byte[] buf = new byte[4 * 1024];
        while (running) {
            try {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                String msg = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                AppLog.i("NBService receive -- " + packet.getAddress().getHostAddress() + " -- " + msg);
                if ("success".equals(msg) || "successful".equals(msg)) {
                    continue;
                }
                phone = packet.getAddress();
                send("success");
                handle(msg);
            } catch (Exception e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** A message is a bare key name ("connect", "ok", ...) or {"action":..,"data":..}. */
    public final void handle(String msg) throws JSONException {
        if (!msg.startsWith("{")) {
            handler.post(() -> onKey(msg));
            return;
        }
        JSONObject json = new JSONObject(msg);
        String data = json.optString("data");
        switch (json.optString("action")) {
            case "pushUrl": {
                Bundle bundle = new Bundle();
                bundle.putString("pushData", data);
                handler.post(() -> {
                    if (BaseActivity.getInstance() != null) {
                        BaseActivity.getInstance().navigateWithBundle(PlayerActivity.class, bundle);
                    }
                });
                break;
            }
            case "controlPushAction":
                sendBroadcast(new Intent("com.melneza.push.control").setPackage(getPackageName())
                        .putExtra("controlPushAction", msg));
                break;
            case "requestLauncherData":
                send(new JSONObject().put("action", "launcherData").put("data", launcherData().toString()).toString());
                break;
            case "launcherAction":
                if (data.contains("childLock")) {
                    childStatus = !childStatus;
                }
                break;
            case "openApp": {
                Intent intent = getPackageManager().getLaunchIntentForPackage(data);
                if (intent != null) {
                    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                break;
            }
        }
    }

    /** mac, sn, clientName, timeZone, childStatus, topItemList, installedList, launcherBackground. */
    public final JSONObject launcherData() throws JSONException {
        JSONObject installed = new JSONObject();
        JSONObject top = new JSONObject();
        PackageManager pm = getPackageManager();
        // Xpro shows six top slots, Xplus four; the last one is the "+" slot (an empty package name).
        int slots = "XPRO".equals(AppBuildInfo.deviceId) ? 5 : 3;
        for (ResolveInfo ri : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            String name = String.valueOf(ri.loadLabel(pm));
            installed.put(ri.activityInfo.packageName, name);
            if (top.length() < slots) {
                top.put(ri.activityInfo.packageName, name);
            }
        }
        top.put("", "");
        return new JSONObject().put("mac", AppBuildInfo.deviceModel).put("sn", AppBuildInfo.deviceBrand)
                .put("clientName", AppBuildInfo.deviceId).put("timeZone", TimeZone.getDefault().getID())
                .put("childStatus", childStatus).put("topItemList", top).put("installedList", installed)
                .put("launcherBackground", "");
    }

    /** Keys run on the main looper in the current screen; arrows not handled there move focus. */
    public final void onKey(String key) {
        int code, dir = 0;
        switch (key) {
            case "home":
                startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            case "soundplus":
            case "soundLess":
                ((AudioManager) getSystemService(AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        "soundplus".equals(key) ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return;
            case "menu": code = KeyEvent.KEYCODE_MENU; break;
            case "ok": code = KeyEvent.KEYCODE_DPAD_CENTER; break;
            case "back": code = KeyEvent.KEYCODE_BACK; break;
            case "left": code = KeyEvent.KEYCODE_DPAD_LEFT; dir = View.FOCUS_LEFT; break;
            case "right": code = KeyEvent.KEYCODE_DPAD_RIGHT; dir = View.FOCUS_RIGHT; break;
            case "up": code = KeyEvent.KEYCODE_DPAD_UP; dir = View.FOCUS_UP; break;
            case "down": code = KeyEvent.KEYCODE_DPAD_DOWN; dir = View.FOCUS_DOWN; break;
            default: return;
        }
        BaseActivity activity = BaseActivity.getInstance();
        if (activity == null) {
            return;
        }
        if (!activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code)) && dir != 0) {
            View focused = activity.getCurrentFocus();
            View next = focused == null ? null : focused.focusSearch(dir);
            if (next != null) {
                next.requestFocus(dir);
            }
        }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** The player's "playerData" and the home screen's "backHome" carry the phone's JSON as "data". */
    @Subscriber
    public void onEventMainThread(EventBean<?> event) {
        if (("playerData".equals(event.getMessage()) || "backHome".equals(event.getMessage()))
                && event.getData() instanceof Bundle) {
            String data = ((Bundle) event.getData()).getString("data");
            BackgroundExecutor.getInstance().execute(() -> send(data));
        }
    }

    /** To the phone's ConnectService, which listens on the same port. */
    public final void send(String text) {
        InetAddress to = phone;
        if (to == null || text == null || socket == null) {
            return;
        }
        try {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(bytes, bytes.length, to, PORT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
