package com.example.yimu.tdfdoc.keeplive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started service that keeps the app's process alive in the background (so chat and push keep
 * running); the system restarts it if it is killed.
 */
public class MyLiveService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
