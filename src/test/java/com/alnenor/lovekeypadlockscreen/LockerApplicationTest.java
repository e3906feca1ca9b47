/*
 * Runs the application's startup with the lock switched on and follows the keep-alive chain. It
 * checks the services started, the single binding, the repeating alarm and what it starts, and
 * finally the teardown by TraceService.stopService.
 */
package com.alnenor.lovekeypadlockscreen;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockerApplicationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String nextService() {
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void startWithLockOnRunsServicesThatKeepAliveUntilStopped() throws Exception {
        // The host started the app with the lock off: nothing runs.
        assertNull(shadowOf(app).getNextStartedService());

        // One process holds the keep-alive: end what an earlier test in this JVM left bound.
        TraceService.stopService();
        app.getSharedPreferences("androidlock_prefs", Context.MODE_PRIVATE).edit().putBoolean("isActivate", true).commit();
        // Called by hand because the framework ran onCreate before the switch was set.
        app.onCreate();
        assertEquals(LockerService.class.getName(), nextService());
        assertEquals(TraceService.class.getName(), nextService());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        // Each wake-up starts TraceService again, and TraceService keeps LockerService running.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm wakeUp = alarms.peekNextScheduledAlarm();
        // 360000 ms is six minutes between wake-ups.
        assertEquals(360000, wakeUp.getIntervalMs());
        // Cleared so that the next started service must come from the alarm.
        shadowOf(app).clearStartedServices();
        // Sends the alarm's PendingIntent as the system would at a wake-up.
        wakeUp.operation.send();
        assertEquals(TraceService.class.getName(), nextService());
        // A real TraceService instance, whose start command starts LockerService.
        ServiceController<TraceService> trace = Robolectric.buildService(TraceService.class).create().startCommand(0, 1);
        assertEquals(LockerService.class.getName(), nextService());

        // Cancels the alarm, unbinds the one connection and stops TraceService.
        TraceService.stopService();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertEquals(TraceService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // With sShouldStopService now set, a further start makes the service stop itself.
        trace.startCommand(0, 2);
        assertTrue(shadowOf(trace.get()).isStoppedBySelf());
    }
}
