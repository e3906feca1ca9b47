/*
 * Shows a lock screen as a full-screen overlay added straight to the WindowManager, and finds
 * every view inside that overlay rather than in the activity's own content. The overlay first
 * shows a clock, a battery readout and a slide-to-unlock widget. A finished slide either plays the
 * unlock tone or, when the isHome preference is set, flips to a four-digit keypad page. The keypad
 * compares the entered digits with the stored password and resets after every try. A broadcast
 * receiver and a signal-strength listener keep the time, battery and signal icons current until
 * onDestroy removes the overlay and both listeners.
 */
package com.alnenor.lovekeypadlockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alnenor.activity.BaseActivity;
import com.alnenor.hellodaemon.IntentWrapper;
import com.alnenor.utils.DateUtils;
import com.alnenor.utils.PowerUtil;
import com.alnenor.utils.ViewUtils;
import com.alnenor.widget.TouchToUnLockView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class LockerActivity extends BaseActivity {
    // time text
    private Calendar calendar = GregorianCalendar.getInstance();
    /**
     * Full weekday name; it is joined with monthFormat (abbreviated month plus day of month) in
     * updateTimeUI, and both use the default locale as it stood when the activity was built.
     */
    private SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM d", Locale.getDefault());

    // keyboard
    private ImageView[] keypad = new ImageView[10];

    // pin symbols
    private ImageView[] keypadDots = new ImageView[4];

    // unlock library widget
    private TouchToUnLockView mUnlockView;
    /**
     * Content layer that the slide callbacks fade and enlarge, and that they restore to full
     * opacity and normal scale when a slide ends.
     */
    private View mContainerView;

    private ImageView ivSignal;
    private PhoneStateListener phoneStateListener;
    /**
     * Holds the slide page and the keypad page; showNext moves to the keypad and showPrevious
     * returns to the slide page.
     */
    private ViewFlipper layoutFlipper;
    protected WindowManager winMan;
    /**
     * Root of the overlay that setLockerWindow creates; it must exist before any view lookup, and
     * onDestroy removes it from winMan.
     */
    protected RelativeLayout wrapperView;
    protected UIChangingReceiver mUIChangingReceiver;

    /**
     * Digits entered so far; passcodeCount tracks its length and stays between 0 and 4 until
     * resetPinInterface clears both.
     */
    private String passcode = "";
    private int passcodeCount;

    private Button option1;
    private Button option2;


    private ViewGroup keypadlayout;

    private Thread.UncaughtExceptionHandler onRunTimeError;

    /**
     * Read once in initExternalView, so a password changed while the lock screen is showing is not
     * seen until it is created again.
     */
    private String userPasscode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initView and initExternalView, which look up every view in the
        // wrapperView this call creates.
        setLockerWindow(getWindow(), R.layout.activity_locker);

        registerLockerReceiver();

        initView();
        initExternalView();

        //初始化全局异常捕获
        onRunTimeError = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(onRunTimeError);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLockerReceiver();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // The overlay was added to the application's WindowManager, not to the activity window, so
        // it stays on screen unless it is removed here.
        winMan.removeView(wrapperView);
    }

    // locker clock
    private TextView mLockTime;
    private TextView mLockDate;


    // battery

    private ImageView mBatteryIcon;
    private TextView mChargePercent;
    private View mChargeContainer;

    private Typeface tf;

    /**
     * init clock and battery views
     */
    private void initView() {
        tf = Typeface.createFromAsset(getAssets(), "LockClock.ttf");

        mChargeContainer = ViewUtils.get(wrapperView, R.id.linel_ChargeContainer);
        mContainerView = ViewUtils.get(wrapperView, R.id.relel_ContentContainer);

        mLockTime = (TextView) ViewUtils.get(wrapperView, R.id.tv_time);
        mLockTime.setTypeface(tf);
        mLockDate = (TextView) ViewUtils.get(wrapperView, R.id.tv_date);
        mLockDate.setTypeface(tf);

        mBatteryIcon = (ImageView) ViewUtils.get(wrapperView, R.id.imgv_BatteryIcon);
        mChargePercent = (TextView) ViewUtils.get(wrapperView, R.id.txtv_ChargePercent);
        mChargePercent.setTypeface(tf);

        // Charging always shows the charge row; when not charging it is hidden only if isBattery
        // is false, and otherwise keeps its layout visibility.
        if (PowerUtil.isCharging(this)) {
            mChargeContainer.setVisibility(View.VISIBLE);
        } else {
            if (!sharedPreferences.getBoolean("isBattery", false)) {
                mChargeContainer.setVisibility(View.GONE);
            }
        }

        // init
        updateTimeUI();
        updateBatteryUI();
    }

    private void initExternalView() {
        mUnlockView = (TouchToUnLockView) ViewUtils.get(wrapperView, R.id.tulv_UnlockView);
        mUnlockView.setOnTouchToUnlockListener(new TouchToUnLockView.OnTouchToUnlockListener() {
            @Override
            public void onSlidePercent(float percent) {
                if (mContainerView != null) {
                    if (!sharedPreferences.getBoolean("isHome", false)) {
                        float alpha = 1.0f - percent;
                        mContainerView.setAlpha(alpha < 0.05f ? 0.05f : alpha);
                    }

                    mContainerView.setScaleX(1.0f + (percent > 1.0f ? 1.0f : percent) * 0.08f);
                    mContainerView.setScaleY(1.0f + (percent > 1.0f ? 1.0f : percent) * 0.08f);
                }
            }

            @Override
            public void onSlideToUnlock() {
                // With isHome set, a finished slide resets the content layer and reveals the
                // keypad; without it the only effect is the unlock tone.
                if (sharedPreferences.getBoolean("isHome", false)) {
                    if (mContainerView != null) {
                        mContainerView.setAlpha(1);
                        mContainerView.setBackgroundColor(Color.TRANSPARENT);
                        mContainerView.setScaleX(1);
                        mContainerView.setScaleY(1);

                    }
                    layoutFlipper.setInAnimation(inFromLeftAnimation());
                    layoutFlipper.showNext();

                } else {
                    playAlertSound(com.alnenor.R.raw.unlock_tone);
                }
            }

            @Override
            public void onSlideAbort() {
                if (mContainerView != null) {
                    mContainerView.setAlpha(1);
                    mContainerView.setBackgroundColor(Color.TRANSPARENT);
                    mContainerView.setScaleX(1);
                    mContainerView.setScaleY(1);
                }
            }

            @Override
            public void onTouchLockArea() {

            }
        });

        // Registered here and unregistered in onDestroy with LISTEN_NONE; the callbacks update
        // ivSignal, which is looked up a few lines below.
        phoneStateListener = new SignalListener();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

        // Instantiating the view flipper
        layoutFlipper = wrapperView.findViewById(R.id.layoutSwitcher);
        ivSignal = wrapperView.findViewById(R.id.ivSignal);
        // A level-list drawable, so SignalListener's setImageLevel chooses the icon by the
        // reported GSM strength.
        ivSignal.setImageResource(R.xml.signal_level_icons);

        // Getting user's passcode
        userPasscode = sharedPreferences.getString("password", "");

        // Initializing the keyboard interface
        initKeypad();


        ImageView backgroundImage = wrapperView.findViewById(R.id.background);
        // The stored position, 0 by default, must be a valid index into ImageAdapter.images.
        backgroundImage.setImageResource(ImageAdapter.images[sharedPreferences.getInt("position", 0)]);

    }

    /**
     * Initializes the passcode keypad interface
     */
    private void initKeypad() {
        // Array order only matches slot i to view n{i}; the digit that is entered comes from each
        // view's tag, not from its index.
        int[] keypadIDs = new int[]{R.id.n0, R.id.n1, R.id.n2, R.id.n3, R.id.n4, R.id.n5,
                R.id.n6, R.id.n7, R.id.n8, R.id.n9};
        int[] keypadDotsIds = new int[]{R.id.pin0, R.id.pin1, R.id.pin2, R.id.pin3};

        for (int i = 0; i < keypad.length; i++) {
            keypad[i] = wrapperView.findViewById(keypadIDs[i]);

            keypad[i].setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // DOWN highlights the key; UP clears the highlight and sends the tag as the
                    // digit. Returning true consumes the gesture, so the view also receives the UP
                    // event.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setBackgroundResource(R.drawable.fill);
                            break;

                        case MotionEvent.ACTION_UP:
                            v.setBackgroundResource(0);
                            onNumberClick((String) v.getTag());
                            break;
                    }

                    return true;
                }

            });
        }
        for (int i = 0; i < keypadDots.length; i++) {
            keypadDots[i] = wrapperView.findViewById(keypadDotsIds[i]);
        }

        option1 = wrapperView.findViewById(R.id.option1);
        option2 = wrapperView.findViewById(R.id.option2);
        option1.setOnClickListener(onClickListener);
        option2.setOnClickListener(onClickListener);

        keypadlayout = wrapperView.findViewById(R.id.layoutKeypad);
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // option1 goes back to the slide page only while its label reads "cancel" in any case;
            // option2 clears the entry without leaving the keypad.
            if (v.getId() == R.id.option1) {
                if (option1.getText().toString()
                        .equalsIgnoreCase("cancel")) {
                    layoutFlipper.setInAnimation(inFromLeftAnimation());
                    layoutFlipper.showPrevious();
                }
            } else if (v.getId() == R.id.option2) {
                resetPinInterface();
            }
        }
    };

    /**
     * Resets to pin conform interface to its default state
     */
    private void resetPinInterface() {
        for (int i = 0; i < keypadDots.length; i++) {
            // Resource id 0 clears the dot image, so all four indicators go blank again.
            keypadDots[i].setImageResource(0);
        }

        passcodeCount = 0;
        passcode = "";
    }

    /**
     * Adds a keypad digit to the entered passcode and checks it once four
     * digits are entered; a wrong passcode shakes the pin indicator
     */
    private void onNumberClick(String number) {
        // Ignores taps while a four-digit check is pending, because the count stays at 4 until the
        // delayed check calls resetPinInterface.
        if (passcodeCount >= 4) {
            return;
        }
        if (passcodeCount < 4) {
            keypadDots[passcodeCount].setImageResource(R.drawable.dot);
        }

        passcodeCount++;
        passcode = passcode + number;

        // The 300 ms delay lets the fourth dot appear before the check. Both outcomes reset the
        // entry; for example, with password 1234 the entry 1235 shakes the indicator, shows a
        // toast and starts over empty.
        if (passcodeCount == 4) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If code is correct
                    if (passcode.equals(userPasscode)) {
                        resetPinInterface();
                        playAlertSound(com.alnenor.R.raw.unlock_tone);
                    } else {
                        // Shake password characters
                        Animation shake = AnimationUtils.loadAnimation(getActivityContext(), com.alnenor.R.anim.shake);
                        wrapperView.findViewById(R.id.layoutPasscodeIndicator).startAnimation(shake);
                        Toast.makeText(getBaseContext(), "Wrong Passcode",
                                Toast.LENGTH_SHORT).show();
                        resetPinInterface();
                    }
                }

            }, 300);
        }

    }

    public Animation inFromLeftAnimation() {
        // Slides in from one parent width to the left (x from -100% to 0) over 350 ms with an
        // accelerating curve; both the slide callback and the cancel button use it.
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromLeft.setDuration(350);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    @Override
    public void onBackPressed() {
        IntentWrapper.onBackPressed(this);
    }

    public void registerLockerReceiver() {
        // Calling this twice has no effect; unregisterLockerReceiver sets the field back to null
        // so that registration can happen again.
        if (mUIChangingReceiver != null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        intentFilter.addAction(Intent.ACTION_TIME_TICK);

        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction("com.eagle.locker.RINGING");
        mUIChangingReceiver = new UIChangingReceiver();
        // From API 33 the receiver is not exported. On older releases, senders must hold the
        // package's LOCKER permission, which also limits who can deliver the custom ringing
        // action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mUIChangingReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mUIChangingReceiver, intentFilter, getPackageName() + ".permission.LOCKER", null);
        }
    }

    public void unregisterLockerReceiver() {
        // Safe to call when nothing is registered; the field is cleared so a later
        // registerLockerReceiver is not skipped.
        if (mUIChangingReceiver == null) {
            return;
        }

        unregisterReceiver(mUIChangingReceiver);
        mUIChangingReceiver = null;
    }

    private class UIChangingReceiver extends BroadcastReceiver {

        // method to receive the event
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (!(TextUtils.isEmpty(action))) {
                onActionReceived(action);
            }
        }
    }

    private void updateTimeUI() {
        // In 12-hour mode the last three characters of the time string and a quarter of the
        // current text size are passed to setFontSizeForPath; the 24-hour string is shown as it
        // is.
        boolean is_12_hour = sharedPreferences.getBoolean("is_12", false);
        String currentTimeStamp = DateUtils.getHourString(this, System.currentTimeMillis(), is_12_hour);
        mLockTime.setText(is_12_hour
                ? setFontSizeForPath(currentTimeStamp, currentTimeStamp.length() - 3, currentTimeStamp.length(), (int) (mLockTime.getTextSize() / 4f))
                : currentTimeStamp);
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The weekday and the month-day are joined with four spaces.
        mLockDate.setText(weekFormat.format(calendar.getTime()) + "    " + monthFormat.format(calendar.getTime()));

    }

    private void updateBatteryUI() {
        int level = PowerUtil.getLevel(this);
        mChargePercent.setText(level + "%");
        // Icon bands: 0–30, 31–60 and 61–99 each get a charging icon, and exactly 100 gets bt_1;
        // any other value leaves the previous icon in place.
        if (level <= 30) {
            mBatteryIcon.setImageResource(com.alnenor.R.drawable.lock_battery_charging_30);
        } else if (level <= 60) {
            mBatteryIcon.setImageResource(com.alnenor.R.drawable.lock_battery_charging_60);
        } else if (level < 100) {
            mBatteryIcon.setImageResource(com.alnenor.R.drawable.lock_battery_charging_90);
        } else if (level == 100) {
            mBatteryIcon.setImageResource(R.drawable.bt_1);
        }

        // Only an animatable icon below 100% is animated; it runs while charging and stops
        // otherwise, so unplugging freezes it on the next battery broadcast.
        if (level < 100) {
            if (mBatteryIcon.getDrawable() instanceof Animatable) {
                Animatable animatable = (Animatable) mBatteryIcon.getDrawable();
                if (PowerUtil.isCharging(this)) {
                    animatable.start();

                } else {
                    animatable.stop();
                }

            }
        }

    }


    /**
     * Sends each registered action to its UI update. SCREEN_OFF does nothing, and SCREEN_ON and
     * USER_PRESENT match no branch. The custom ringing action kills the process, and the overlay
     * goes with it.
     */
    protected void onActionReceived(String action) {

        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Update Battery Indicator
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            //update battery UI
            updateBatteryUI();
        } else if (action.equals(Intent.ACTION_TIME_TICK)) {
            //update time UI
            updateTimeUI();
        } else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            // Plugging in always shows the charge row; unplugging hides it again only when
            // isBattery is false, which matches the rule in initView.
            mChargeContainer.setVisibility(View.VISIBLE);
        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            if (!sharedPreferences.getBoolean("isBattery", false)) {
                mChargeContainer.setVisibility(View.GONE);
            }
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {

        } else if (action.equals("com.eagle.locker.RINGING")) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Inner (non-static) class so it can reach ivSignal; it is created only after that field could
     * be assigned in initExternalView.
     */
    class SignalListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            int level = signalStrength.getGsmSignalStrength();
            ivSignal.setImageLevel(level);
        }
    }


    /**
     * Can be called from any Context, including a non-activity one, because getIntent adds
     * FLAG_ACTIVITY_NEW_TASK; the activity is also kept out of the recents list.
     */
    public static void startActivity(Context context) {
        Intent intent = getIntent(context);

        context.startActivity(intent);
    }

    private static Intent getIntent(Context context) {
        Intent intent = new Intent();

        intent.setClass(context, LockerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }

    /**
     * Sets a translucent status bar, clears the system UI visibility flags, and asks the window to
     * show over the keyguard and dismiss it.
     */
    private void setLockerWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();

        params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(params);

        window.getDecorView().setSystemUiVisibility(0);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    // use hack method setup winMan
    private void setLockerWindow(Window window, int layout) {
        // From API 26, overlays must use TYPE_APPLICATION_OVERLAY; earlier releases use
        // TYPE_PHONE. Either way, addView throws unless the app may draw over other apps.
        int windowType;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowType = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // This constructor makes the window match the parent in both directions. The same params
        // go to the activity window and to the overlay, and both get show-when-locked and
        // dismiss-keyguard.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                windowType,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.TRANSLUCENT);

        winMan = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);

        window.setAttributes(params);

        wrapperView = new RelativeLayout(getBaseContext());

        // Inflates with the activity context into a RelativeLayout built from the base context,
        // then adds that layout as its own window.
        View.inflate(this, layout, wrapperView);
        winMan.addView(wrapperView, params);

    }

}
