/*
 * Takes the scanned text as the connection address, clears the model and starts the same connect
 * poll as a typed address.
 */
package com.melneza.nbplayer.activity;

import com.melneza.nbplayer.MyApp;

import top.jessi.scan.utils.ScanManager;

public class ScanResultCallback extends ScanManager.ScanCallback {
    public final ConnectActivity activity;

    public ScanResultCallback(ConnectActivity connectActivity) {
        this.activity = connectActivity;
    }

    @Override 
    public void onResult(String str) {
        MyApp.urlPrefix = str;
        MyApp.userName = null;
        ConnectActivity.connectFromScan(this.activity);
    }
}
