/*
 * Robolectric tests that build the lock screen, feed it broadcasts and touches, and read its views
 * from the overlay held in wrapperView. Preference switches are committed before lock(), because
 * the activity reads them while it is created. Since unlocking ends the process, unlocked() asks
 * ShadowProcess whether the test's own pid was killed; Robolectric records the kill instead of
 * ending the JVM.
 */
package com.alnenor.lovekeypadlockscreen;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.LevelListDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same file name that BaseActivity opens, so the values committed here are the ones the
     * activity reads.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("androidlock_prefs", Context.MODE_PRIVATE);

    private LockerActivity lock() {
        // setup runs create, start and resume, and the idle after it runs the work the activity
        // posted while starting.
        LockerActivity activity = Robolectric.buildActivity(LockerActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(Intent intent) {
        // Sticky, so a later registerReceiver with a null receiver, as in PowerUtil, also reads
        // it, while the live receivers get it too.
        app.sendStickyBroadcast(intent);
        idle();
    }

    private static Intent battery(int level, int plugged) {
        // Scale 100 makes the level the percentage directly, and plugged 0 means running on
        // battery.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    /** A finger on the unlock area, moved up by the given pixels and lifted. */
    private static void slideUp(LockerActivity activity, float pixels) {
        View area = activity.wrapperView.findViewById(R.id.tulv_UnlockView);
        // Starts at y 1000 and ends pixels higher; with no offsets given to obtain, raw Y equals
        // y, which is the value TouchToUnLockView measures.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1000, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 1000 - pixels, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 1000 - pixels, 0));
    }

    private static boolean unlocked() {
        return ShadowProcess.wasKilled(Process.myPid());
    }

    private static int shown(LockerActivity activity, int imageId) {
        ImageView view = activity.wrapperView.findViewById(imageId);
        // The resource id the shown drawable was created from, for comparison with R ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static View view(LockerActivity activity, int id) {
        return activity.wrapperView.findViewById(id);
    }

    @Test
    public void screenOffOpensLockScreenWhileServiceRuns() {
        // create registers the screen-off receiver, and the start command posts the foreground
        // notification.
        ServiceController<LockerService> service = Robolectric.buildService(LockerService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals(LockerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // After destroy the receiver is gone, so turning the screen off starts nothing.
        service.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void showsTimeDateBatteryBackgroundAndFollowsBroadcasts() {
        // 12-hour mode and background index 5.
        prefs.edit().putBoolean("is_12", true).putInt("position", 5).commit();
        LockerActivity activity = lock();

        TextView time = (TextView) view(activity, R.id.tv_time);
        assertTrue(time.getText().toString(), time.getText().toString().matches("\\d\\d:\\d\\d [AP]M"));
        // With text such as "07:05 PM", the span found at index 7 lies on the AM/PM marker.
        assertEquals(1, ((Spanned) time.getText()).getSpans(7, 8, AbsoluteSizeSpan.class).length);
        assertFalse(((TextView) view(activity, R.id.tv_date)).getText().toString().isEmpty());
        assertEquals(View.GONE, view(activity, R.id.linel_ChargeContainer).getVisibility());
        assertEquals(ImageAdapter.images[5], shown(activity, R.id.background));

        send(battery(45, 0));
        assertEquals("45%", ((TextView) view(activity, R.id.txtv_ChargePercent)).getText().toString());
        // 45% unplugged shows lock_battery_charging_60, an icon from the com.alnenor resources
        // rather than the app's own.
        assertEquals(com.alnenor.R.drawable.lock_battery_charging_60, shown(activity, R.id.imgv_BatteryIcon));

        ImageView signal = (ImageView) view(activity, R.id.ivSignal);
        assertTrue(signal.getDrawable() instanceof LevelListDrawable);
        // The signal icon follows telephony signal-strength updates; a GSM RSSI of -93 is expected
        // to set level 10 on the level list.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.<CellSignalStrength>singletonList(
                        CellSignalStrengthGsmBuilder.newBuilder().setRssi(-93).build())).build());
        assertEquals(10, signal.getDrawable().getLevel());

        send(battery(100, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals("100%", ((TextView) view(activity, R.id.txtv_ChargePercent)).getText().toString());
        assertEquals(R.drawable.bt_1, shown(activity, R.id.imgv_BatteryIcon));
        // The charge row's visibility follows the power-connected and power-disconnected
        // broadcasts.
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(View.VISIBLE, view(activity, R.id.linel_ChargeContainer).getVisibility());
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertEquals(View.GONE, view(activity, R.id.linel_ChargeContainer).getVisibility());

        // is_12 is read again on each time tick, so the change shows without recreating the
        // activity.
        prefs.edit().putBoolean("is_12", false).commit();
        send(new Intent(Intent.ACTION_TIME_TICK));
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void batteryInfoSwitchKeepsChargeRowWhenUnplugged() {
        // With isBattery on, disconnecting power leaves the charge row visible.
        prefs.edit().putBoolean("isBattery", true).commit();
        LockerActivity activity = lock();
        send(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertEquals(View.VISIBLE, view(activity, R.id.linel_ChargeContainer).getVisibility());
    }

    @Test
    public void slideUnlocksWithoutPasscodeAfterTheTone() {
        prefs.edit().putBoolean("isSound", true).commit();
        // Registers the tone's resource URI with a 500 ms duration, so MediaPlayer.create can
        // prepare it and its completion fires after 500 ms of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + com.alnenor.R.raw.unlock_tone), new ShadowMediaPlayer.MediaInfo(500, 0));
        LockerActivity activity = lock();

        // A 50 px slide is short of the unlock distance. The 1000 px slide passes it, but with
        // sound on the tone plays first, so the process lives on.
        slideUp(activity, 50);
        assertFalse(unlocked());
        slideUp(activity, 1000);
        assertFalse(unlocked());
        // Advancing 500 ms ends the tone, and its completion listener dismisses the lock screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(unlocked());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withPasscodeSlideShowsKeypadThatUnlocksOnRightCode() {
        // isHome with a password makes a full slide open the keypad instead of unlocking.
        prefs.edit().putBoolean("isHome", true).putString("password", "2580").commit();
        LockerActivity activity = lock();
        ViewFlipper flipper = (ViewFlipper) view(activity, R.id.layoutSwitcher);
        ImageView firstDot = (ImageView) view(activity, R.id.pin0);

        slideUp(activity, 1000);
        // Child 1 of the flipper is the keypad and child 0 is the slide screen.
        assertEquals(1, flipper.getDisplayedChild());
        // A complete wrong code is rejected once the 300 ms check runs, and the entry is cleared.
        Keypad.type(activity.wrapperView, "1111");
        assertEquals("Wrong Passcode", ShadowToast.getTextOfLatestToast());
        assertNull(firstDot.getDrawable());
        assertFalse(unlocked());

        Keypad.type(activity.wrapperView, "25");
        // option2 clears the two digits typed so far, and option1 returns to the slide screen.
        view(activity, R.id.option2).performClick();
        assertNull(firstDot.getDrawable());
        view(activity, R.id.option1).performClick();
        assertEquals(0, flipper.getDisplayedChild());

        slideUp(activity, 1000);
        Keypad.type(activity.wrapperView, "2580");
        assertTrue(unlocked());
    }

    /** Hands the system's phone-state broadcast to the receivers that the manifest declares. */
    private String phoneState(String state) throws Exception {
        // Cleared first, so the returned action comes from this call only.
        shadowOf(app).clearBroadcastIntents();
        Intent phone = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        // Builds each receiver that the manifest declares for phone state by reflection, which
        // needs a no-argument constructor, and calls onReceive directly with the app context.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(phone, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(app, phone);
        }
        idle();
        List<Intent> relayed = shadowOf(app).getBroadcastIntents();
        // The first broadcast a receiver passed on, or null when none did.
        return relayed.isEmpty() ? null : relayed.get(0).getAction();
    }

    @Test
    public void phoneStateIsRelayedAndRingingDismissesLockScreen() throws Exception {
        lock();
        assertEquals("com.eagle.locker.OFFHOOK", phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertEquals("com.eagle.locker.IDLE", phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        // A missing state passes nothing on.
        assertNull(phoneState(null));
        assertFalse(unlocked());

        // Of the states sent, only ringing dismisses the lock screen; off-hook and idle are only
        // passed on.
        assertEquals("com.eagle.locker.RINGING", phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        assertTrue(unlocked());
    }

    @Test
    public void backGoesHomeAndKeepsLockScreen() {
        LockerActivity activity = lock();
        // Back starts home, and the activity and its overlay stay in place.
        activity.onBackPressed();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
        assertTrue(activity.wrapperView.isAttachedToWindow());
    }

    @Test
    public void recreatingReplacesTheOverlay() {
        ActivityController<LockerActivity> controller = Robolectric.buildActivity(LockerActivity.class).setup();
        View first = controller.get().wrapperView;
        // After recreate the old overlay is detached and the new one is attached, so overlays do
        // not pile up.
        controller.recreate();
        idle();
        assertFalse(first.isAttachedToWindow());
        assertTrue(controller.get().wrapperView.isAttachedToWindow());
    }
}
