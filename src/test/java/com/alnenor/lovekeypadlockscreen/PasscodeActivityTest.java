/*
 * Robolectric tests that drive PasscodeActivity through its keypad in two modes. With the "set"
 * extra it records a new passcode after a confirmation step; without it, it checks typed digits
 * against the code stored under "password". Each test opens a fresh activity through open() and
 * types digits on its decor view with Keypad.type. It then reads the buttons, the latest toast,
 * the stored preference and the activity result. Robolectric gives every test a new application,
 * so preferences written in one test do not reach the next.
 */
package com.alnenor.lovekeypadlockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasscodeActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The tests read this file directly to see what the activity stored, so its name and the
     * "password" key must match the ones PasscodeActivity uses.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("androidlock_prefs", Context.MODE_PRIVATE);

    /**
     * Passing true adds the boolean extra "set" (setting mode); false leaves the extra absent
     * rather than false. setup() runs the activity up to resumed, so its views are laid out and
     * clickable when this returns.
     */
    private PasscodeActivity open(boolean set) {
        Intent intent = new Intent(app, PasscodeActivity.class);
        if (set) {
            intent.putExtra("set", true);
        }
        return Robolectric.buildActivity(PasscodeActivity.class, intent).setup().get();
    }

    @Test
    public void setsPasscodeThroughRetryAndWrongConfirmation() {
        PasscodeActivity activity = open(true);
        View root = activity.getWindow().getDecorView();
        Button option1 = activity.findViewById(R.id.option1);
        Button option2 = activity.findViewById(R.id.option2);
        // With nothing typed, the second button is disabled.
        assertFalse(option2.isEnabled());

        // A full entry of four digits turns option1 into Retry, and a fifth digit after it stores
        // nothing, as the null password shows.
        Keypad.type(root, "9999");
        assertEquals("Retry", option1.getText().toString());
        Keypad.type(root, "1");
        assertNull(prefs.getString("password", null));
        // Retry clears the entry so 1234 can be typed afresh; option2 then moves on to the
        // confirmation step and is relabelled Confirm.
        option1.performClick();
        Keypad.type(root, "1234");
        option2.performClick();
        assertEquals("Confirm", option2.getText().toString());

        // A confirmation one digit off (1235 against 1234) gives the toast and disables option2
        // again, so only a matching second entry can be confirmed and saved.
        Keypad.type(root, "1235");
        assertEquals("Wrong Passcode", ShadowToast.getTextOfLatestToast());
        assertFalse(option2.isEnabled());
        Keypad.type(root, "1234");
        option2.performClick();

        // Saving returns RESULT_OK and finishes, which is the answer SettingActivity waits for
        // when it asks for a new passcode.
        assertEquals("1234", prefs.getString("password", null));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reopenedKeypadStartsAfreshAfterLeavingAFullEntry() {
        // The first instance is left holding a full 9999 entry; a second instance typing 1234 must
        // still enable option2, which fails if typed digits outlive the instance.
        Keypad.type(open(true).getWindow().getDecorView(), "9999");
        PasscodeActivity activity = open(true);
        Keypad.type(activity.getWindow().getDecorView(), "1234");
        assertTrue(activity.findViewById(R.id.option2).isEnabled());
    }

    @Test
    public void checksPasscodeShakingAndClearingOnWrongCode() {
        // commit writes synchronously, so the stored code is in place before open() builds the
        // activity.
        prefs.edit().putString("password", "2580").commit();
        PasscodeActivity activity = open(false);
        View root = activity.getWindow().getDecorView();

        // In check mode a wrong code is rejected as soon as the fourth digit lands, with no button
        // press: toast, one shake animation on the indicator row, pin0 emptied, activity still
        // open for another try.
        Keypad.type(root, "1111");
        assertEquals("Wrong Passcode", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf((View) activity.findViewById(R.id.layoutPasscodeIndicator)).getAnimations().size());
        assertNull(((ImageView) activity.findViewById(R.id.pin0)).getDrawable());
        assertFalse(activity.isFinishing());

        // The right code finishes with RESULT_OK, again without any button press.
        Keypad.type(root, "2580");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelLeavesWithoutResult() {
        // In check mode option1 cancels: it finishes with RESULT_CANCELED, which SettingActivity
        // treats as no change.
        PasscodeActivity activity = open(false);
        activity.findViewById(R.id.option1).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
