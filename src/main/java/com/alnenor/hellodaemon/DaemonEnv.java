/*
 * Holds the application context, the keep-alive service class and the wake-up interval that
 * initialize sets, so initialize must run before startServiceMayBind. Each start first tries a
 * plain start, then binds once through a shared connection, then schedules a repeating
 * elapsed-time alarm that starts the service again. stopService undoes all three and clears the
 * connection, so a later start binds anew.
 */
package com.alnenor.hellodaemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * Keeps a service alive: starts it, binds to it and wakes it again every interval.
 */
public class DaemonEnv {

    private static Context sApp;
    private static Class<? extends Service> sServiceClass;
    private static int sWakeUpInterval;
    private static ServiceConnection sConnection;

    public static void initialize(Context app, Class<? extends Service> serviceClass, int wakeUpInterval) {
        // The application context rather than the caller, so the static field keeps no activity.
        sApp = app.getApplicationContext();
        sServiceClass = serviceClass;
        sWakeUpInterval = wakeUpInterval;
    }

    public static void startServiceMayBind(Class<? extends Service> serviceClass) {
        Intent intent = new Intent(sApp, serviceClass);
        try {
            sApp.startService(intent);
        } catch (IllegalStateException backgroundStartNotAllowed) {
            // Android 8 refuses starts from the background; the binding below still creates it.
        }
        // Only the first call binds; later calls only restart the service and reschedule the
        // alarm.
        if (sConnection == null) {
            sConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            sApp.bindService(intent, sConnection, Context.BIND_AUTO_CREATE);
        }
        // The PendingIntent is equal on every call, so each call replaces the earlier alarm
        // instead of adding one; the first wake-up comes one interval from now, for example 360000
        // ms later.
        alarmManager().setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + sWakeUpInterval, sWakeUpInterval, wakeUpIntent());
    }

    /**
     * Ends the wake-ups, the binding and the service itself.
     */
    public static void stopService(Class<? extends Service> serviceClass) {
        // Settings stops it at start whenever the lock is off, also when nothing was started.
        if (sApp == null) {
            return;
        }
        alarmManager().cancel(wakeUpIntent());
        if (sConnection != null) {
            sApp.unbindService(sConnection);
            sConnection = null;
        }
        sApp.stopService(new Intent(sApp, serviceClass));
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) sApp.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Always targets the class given to initialize, not a method argument. Request code 0 with
     * FLAG_UPDATE_CURRENT gives an equal PendingIntent on every call, which is how cancel in
     * stopService finds the scheduled alarm.
     */
    private static PendingIntent wakeUpIntent() {
        return PendingIntent.getService(sApp, 0, new Intent(sApp, sServiceClass),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
