/*
 * Gives subclasses the preferences handle, a helper that resizes part of a string, and the unlock
 * path. playAlertSound either dismisses at once or waits for the tone to finish first, and dismiss
 * finishes the activity before it kills the process.
 */
package com.alnenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Base of every screen: the app's preferences file and the unlock that ends the lock screen.
 */
public class BaseActivity extends Activity {

    /**
     * Null until onCreate has run, so subclasses must call super.onCreate before they read it.
     */
    protected SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same file LockerApplication reads at start.
        sharedPreferences = getSharedPreferences("androidlock_prefs", Context.MODE_PRIVATE);
    }

    public Context getActivityContext() {
        return this;
    }

    /**
     * Returns text with the characters from start to end drawn at size pixels.
     */
    public CharSequence setFontSizeForPath(String text, int start, int end, int size) {
        SpannableString spannable = new SpannableString(text);
        // AbsoluteSizeSpan takes pixels, so for "07:05 PM" with start 6 and end 8 only "PM" is
        // resized; start or end outside 0 to the text length makes setSpan throw.
        spannable.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Unlocks: plays the tone when the sound switch is on, then dismisses the lock screen.
     */
    public void playAlertSound(int rawId) {
        // The player is null both when the isSound switch is off, which is its default, and when
        // MediaPlayer.create fails, so in either case the screen is dismissed at once.
        MediaPlayer player = sharedPreferences.getBoolean("isSound", false) ? MediaPlayer.create(this, rawId) : null;
        if (player == null) {
            dismiss();
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Released before dismiss, because dismiss ends the process.
                mp.release();
                dismiss();
            }
        });
        player.start();
    }

    /**
     * Ends the process, as for an incoming call, which takes the lock screen's overlay with it;
     * the sticky LockerService brings the app back armed.
     */
    private void dismiss() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
