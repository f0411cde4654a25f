package com.melneza.nbplayer.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the boxes on the local network over DNS-SD. Each box's service name is "<model>-<ip>";
 * the consumer gets the whole current list (on NsdManager's thread) whenever a service is found
 * or lost.
 */
public final class NsdDiscovery {
    /**
     * The code never names the service type; this one is chosen here, and the box side must
     * register its service under the same type.
     */
    public static final String SERVICE_TYPE = "_nbplayer._tcp.";
    @SuppressLint("StaticFieldLeak")
    private static NsdDiscovery instance;
    private final NsdManager nsdManager;
    private final List<NsdServiceInfo> services = new ArrayList<>();
    private NsdManager.DiscoveryListener listener;

    private NsdDiscovery(Context context) {
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    }

    public static synchronized NsdDiscovery getInstance(Context context) {
        if (instance == null) {
            instance = new NsdDiscovery(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void startDiscovery(Consumer<List<NsdServiceInfo>> consumer) {
        stopDiscovery();
        services.clear();
        listener = new NsdManager.DiscoveryListener() {
            @Override
            public void onServiceFound(NsdServiceInfo info) {
                update(consumer, info, true);
            }

            @Override
            public void onServiceLost(NsdServiceInfo info) {
                update(consumer, info, false);
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
            }

            @Override
            public void onDiscoveryStarted(String serviceType) {
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
            }
        };
        nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, listener);
    }

    private void update(Consumer<List<NsdServiceInfo>> consumer, NsdServiceInfo info, boolean found) {
        List<NsdServiceInfo> copy;
        synchronized (this) {
            for (int i = services.size() - 1; i >= 0; i--) {
                if (services.get(i).getServiceName().equals(info.getServiceName())) {
                    services.remove(i);
                }
            }
            if (found) {
                services.add(info);
            }
            copy = new ArrayList<>(services);
        }
        consumer.accept(copy);
    }

    public synchronized void stopDiscovery() {
        if (listener != null) {
            try {
                nsdManager.stopServiceDiscovery(listener);
            } catch (IllegalArgumentException e) {
                // the discovery never started (start failed)
            }
            listener = null;
        }
    }
}
