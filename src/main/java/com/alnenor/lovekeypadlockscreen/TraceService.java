/*
 * Each start either relaunches LockerService and asks to be restarted, or, once sShouldStopService
 * is set, stops itself and asks not to be restarted. stopService sets the flag before it tears
 * down the alarm and the binding.
 */
package com.alnenor.lovekeypadlockscreen;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.alnenor.hellodaemon.DaemonEnv;

/**
 * Keep-alive service that DaemonEnv starts each wake-up: while sShouldStopService is false it
 * keeps LockerService running.
 */
public class TraceService extends Service {

    public static boolean sShouldStopService;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (sShouldStopService) {
            stopSelf();
            return START_NOT_STICKY;
        }
        LockerService.startService(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A non-null binder, so the binding that DaemonEnv makes actually connects.
        return new Binder();
    }

    /**
     * Ends this service and its wake-ups.
     */
    public static void stopService() {
        sShouldStopService = true;
        DaemonEnv.stopService(TraceService.class);
    }
}
