/*
 * Collects a four-digit passcode on a ten-key pad and either checks it against the passcode saved
 * under "password" or, when started with the "set" extra, takes the user through entering and
 * confirming a new one. Key touches feed onNumberClick, which fills one dot per digit and, at the
 * fourth, schedules a 300 ms check. That check reads setPassword and isConfirm to choose between
 * keeping the entry, confirming it or verifying it. The option1 and option2 labels decide what a
 * click does, and onClick moves set mode from entry to confirm. A match in verify mode, or a
 * Confirm click, finishes with RESULT_OK.
 */
package com.alnenor.lovekeypadlockscreen;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class PasscodeActivity extends AdBasedActivity implements View.OnClickListener {

    /**
     * Digits entered so far, from 0 to 4; it indexes keypadDots and gates further input.
     */
    private int passcodeCount;
    private String passcode = "";
    /**
     * Starts as the saved passcode ("" if none); in set mode the first entry overwrites it, so the
     * confirm stage compares against that entry.
     */
    private String userPasscode = "";
    private Button option1, option2;
    private ImageView[] keypad = new ImageView[10];
    private ImageView[] keypadDots = new ImageView[4];
    private ViewGroup keypadlayout;
    /**
     * setPassword is true only during the first entry of set mode; isConfirm becomes true once
     * Continue is pressed and stays true for the rest of the activity.
     */
    private boolean setPassword, isConfirm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passcode_layout);

        userPasscode = sharedPreferences.getString("password", "");
        initKeypad();
        // Read after initKeypad, because the set-mode branch relabels option1 and option2, which
        // initKeypad looks up.
        setPassword = getIntent().getBooleanExtra("set", false);
        if (setPassword) {
            option1.setText("Cancel");
            option2.setText("Continue");
            // Continue stays disabled until four digits have been taken.
            option2.setEnabled(false);
        }

        RelativeLayout passcodeRootLayout = findViewById(R.id.passcodeRootLayout);
        passcodeRootLayout.setBackgroundResource(R.drawable.stg);

        adBannerManager.showBanner(findViewById(R.id.adLayout),getString(R.string.admob_banner_id));
    }

    private void initKeypad() {
        int[] keypadIds = {R.id.n0, R.id.n1, R.id.n2, R.id.n3, R.id.n4, R.id.n5, R.id.n6, R.id.n7, R.id.n8, R.id.n9};
        int[] dotIds = {R.id.pin0, R.id.pin1, R.id.pin2, R.id.pin3};

        for (int i = 0; i < keypad.length; i++) {
            keypad[i] = findViewById(keypadIds[i]);
            keypad[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_DOWN only highlights the key and the digit is taken on ACTION_UP, so
                    // each press adds one digit; returning true keeps the key receiving the rest
                    // of the gesture.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            v.setBackgroundResource(R.drawable.fill);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            v.setBackgroundResource(0);
                            // The key's tag string is appended as the digit, e.g. tags
                            // "1","9","9","0" build passcode "1990".
                            onNumberClick((String) v.getTag());
                            break;
                        }
                    }

                    return true;
                }
            });
        }

        for (int i = 0; i < keypadDots.length; i++) {
            keypadDots[i] = findViewById(dotIds[i]);
        }

        option1 = findViewById(R.id.option1);
        option2 = findViewById(R.id.option2);

        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        keypadlayout = findViewById(R.id.layoutKeypad);

    }

    /**
     * Clears all four dots and the entered digits; userPasscode and the button labels are left as
     * they are.
     */
    private void resetPinInterface() {
        for (int i = 0; i < keypadDots.length; i++) {
            keypadDots[i].setImageResource(0);
        }
        passcodeCount = 0;
        passcode = "";
    }

    private void onNumberClick(String num) {
        // A key tapped while four digits wait for the 300 ms check is not taken.
        if (passcodeCount >= 4) {
            return;
        }
        if (passcodeCount < 4) {
            keypadDots[passcodeCount].setImageResource(R.drawable.dot);
        }
        passcodeCount++;
        passcode += num;

        // The check runs 300 ms later on the current thread's looper, so the last dot shows first;
        // passcodeCount stays 4 until resetPinInterface, so taps in between are dropped.
        if (passcodeCount == 4) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // First set-mode entry: keep it as the candidate and lock the keypad until
                    // Retry or Continue.
                    if (setPassword) {
                        userPasscode = passcode;
                        option1.setText("Retry");
                        option2.setEnabled(true);
                        disableEnableControls(false, keypadlayout);
                    } else if (passcode.equals(userPasscode)) {
                        // In the confirm stage a match only enables Confirm; saving waits for that
                        // click.
                        if (isConfirm) {
                            option2.setEnabled(true);
                            disableEnableControls(false, keypadlayout);

                        } else {
                            setResult(RESULT_OK);
                            resetPinInterface();
                            finishAd();
                        }
                    } else {
                        // A mismatch in verify or confirm mode shakes the indicator and clears the
                        // entry for four new digits; userPasscode is kept.
                        Animation shakeAnim = AnimationUtils.loadAnimation(PasscodeActivity.this, com.alnenor.R.anim.shake);
                        findViewById(R.id.layoutPasscodeIndicator).startAnimation(shakeAnim);
                        Toast.makeText(getBaseContext(), "Wrong Passcode", Toast.LENGTH_SHORT).show();
                        resetPinInterface();
                    }
                }
            }, 300);
        }
    }

    /**
     * Recursively sets enabled on every descendant of vg; vg itself is not changed.
     */
    private void disableEnableControls(boolean enable, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                disableEnableControls(enable, (ViewGroup) child);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.option1) {
            // Actions are chosen by comparing the visible label case-insensitively, so relabelling
            // a button changes what it does.
            if (option1.getText().toString().equalsIgnoreCase("cancel")) {
                finishAd();
            } else if (option1.getText().toString().equalsIgnoreCase("retry")) {
                resetPinInterface();
                option1.setText("Cancel");
                option2.setText("Continue");
                option2.setEnabled(false);
                disableEnableControls(true, keypadlayout);
            }
        } else if (v.getId() == R.id.option2) {
            // The entry is cleared before either branch, so the confirm stage starts with empty
            // dots.
            resetPinInterface();

            if (option2.getText().toString().equalsIgnoreCase("continue")) {
                option1.setText("Cancel");
                option2.setText("Confirm");
                option2.setEnabled(false);
                disableEnableControls(true, keypadlayout);
                // Switches to the confirm stage: the next four digits are compared with the
                // userPasscode captured in the first entry.
                setPassword = false;
                isConfirm = true;
            } else if (option2.getText().toString().equalsIgnoreCase("confirm")) {
                Toast.makeText(getBaseContext(), "Passcode set successfully", Toast.LENGTH_SHORT).show();
                // Only here is the new passcode written, under the same key that onCreate reads.
                sharedPreferences.edit().putString("password", userPasscode).apply();
                setResult(RESULT_OK);
                finishAd();
            }

        }
    }
}
