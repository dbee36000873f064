package com.lanvedor.alerts.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Performs the given haptic feedback when the view is pressed, and lets the touch go on to the
 * view's click handling.
 */
public class HapticTouchListener implements View.OnTouchListener {
    private final int feedbackConstant;

    public HapticTouchListener(int feedbackConstant) {
        this.feedbackConstant = feedbackConstant;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.performHapticFeedback(this.feedbackConstant);
        }
        return false;
    }
}
