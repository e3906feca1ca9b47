/*
 * Registers a screen-off receiver for as long as the service lives, and every start command posts
 * a minimal notification and enters the foreground. From Android 8 on, startService uses
 * startForegroundService, which obliges onStartCommand to call startForeground within a few
 * seconds.
 */
package com.alnenor.lovekeypadlockscreen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

/**
 * While it runs, the screen turning off opens the lock screen. A foreground service, so that it
 * keeps running in the background, and sticky, so that the system starts it again.
 */
public class LockerService extends Service {

    private static final String CHANNEL_ID = "locker";

    /**
     * The platform delivers screen-off only to receivers registered at run time, so this receiver
     * exists only while the service does.
     */
    private final BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LockerActivity.startActivity(context);
        }
    };

    public static void startService(Context context) {
        Intent intent = new Intent(context, LockerService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mScreenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel that already exists adds no second one, so every start can repeat
            // the call.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // Runs on every start command, sticky restarts included; the fixed id 1 makes each call
        // replace the same notification.
        startForeground(1, builder.setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Lock screen is on")
                .build());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate; after this, turning the screen off starts
        // nothing.
        unregisterReceiver(mScreenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null, so the service can only be started, not bound.
        return null;
    }
}
