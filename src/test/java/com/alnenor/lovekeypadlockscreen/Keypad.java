/*
 * Keys are found by a tag equal to the digit character, so a missing tag leaves the key null and
 * the dispatch throws a NullPointerException.
 */
package com.alnenor.lovekeypadlockscreen;

import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Types on the keypad as a finger does, then lets the 300 ms check run. */
final class Keypad {

    static void type(View root, String code) {
        for (char digit : code.toCharArray()) {
            View key = root.findViewWithTag(String.valueOf(digit));
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }
}
