/*
 * Turns a vertical finger drag into listener calls. Down reports a touch, and each move reports
 * how far up the finger has slid, as a fraction of the unlock distance. Lifting the finger either
 * unlocks or aborts.
 */
package com.alnenor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Area that unlocks when slid up past its full distance.
 */
public class TouchToUnLockView extends FrameLayout {

    /** The slide that unlocks, in dp. */
    private static final float UNLOCK_DISTANCE_DP = 160;

    private OnTouchToUnlockListener mListener;
    /**
     * The raw screen Y of the last down, so moving this view does not skew the distance.
     */
    private float mDownY;

    public TouchToUnLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchToUnlockListener(OnTouchToUnlockListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the touch is not consumed and passes on to other views.
        if (mListener == null) {
            return false;
        }
        // Downward drags clamp to 0, and upward ones are not capped at 1. At density 2 the
        // distance is 320 px, so a 160 px slide gives 0.5. On ACTION_DOWN this still uses the
        // previous down position, but that case never reads it.
        float percent = Math.max(0, mDownY - event.getRawY())
                / (UNLOCK_DISTANCE_DP * getResources().getDisplayMetrics().density);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getRawY();
                mListener.onTouchLockArea();
                break;
            case MotionEvent.ACTION_MOVE:
                mListener.onSlidePercent(percent);
                break;
            case MotionEvent.ACTION_UP:
                if (percent >= 1) {
                    mListener.onSlideToUnlock();
                } else {
                    mListener.onSlideAbort();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mListener.onSlideAbort();
                break;
        }
        // Consuming the down is what brings the later move and up events here.
        return true;
    }

    public interface OnTouchToUnlockListener {
        void onSlidePercent(float percent);

        void onSlideToUnlock();

        void onSlideAbort();

        void onTouchLockArea();
    }
}
