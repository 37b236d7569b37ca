/*
 * Unbound service that sets its running flag on creation and starts a KeepAliveThread given this
 * instance, then clears the flag on destruction. The thread gets a reference to the service and so
 * can reach its public fields running, enabled and counter.
 */
package com.taldeza.dv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import notify.KeepAliveThread;

import logging.Logger2;

public class KeepAliveService extends Service {
    public boolean running = false;
    public boolean enabled = true;
    public int counter = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Logger2.log("KeepAliveService", "onCreate");
        // Set before the thread starts, so the thread already sees true when it begins.
        running = true;
        new KeepAliveThread(KeepAliveService.this).start();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger2.log("KeepAliveService", "onDestroy");
        running = false;
        super.onDestroy();
    }
}
