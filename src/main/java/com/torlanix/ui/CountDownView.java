/*
 * Shows a countdown as four FlipClockView digits in two pairs with divider images between them.
 * Once started, a java.util.Timer task fires every second on a background thread and posts
 * messages to CountDownHandler on the looper of the thread that built the view. A tick message
 * decrements startTime and ticks the rightmost digit. Each digit's onCountdownEnd ticks the digit
 * to its left, forming a carry chain from minuteOnes to minuteTens to hourTens to hourCounter.
 * When startTime reaches zero, a stop message cancels the timer, clears the countDown flag and
 * calls the finish callback. The digits are drawn from startTime by showStartTime.
 */
package com.torlanix.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torlanix.AppResources;
import com.torlanix.shoppingcart.v4.FinishCallback;
import com.torlanix.ui.flipclock.FlipClockView;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class CountDownView extends LinearLayout {

    /**
     * Remaining count, decremented once per tick message; showStartTime shows startTime / 60 in
     * the left pair and startTime modulo 60 in the right pair.
     */
    private int startTime;

    /**
     * Created once in setupClock. After stopCountDown cancels and nulls it, startCountDown only
     * clears the flag and returns, so a stopped view cannot run again.
     */
    private Timer timer;

    /**
     * Kept so a new start can cancel the earlier task instead of leaving two tasks ticking
     * together.
     */
    private TimerTask currentTask;

    private FlipClockView hourTens;
    private FlipClockView hourCounter;

    private FlipClockView minuteTens;
    private FlipClockView minuteOnes;

    private CountDownHandler handler;

    private FinishCallback finishedCallback;

    private boolean countDown;

    /**
     * Static and holding only a weak reference, so messages waiting in the queue do not keep the
     * view strongly reachable.
     */
    static class CountDownHandler extends Handler {

        private final WeakReference<CountDownView> viewRef;

        public CountDownHandler(CountDownView view) {
            this.viewRef = new WeakReference<CountDownView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            CountDownView clockView = viewRef.get();

            switch (msg.what) {
                // Tick: one unit off the count, and one tick of the rightmost digit, which carries
                // leftward through onCountdownEnd.
                case 0:
                    /** Count down one tick. */
                    clockView.startTime--;
                    clockView.minuteOnes.tick();
                    break;
                // Stop: sent once the task sees startTime at zero; ends the timer, then tells the
                // finish callback.
                case 1:
                    /** Stop count down. */
                    clockView.stopCountDown();
                    clockView.setCountDown(false);
                    if (clockView.finishedCallback != null) {
                        clockView.finishedCallback.onFinished();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    public CountDownView(Context context) {
        super(context);
        setupClock(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClock(context);
    }

    private void setupClock(Context context) {
        handler = new CountDownHandler(this);

        /** Set Time 10 minutes in start. */
        setStartTime(10 * 60);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);

        /** Add Clock. */

        ImageView hourMark = new ImageView(context);
        hourMark.setImageResource(AppResources.DrawableRes.icon_divider_2x);

        /** Add hourPanel. */
        final RelativeLayout hourPanel = new RelativeLayout(context);
        RelativeLayout.LayoutParams hourLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        hourLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        hourPanel.setLayoutParams(hourLayoutParams);

        final RelativeLayout minutePanel = new RelativeLayout(context);
        RelativeLayout.LayoutParams minuteLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        minutePanel.setLayoutParams(minuteLayoutParams);

        LinearLayout.LayoutParams clockParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        clockParams.gravity = Gravity.CENTER;

        final LinearLayout hourClock = new LinearLayout(context);
        hourClock.setOrientation(LinearLayout.HORIZONTAL);
        hourClock.setBackgroundResource(AppResources.DrawableRes.bg_fullbase_2x);
        hourClock.setLayoutParams(clockParams);

        final LinearLayout minuteClock = new LinearLayout(context);
        minuteClock.setOrientation(LinearLayout.HORIZONTAL);
        minuteClock.setBackgroundResource(AppResources.DrawableRes.bg_fullbase_2x);
        minuteClock.setLayoutParams(clockParams);

        // Leftmost digit and end of the carry chain, so its onCountdownEnd does nothing.
        hourCounter = new FlipClockView(context) {
            @Override
            public void onCountdownEnd() {}
        };
        hourCounter.resetNumber = 5;
        hourCounter.stopNumber  = 0;

        hourTens = new FlipClockView(context) {
            @Override
            public void onCountdownEnd() {
                hourCounter.tick();
            }
        };
        // The right digit of each pair resets to 9 and the left to 5, matching pairs that count
        // from 59 down to 0.
        hourTens.resetNumber = 9;
        hourTens.stopNumber  = 0;

        hourCounter.setGravity(Gravity.CENTER);
        hourTens.setGravity(Gravity.CENTER);

        hourCounter.setLayoutParams(clockParams);
        hourTens.setLayoutParams(clockParams);

        hourClock.addView(hourCounter);
        hourClock.addView(hourTens);
        hourClock.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        dividerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        hourMark.setLayoutParams(dividerParams);

        hourPanel.addView(hourClock);
        hourPanel.addView(hourMark);
        hourPanel.setGravity(Gravity.CENTER);
        // Children go left to right as the hour panel, the minute mark image, then the minute
        // panel; the other two divider images sit inside the RelativeLayout panels with their
        // digits.
        addView(hourPanel);

        minuteTens = new FlipClockView(context) {
            @Override
            public void onCountdownEnd() {
                hourTens.tick();
            }
        };

        ImageView minuteMark = new ImageView(context);
        minuteMark.setImageResource(AppResources.DrawableRes.num_mark_2x);
        addView(minuteMark);

        minuteTens.resetNumber = 5;
        minuteTens.stopNumber = 0;

        minuteOnes = new FlipClockView(context) {
            @Override
            public void onCountdownEnd() {
                minuteTens.tick();
            }
        };
        minuteOnes.resetNumber = 9;
        minuteOnes.stopNumber = 0;

        ImageView secondMark = new ImageView(context);
        secondMark.setImageResource(AppResources.DrawableRes.icon_divider_2x);
        RelativeLayout.LayoutParams secondMarkParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        secondMarkParams.addRule(RelativeLayout.CENTER_VERTICAL);
        secondMark.setLayoutParams(secondMarkParams);

        minuteTens.setLayoutParams(clockParams);
        minuteOnes.setLayoutParams(clockParams);

        minuteClock.addView(minuteTens);
        minuteClock.addView(minuteOnes);
        minuteClock.setGravity(Gravity.CENTER);

        minutePanel.addView(minuteClock);
        minutePanel.addView(secondMark);
        minutePanel.setGravity(Gravity.CENTER);
        addView(minutePanel);

        // First draw of the default time, now that all four digits exist.
        showStartTime();

        if (timer == null) {
            timer = new Timer();
        }
    }

    public void setCountDownFinishedCallback(FinishCallback finishedCallback) {
        this.finishedCallback = finishedCallback;
    }

    public void setStartTime(int startTime) {
        // Can be called at any time; once the digits exist it redraws right away, and a running
        // task reads the new value on its next run.
        this.startTime = startTime;
        if (minuteOnes != null) {
            showStartTime();
        }
    }

    private void showStartTime() {
        // Example: startTime 125 gives 125 / 60 = 2 and 125 % 60 = 5, so the digits read 02:05;
        // 600 gives 10:00.
        int hours = startTime / 60;

        if (hours < 10) {
            hourCounter.showNumber(0);
            hourTens.showNumber(hours);
            hourCounter.setHook(false);
            hourTens.setHook(false);
        } else {
            hourCounter.setHook(true);
            hourTens.setHook(true);

            // The left pair also wraps at 60, so startTime 3660 gives 61 % 60 = 1 and shows 01
            // there.
            hourCounter.showNumber((hours % 60) / 10);
            hourTens.showNumber((hours % 60) % 10);
        }

        int minutes = startTime;

        if (minutes < 10) {
            minuteTens.showNumber(0);
            minuteOnes.showNumber(minutes);
            minuteTens.setHook(false);
            minuteOnes.setHook(false);
        } else {
            minuteTens.setHook(true);
            minuteOnes.setHook(true);

            minuteTens.showNumber((minutes % 60) / 10);
            minuteOnes.showNumber((minutes % 60) % 10);
        }

        invalidate();
    }

    /**
     * Synchronized because both the handler and callers of start and stop write the flag.
     */
    public synchronized void setCountDown(boolean countDown) {
        this.countDown = countDown;
    }

    public void startCountDown() {
        /** Check if timer is initialized. */
        if (timer == null) {
            setCountDown(false);
            return;
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's thread, so it only posts messages and leaves view changes to
                // the handler.
                if (startTime > 0) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        };

        // Cancelling the earlier task keeps repeated starts from speeding up the count.
        if (currentTask != null) {
            currentTask.cancel();
        }
        currentTask = timerTask;

        // The first run comes one second after start and then every second. With startTime 3,
        // ticks come at 1, 2 and 3 seconds, and the stop message at 4 seconds.
        timer.schedule(timerTask, 1000, 1000);
        setCountDown(true);
    }

    public void stopCountDown() {
        if (timer != null) {
            // Cancelling discards every scheduled task, and nulling the timer makes any later
            // startCountDown return early.
            timer.cancel();
            timer = null;
        }
        setCountDown(false);
    }

}
