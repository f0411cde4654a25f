package com.melneza.nbplayer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubs.server.IptvServer;

/**
 * Starts the stand-in IPTV server once per test run, before any Robolectric sandbox (so before
 * MyApp.onCreate), and points the app's provider hosts at it through the nbplayer.server setting.
 * Tests read the same URL as the Xtream portal's address.
 */
public class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        if (System.getProperty("nbplayer.server") == null) {
            IptvServer server = IptvServer.startOn(0);
            System.setProperty("nbplayer.server", "http://127.0.0.1:" + server.getListeningPort());
        }
    }
}
