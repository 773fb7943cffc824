package com.garrirex.diary;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

/**
 * Exits the app after a time with no touch: each touch stops the timer and the lift starts it again.
 */
public class BaseActivity extends FragmentActivity {
    private Handler handler = new Handler();
    /**
     * One hour in milliseconds (3,600,000) until the app exits with no touch; setIdleTimeout
     * replaces it.
     */
    private long idleTimeout = 3600000L;
    private Runnable idleRunnable = new IdleExitTask(this);

    public void setIdleTimeout(long timeout) {
        idleTimeout = timeout;
        resetIdleTimer();
    }

    public void resetIdleTimer() {
        // Removing first keeps at most one exit pending, so each call restarts the wait instead of
        // adding another.
        handler.removeCallbacks(idleRunnable);
        handler.postDelayed(idleRunnable, idleTimeout);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only DOWN and UP change the timer; moves and other actions pass through untouched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(idleRunnable);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            resetIdleTimer();
        }
        return super.dispatchTouchEvent(event);
    }
}
