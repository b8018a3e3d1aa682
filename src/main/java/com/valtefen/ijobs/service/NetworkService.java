/*
 * Background service whose only work is keeping one NetworkChangeReceiver registered for
 * Constant.CONNECTIVITY_ACTION broadcasts. The receiver is registered in onCreate and removed in
 * onDestroy. That pairing must stay matched, or unregistering fails or the receiver leaks.
 */
package com.valtefen.ijobs.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.valtefen.ijobs.reciever.Constant;
import com.valtefen.ijobs.reciever.NetworkChangeReceiver;

/**
 * Keeps a NetworkChangeReceiver registered for connectivity changes while it runs.
 */
public class NetworkService extends Service {

    private final NetworkChangeReceiver receiver = new NetworkChangeReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(Constant.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed, which registers
        // the receiver again in onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }
}
