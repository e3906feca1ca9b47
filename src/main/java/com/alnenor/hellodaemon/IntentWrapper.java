/*
 * Starts the launcher's main activity in a new task without finishing the caller, so the caller
 * stays in its own task behind the home screen.
 */
package com.alnenor.hellodaemon;

import android.app.Activity;
import android.content.Intent;

public class IntentWrapper {

    /**
     * Back goes to the home screen and leaves the activity in place.
     */
    public static void onBackPressed(Activity activity) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
    }
}
