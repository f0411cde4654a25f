/*
 * Keeps a UDP link with one controlling device. onStartCommand binds port 9999 and starts
 * ReceiveThread and HeartbeatThread, and both loop until onDestroy clears running and closes the
 * shared socket. Only datagrams whose sender address equals MyApp.urlPrefix are acted on. Their
 * JSON "action" and "data" fields update static state in MyApp, and the changes are announced to
 * screens as EventBus events. While urlPrefix is empty, the receiver sleeps in 100 ms steps and
 * the heartbeat sends nothing.
 */
package com.melneza.nbplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.melneza.nbplayer.MyApp;
import com.melneza.nbplayer.activity.XplusLauncherActivity;
import com.melneza.nbplayer.activity.XproLauncherActivity;
import com.melneza.nbplayer.base.BaseActivity;
import com.melneza.nbplayer.util.AndroidUtils;

import app.ads.AppBuildInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import logging.AppLog;

import top.jessi.eventbus.EventBus;
import top.jessi.eventbus.bean.EventBean;

public final class ConnectService extends Service {

  /**
   * Loop flag read by both worker threads; it is volatile so they see the false that onDestroy
   * writes on the main thread.
   */
  public volatile boolean running = true;
  public java.net.DatagramSocket socket = null;

  public ConnectService() {
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Binding is not offered, so the service only runs when started.
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The flag is cleared before the socket closes, so a receive that throws on the closed socket
    // ends the loop instead of waiting again.
    running = false;

    if (socket != null) {
      if (!socket.isClosed()) {
        socket.close();
      }
      socket.disconnect();
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    try {
      // Created unbound so the receive buffer and address reuse can be set first; SO_REUSEADDR
      // only takes effect when set before bind.
      socket = new DatagramSocket(null);
      socket.setReceiveBufferSize(4096);
      socket.setReuseAddress(true);
      socket.bind(new java.net.InetSocketAddress(9999));
      // The threads start only after a successful bind; if any socket step throws, neither of them
      // runs.
      new ReceiveThread().start();
      new HeartbeatThread().start();
    } catch (SocketException e) {
      e.printStackTrace();
    }
    return super.onStartCommand(intent, flags, startId);
  }

  public class ReceiveThread extends Thread {
    @Override
    public void run() {
      while (running) {
        try {
          if(!TextUtils.isEmpty(MyApp.urlPrefix)){
            // Buffer is 4 KB. A longer datagram is cut to this length, its JSON then fails to
            // parse, and the catch below drops it.
            java.net.DatagramPacket packet = new java.net.DatagramPacket(new byte[4 * 1024], 4 * 1024);
            socket.receive(packet);
            String host = packet.getAddress().getHostAddress();
            // Packets from any other sender are read and discarded.
            if(MyApp.urlPrefix.equals(packet.getAddress().getHostAddress())){
              String receiveData = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
              AppLog.i("receiveData -- " + host + " -- " + receiveData);
              // The two acknowledgement replies skip parsing but still mark the link as running
              // and playing below.
              if (!"success".equals(receiveData) && !"successful".equals(receiveData)) {
                JSONObject jsonObject = new JSONObject(receiveData);
                String action = jsonObject.optString("action");
                String dataStr = jsonObject.optString("data");
                switch (action) {
                  case "launcherData":
                    // "backHome" first leaves an active projection. Only when no projection is
                    // active does it open a launcher, and then only if no message is pending,
                    // settings have arrived and the build is neither IPTV variant.
                    if ("backHome".equals(dataStr)) {
                      if (MyApp.isProjecting) {
                        MyApp.isProjecting = false;
                        MyApp.cachedKey = "";
                        MyApp.configJson= null;
                        EventBus.getDefault().post(new EventBean("exitProjectingScreen", ""));
                      } else {
                        if (TextUtils.isEmpty(MyApp.lastMessage) && MyApp.settingsJson != null) {
                          if (!AppBuildInfo.isNbPlayerIptv && !AppBuildInfo.isNbPlayerIptvLegacy) {
                            // A clientName of "XPRO" selects XproLauncherActivity; any other name,
                            // including an empty one, selects XplusLauncherActivity.
                            if ("XPRO".equals(MyApp.userName)) {
                              BaseActivity.getInstance().navigateTo(XproLauncherActivity.class);
                            } else {
                              BaseActivity.getInstance().navigateTo(XplusLauncherActivity.class);
                            }
                          }
                        }
                      }
                    } else {
                      JSONObject dataObj = new JSONObject(dataStr);
                      //判断launcherData是否变化
                      boolean b = MyApp.settingsJson == null || !MyApp.settingsJson.toString().equals(dataObj.toString());
                      // Settings are compared by their serialized text, so a payload identical to
                      // the stored one is ignored and goToLauncher fires only on a change. An
                      // empty object "{}" is never stored, even when it differs.
                      if (b && dataObj.length() > 0 && dataObj != MyApp.settingsJson) {
                        MyApp.settingsJson = new JSONObject(dataStr);
                        // The credentials come from the keys mac, sn and clientName; a missing key
                        // gives an empty string.
                        MyApp.userPassword = dataObj.optString("mac");
                        MyApp.userToken = dataObj.optString("sn");
                        MyApp.userName = dataObj.optString("clientName");
                        EventBus.getDefault().post(new EventBean("goToLauncher", ""));
                      }
                    }
                    break;
                  // Every videoData message switches to projection mode and replaces the whole
                  // config, whether or not it changed.
                  case "videoData":
                    MyApp.isProjecting = true;
                    MyApp.configJson = new JSONObject(dataStr);
                    EventBus.getDefault().post(new EventBean("toUpDateVideoData", ""));
                    break;
                }
              }
              MyApp.isRunning = true;
              MyApp.isPlaying = true;
            }
          } else {
            // No box chosen yet: wait, rather than spin (a spinning read may never see the address).
            AndroidUtils.sleepQuietly(100L);
          }
        } catch (Exception e) {
          // Any failure, such as invalid JSON or a closed socket, is printed, and the loop tries
          // again while running is true.
          e.printStackTrace();
        }
      }
    }
  }

  public class HeartbeatThread extends Thread {
    @Override
    public void run() {
      while (running) {
        if(!TextUtils.isEmpty(MyApp.urlPrefix)) {
          // The first heartbeat goes out as soon as the thread sees a host, then one follows every
          // 30 s.
          AndroidUtils.sendDataAsync("connect", null);
        }
        // The thread sleeps even when no host is set, so a newly chosen host can wait up to 30 s
        // for its first heartbeat.
        AndroidUtils.sleepQuietly(30000L);
      }
    }
  }
}
