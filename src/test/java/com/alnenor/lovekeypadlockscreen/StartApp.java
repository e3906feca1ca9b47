/*
 * Launches the app's launcher activity under Robolectric and prints its screen as text, one line
 * per view group. start() takes the launch intent the package manager builds from the manifest,
 * loads the named activity class by reflection and sets it up. print() walks the decor view depth
 * first and collects texts and image resource names into a shared line. flush() writes out and
 * clears that line whenever a nested group begins or a group ends.
 */
package com.alnenor.lovekeypadlockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part only: opens the launcher activity that the manifest declares and prints what
 * its screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Gives null when no activity is declared as launcher, and the next line then fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print(screen.getWindow().getDecorView());
    }

    /** Prints the texts and images of each group on a line, in screen order. */
    private static void print(View view) {
        // The cast holds because recursion is entered only for ViewGroup children, and the decor
        // view is a group.
        ViewGroup group = (ViewGroup) view;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Buttons and other TextView subclasses print as text; images without a drawable are
            // skipped.
            if (child instanceof TextView) {
                line.append(((TextView) child).getText()).append("  ");
            } else if (child instanceof ImageView && ((ImageView) child).getDrawable() != null) {
                int id = shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId();
                line.append('[').append(child.getResources().getResourceEntryName(id)).append("]  ");
            } else if (child instanceof ViewGroup) {
                // Flushing before descending keeps the parent's earlier items on their own line
                // ahead of the child's.
                flush(line);
                print(child);
            }
        }
        flush(line);
    }

    private static void flush(StringBuilder line) {
        if (line.length() > 0) {
            // trim drops the two trailing spaces each item adds.
            System.out.println(line.toString().trim());
            line.setLength(0);
        }
    }
}
