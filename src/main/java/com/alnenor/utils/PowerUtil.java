/*
 * Both readers fetch the last sticky battery intent by registering a null receiver; this registers
 * nothing and returns null while no battery broadcast has been sent.
 */
package com.alnenor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Reads the battery state from the system's sticky battery broadcast.
 */
public class PowerUtil {

    public static boolean isCharging(Context context) {
        Intent battery = batteryStatus(context);
        // Any non-zero plug source, whether AC, USB or wireless, counts as charging.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    /**
     * The charge in percent, 0 while the system has not told it.
     */
    public static int getLevel(Context context) {
        Intent battery = batteryStatus(context);
        if (battery == null) {
            return 0;
        }
        // For example, level 45 on scale 100 gives 45 and level 7 on scale 10 gives 70; a missing
        // scale defaults to 100.
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    private static Intent batteryStatus(Context context) {
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
