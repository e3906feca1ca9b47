/*
 * Settings screen that reads on/off flags from sharedPreferences, shows them as icons, and flips
 * them on tap. Activating the lock screen goes through a permission chain, then starts or stops
 * the locker and daemon services and keeps "isActivate" in step. The passcode screen is launched
 * with request codes 0, 1 and 2, and onActivityResult updates "isHome" or "isActivate" only on
 * RESULT_OK. init runs on each creation and re-applies the stored activation state to the
 * services.
 */
package com.alnenor.lovekeypadlockscreen;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnenor.hellodaemon.DaemonEnv;
import com.alnenor.task.ExecuteTaskManager;

public class SettingActivity extends AdBasedActivity  {

    /**
     * Same key PasscodeActivity uses to store and read the passcode string.
     */
    public static final String PASS = "password";
    private TextView tvActivate, tvAppName, tvPattern, tvSound, tvBatteryInfo, tvFormat, tvPrivacy, tvDback;
    private ImageView ivActivate, ivPattern, ivSound, ivBattery, ivFormat ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pattern_setting_layout);

        init();
        AdNativeManager.showNativeAd(this, findViewById(R.id.adLayout),getString(R.string.admob_native_id), false);

    }

    private void init() {
        // Loaded from the app assets; createFromAsset throws if the font file is not there.
        Typeface font = Typeface.createFromAsset(getAssets(), "LockClock.ttf");

        tvAppName = findViewById(R.id.appName);
        tvAppName.setTypeface(font);

        tvActivate = findViewById(R.id.tvActivate);
        tvActivate.setTypeface(font);

        tvPattern = findViewById(R.id.tvPattern);
        tvPattern.setTypeface(font);

        tvSound = findViewById(R.id.tvSound);
        tvSound.setTypeface(font);

        tvBatteryInfo = findViewById(R.id.tvBattery);
        tvBatteryInfo.setTypeface(font);

        tvFormat = findViewById(R.id.tvFormat);
        tvFormat.setTypeface(font);

        tvPrivacy = findViewById(R.id.tvPrivacy);
        tvPrivacy.setTypeface(font);

        tvDback = findViewById(R.id.tvDBack);
        tvDback.setTypeface(font);

        ivActivate = findViewById(R.id.ivActivate);
        boolean activateStatus = sharedPreferences.getBoolean("isActivate", false);
        // Services are started or stopped on each onCreate so they match the stored flag, not only
        // when the user toggles it.
        if (activateStatus) {
            ivActivate.setImageResource(com.alnenor.R.drawable.on);
            serviceStarter();
        } else {
            ivActivate.setImageResource(com.alnenor.R.drawable.off);
            serviceStopper();
        }

        ivPattern = findViewById(R.id.ivPattern);
        // isHome records whether a passcode has been set; it drives the pattern icon and whether
        // PasscodeActivity is opened to verify.
        boolean isPassSet = sharedPreferences.getBoolean("isHome", false);
        if (isPassSet) {
            ivPattern.setImageResource(com.alnenor.R.drawable.on);

        } else {
            ivPattern.setImageResource(com.alnenor.R.drawable.off);
        }

        ivSound = findViewById(R.id.ivSound);
        boolean isVolumeSet = sharedPreferences.getBoolean("isSound", false);
        if (isVolumeSet) {
            ivSound.setImageResource(com.alnenor.R.drawable.on);


        } else {
            ivSound.setImageResource(com.alnenor.R.drawable.off);
        }

        ivBattery = findViewById(R.id.ivBattery);
        boolean isBatteryInfo = sharedPreferences.getBoolean("isBattery", false);
        if (isBatteryInfo) {
            ivBattery.setImageResource(com.alnenor.R.drawable.on);
        } else {
            ivBattery.setImageResource(com.alnenor.R.drawable.off);
        }

        ivFormat = findViewById(R.id.ivFormat);
        // With no stored value the 24-hour icon is shown.
        boolean is_12 = sharedPreferences.getBoolean("is_12", false);
        if (is_12) {
            ivFormat.setImageResource(com.alnenor.R.drawable.h_12);
        } else {
            ivFormat.setImageResource(com.alnenor.R.drawable.h_24);
        }
    }

    public void onActivate(View view) {
        // On Android 13 and later the notification permission is asked first with code 101; its
        // grant leads on to READ_PHONE_STATE with code 100, so both paths end at code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            askForPermission(android.Manifest.permission.POST_NOTIFICATIONS, 101);
        } else {
            askForPermission(android.Manifest.permission.READ_PHONE_STATE, 100);
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);

        if (requestCode == 101) {
            askForPermission(android.Manifest.permission.READ_PHONE_STATE, 100);
        } else if (requestCode == 100) {
            // Code 100 toggles activation: an active lock is turned off, an inactive one is turned
            // on.
            boolean activateStatus = sharedPreferences.getBoolean("isActivate", false);

            if (activateStatus) {
                boolean isPassSet = sharedPreferences.getBoolean("isHome", false);

                // With a passcode set, turning off needs verification; the flag is cleared only
                // when PasscodeActivity returns RESULT_OK for request 2.
                if (isPassSet) {
                    Intent intent = new Intent(this, PasscodeActivity.class);

                    startActivityForResultAd(intent, 2);

                } else {
                    ivActivate.setImageResource(com.alnenor.R.drawable.off);

                    sharedPreferences.edit().putBoolean("isActivate", false).apply();
                    serviceStopper();
                    Toast.makeText(getBaseContext(), "Lock screen disabled", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Without overlay permission the system settings page is opened and activation
                    // goes no further on this call; the user must activate again after granting
                    // it.
                    if (!Settings.canDrawOverlays(this)) {
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName())), 1234);
                    } else {
                        ivActivate.setImageResource(com.alnenor.R.drawable.on);

                        sharedPreferences.edit().putBoolean("isActivate", true).apply();
                        serviceStarter();
                        Toast.makeText(getBaseContext(), "Lock screen enabled", Toast.LENGTH_SHORT).show();

                        // After enabling, the user is sent straight to set a passcode under
                        // request 1.
                        passcodeActivation();
                    }
                } else {
                    ivActivate.setImageResource(com.alnenor.R.drawable.on);

                    sharedPreferences.edit().putBoolean("isActivate", true).apply();
                    serviceStarter();
                    Toast.makeText(getBaseContext(), "Lock screen enabled", Toast.LENGTH_SHORT).show();

                    passcodeActivation();
                }
            }
        }

    }

    /**
     * Stops LockerService, the trace service and the task manager, undoing what serviceStarter
     * starts.
     */
    private void serviceStopper() {
        Intent lockIntent = new Intent(this, LockerService.class);

        stopService(lockIntent);
        TraceService.stopService();
        ExecuteTaskManager.getInstance().doDestroy();



    }

    private void serviceStarter() {
        LockerService.startService(this);
        ExecuteTaskManager.getInstance().init();

        DaemonEnv.initialize(this, TraceService.class, 360000);
        // The stop flag is reset to false before the daemon is started.
        TraceService.sShouldStopService = false;
        DaemonEnv.startServiceMayBind(TraceService.class);
    }

    public void onPrivacyClick(View view) {
        openPrivacyPolicy();
    }

    public void onSetPattern(View view) {
        // With a passcode set, a tap verifies it (request 0) and on success clears isHome;
        // otherwise set mode starts.
        boolean isPassSet = sharedPreferences.getBoolean("isHome", false);

        if (isPassSet) {
            Intent intent = new Intent(getActivityContext(), PasscodeActivity.class);
            startActivityForResultAd(intent, 0);
        } else {
            passcodeActivation();
        }

    }

    private void passcodeActivation() {
        Intent intent = new Intent(this, PasscodeActivity.class);
        intent.putExtra("set", true);
        startActivityForResultAd(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves flags and icons unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Request 1: PasscodeActivity has already saved the passcode, so only the isHome
                // flag and icon are updated here.
                sharedPreferences.edit().putBoolean("isHome", true).apply();
                ivPattern.setImageResource(com.alnenor.R.drawable.on);
                Toast.makeText(this, "Passcode set successfully", Toast.LENGTH_SHORT).show();
            } else if (requestCode == 0) {

                // Request 0: the existing passcode was verified, so the passcode requirement is
                // switched off.
                sharedPreferences.edit().putBoolean("isHome", false).apply();
                ivPattern.setImageResource(com.alnenor.R.drawable.off);

            } else if (requestCode == 2) {
                // Request 2: verified before deactivation, so the lock is turned off and its
                // services are stopped.
                ivActivate.setImageResource(com.alnenor.R.drawable.off);

                sharedPreferences.edit().putBoolean("isActivate", false).apply();
                serviceStopper();
                Toast.makeText(getBaseContext(), "Lock screen disabled", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onSound(View view) {

        // Each toggle reads the stored flag, writes its inverse with apply, and sets the icon to
        // the new value; onTimeFormat and onBatteryInfo follow the same steps.
        boolean isVolumeSet = sharedPreferences.getBoolean("isSound", false);
        if (isVolumeSet) {
            ivSound.setImageResource(com.alnenor.R.drawable.off);
            sharedPreferences.edit().putBoolean("isSound", false).apply();
        } else {
            ivSound.setImageResource(com.alnenor.R.drawable.on);
            sharedPreferences.edit().putBoolean("isSound", true).apply();
        }

    }

    public void onTimeFormat(View view) {
        boolean is_12 = sharedPreferences.getBoolean("is_12", false);
        if (is_12) {
            ivFormat.setImageResource(com.alnenor.R.drawable.h_24);
            sharedPreferences.edit().putBoolean("is_12", false).apply();
        } else {
            ivFormat.setImageResource(com.alnenor.R.drawable.h_12);
            sharedPreferences.edit().putBoolean("is_12", true).apply();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed to showExitDialog rather than the default finish.
        showExitDialog("https://policy.example/privacy-policy");
    }

    public void onBatteryInfo(View view) {
        boolean isBatteryInfo = sharedPreferences.getBoolean("isBattery", false);
        if (isBatteryInfo) {
            ivBattery.setImageResource(com.alnenor.R.drawable.off);
            sharedPreferences.edit().putBoolean("isBattery", false).apply();
        } else {
            ivBattery.setImageResource(com.alnenor.R.drawable.on);
            sharedPreferences.edit().putBoolean("isBattery", true).apply();
        }
    }

    public void onBackgroundClick(View view) {
        // Starts WallpaperActivity through startActivityAd; no result is awaited.
        startActivityAd(new Intent(getActivityContext(), WallpaperActivity.class));
    }

}
