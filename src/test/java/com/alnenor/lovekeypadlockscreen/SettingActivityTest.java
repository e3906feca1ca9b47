/*
 * Robolectric tests for SettingActivity, the settings screen where each switch row pairs an image
 * (on/off, or h_12 for the clock format) with a boolean in "androidlock_prefs". Tests preset
 * preferences and open the activity, then tap rows through tap(). They check the stored flags, the
 * drawable each image was made from, and the intents, services and results Robolectric recorded.
 * Flows that need PasscodeActivity are followed only as far as the intent started for a result.
 * The answer is fed back with receiveResult, so SettingActivity's result handling runs without the
 * passcode screen. Request codes 0, 1 and 2 tell apart removing the passcode, setting a new one
 * and confirming deactivation.
 */
package com.alnenor.lovekeypadlockscreen;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same file the activity writes, so presets here are what it reads in setup() and assertions
     * see what it saved.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("androidlock_prefs", Context.MODE_PRIVATE);

    private SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Taps the row that holds the given text, as a person does. */
    private static void tap(Activity activity, int textId) {
        ((View) activity.findViewById(textId).getParent()).performClick();
    }

    /**
     * Compares images by resource entry name, such as "on" or "off", using Robolectric's record of
     * the resource id a drawable was created from, rather than by pixels.
     */
    private static String image(Activity activity, int imageId) {
        ImageView view = activity.findViewById(imageId);
        return activity.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /**
     * Each call pops the next recorded service start, so consecutive calls read starts in the
     * order they happened; when none is left, getNextStartedService gives null and the call fails.
     */
    private String nextService() {
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void showsSavedSwitchesAndStartsServicesWhenActive() {
        // isActivate, isHome and is_12 are set before open() so the first drawing shows them;
        // isSound is left unset and shows off.
        prefs.edit().putBoolean("isActivate", true).putBoolean("isHome", true).putBoolean("is_12", true).commit();
        SettingActivity activity = open();

        assertEquals("on", image(activity, R.id.ivActivate));
        assertEquals("on", image(activity, R.id.ivPattern));
        assertEquals("off", image(activity, R.id.ivSound));
        assertEquals("h_12", image(activity, R.id.ivFormat));
        // Being active at start makes the activity start LockerService and then TraceService, in
        // that order.
        assertEquals(LockerService.class.getName(), nextService());
        assertEquals(TraceService.class.getName(), nextService());
    }

    @Test
    public void activatingAsksPermissionsThenLeadsToSettingPasscode() {
        SettingActivity activity = open();
        // Activation runs a permission chain: notifications first, then phone state, each
        // requested only after the previous result arrives.
        tap(activity, R.id.tvActivate);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // grantPermissions changes what later permission checks report, but Robolectric does not
        // answer the request, so onRequestPermissionsResult is called by hand.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        // Without the overlay permission the system screen for it opens and nothing is turned on.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(prefs.getBoolean("isActivate", false));

        // With overlays allowed and both permissions granted, a second tap turns activation on at
        // once, starts LockerService and asks for a new passcode with request code 1 and set=true.
        ShadowSettings.setCanDrawOverlays(true);
        tap(activity, R.id.tvActivate);
        assertTrue(prefs.getBoolean("isActivate", false));
        assertEquals("on", image(activity, R.id.ivActivate));
        assertEquals(LockerService.class.getName(), nextService());

        ShadowActivity.IntentForResult setPasscode = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, setPasscode.requestCode);
        assertTrue(setPasscode.intent.getBooleanExtra("set", false));
        // A cancelled set leaves isHome false and only RESULT_OK turns the passcode switch on, so
        // the same intent can be answered twice here.
        shadowOf(activity).receiveResult(setPasscode.intent, Activity.RESULT_CANCELED, null);
        assertFalse(prefs.getBoolean("isHome", false));
        shadowOf(activity).receiveResult(setPasscode.intent, Activity.RESULT_OK, null);
        assertTrue(prefs.getBoolean("isHome", false));
        assertEquals("on", image(activity, R.id.ivPattern));
    }

    @Test
    public void deactivatingWithPasscodeAsksForItFirst() {
        // Both permissions are granted up front, so the tap goes straight to the deactivation
        // path.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_PHONE_STATE);
        prefs.edit().putBoolean("isActivate", true).putBoolean("isHome", true).commit();
        SettingActivity activity = open();
        // With isHome true, switching activation off first asks for the passcode (request code 2,
        // no set extra) and changes nothing until RESULT_OK. Then isActivate is cleared, the image
        // shows off and LockerService is stopped.
        tap(activity, R.id.tvActivate);

        ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, check.requestCode);
        assertFalse(check.intent.hasExtra("set"));
        assertTrue(prefs.getBoolean("isActivate", false));
        shadowOf(activity).receiveResult(check.intent, Activity.RESULT_OK, null);
        assertFalse(prefs.getBoolean("isActivate", false));
        assertEquals("off", image(activity, R.id.ivActivate));
        assertEquals(LockerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void removingPasscodeVerifiesItFirst() {
        // Removing the passcode uses request code 0; after RESULT_OK, isHome becomes false and the
        // image shows off.
        prefs.edit().putBoolean("isHome", true).putString("password", "1234").commit();
        SettingActivity activity = open();
        tap(activity, R.id.tvPattern);

        ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, check.requestCode);
        assertFalse(check.intent.hasExtra("set"));
        shadowOf(activity).receiveResult(check.intent, Activity.RESULT_OK, null);
        assertFalse(prefs.getBoolean("isHome", true));
        assertEquals("off", image(activity, R.id.ivPattern));
    }

    @Test
    public void switchesFlipImageAndPreferenceTogether() {
        SettingActivity activity = open();
        // Plain switches toggle on every tap without asking for anything: the stored flag and the
        // image change together, off to on and back.
        tap(activity, R.id.tvSound);
        assertTrue(prefs.getBoolean("isSound", false));
        assertEquals("on", image(activity, R.id.ivSound));
        tap(activity, R.id.tvSound);
        assertFalse(prefs.getBoolean("isSound", true));
        assertEquals("off", image(activity, R.id.ivSound));

        tap(activity, R.id.tvBattery);
        assertTrue(prefs.getBoolean("isBattery", false));
        assertEquals("on", image(activity, R.id.ivBattery));

        tap(activity, R.id.tvFormat);
        assertTrue(prefs.getBoolean("is_12", false));
        assertEquals("h_12", image(activity, R.id.ivFormat));
    }

    @Test
    public void chosenBackgroundIsSaved() {
        SettingActivity activity = open();
        // The background row starts WallpaperActivity with a plain intent; building that activity
        // from the recorded intent carries the flow on in the same test.
        tap(activity, R.id.tvDBack);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WallpaperActivity wallpaper = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();

        Gallery gallery = wallpaper.findViewById(R.id.bgGallery);
        // Position 5 and id 5 select the sixth thumbnail. The preview must show
        // ImageAdapter.images[5], and Set stores the position, 5, under "position" rather than the
        // resource id, then finishes.
        gallery.performItemClick(null, 5, 5);
        ImageView preview = wallpaper.findViewById(R.id.ivImage);
        assertEquals(ImageAdapter.images[5], shadowOf(preview.getDrawable()).getCreatedFromResId());
        wallpaper.findViewById(R.id.btnSet).performClick();
        assertEquals(5, prefs.getInt("position", 0));
        assertTrue(wallpaper.isFinishing());
    }

    @Test
    public void privacyOpensPolicyAndBackAsksBeforeExit() {
        SettingActivity activity = open();
        tap(activity, R.id.tvPrivacy);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://policy.example/privacy-policy", policy.getDataString());

        // Back does not finish at once but shows a confirmation dialog; only the positive button
        // leads to finishing.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog delivers its button click through a message on the main looper, so idle()
        // runs it before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
