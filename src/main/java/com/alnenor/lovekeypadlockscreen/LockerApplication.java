/*
 * Sets up the ad managers on every process start, and starts the lock service and background
 * keep-alive machinery only when the isActivate preference is set.
 */
package com.alnenor.lovekeypadlockscreen;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alnenor.hellodaemon.DaemonEnv;
import com.alnenor.task.ExecuteTaskManager;

public class LockerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AdInterstitialManager.getInstance().initAdUnitIds(getString(R.string.admob_interstitial_id));

        AdInterstitialManager.init(this, "YOUR_TEST_DEVICE_ID");
        AdAppOpenManager.init(this);

        //start LockerService
        SharedPreferences sharedPreferences = getSharedPreferences("androidlock_prefs", Context.MODE_PRIVATE);
        // Reads the androidlock_prefs file; if isActivate is false, no service or daemon is
        // started here.
        boolean isActivate = sharedPreferences.getBoolean("isActivate", false);
        if (isActivate) {
            LockerService.startService(this);
            ExecuteTaskManager.getInstance().init();

            DaemonEnv.initialize(this, TraceService.class, 360000);
            // The stop flag is cleared before startServiceMayBind, so the trace service starts
            // with it set to false.
            TraceService.sShouldStopService = false;
            DaemonEnv.startServiceMayBind(TraceService.class);
        }
    }
}
