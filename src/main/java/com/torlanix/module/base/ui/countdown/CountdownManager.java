/*
 * Runs one Runnable on the main looper for all listeners. register posts it a second after the
 * first listener arrives, and each run hands the same current time to every live listener and
 * posts itself again. It stops once the list is empty, either through unregister or because every
 * weakly held view was collected.
 */
package com.torlanix.module.base.ui.countdown;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One shared once-a-second tick on the main thread for many countdown views. Listeners are held
 * through weak references, so a registered view can still be collected; the tick runs only while
 * at least one listener is registered.
 */
public class CountdownManager {

    private static final long TICK_MILLIS = 1000L;

    /**
     * WeakReference does not override equals, so duplicates and unregister are matched by the
     * reference object itself; the same view wrapped twice counts as two listeners.
     */
    private final List<WeakReference<CountdownListener>> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ticking;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // A copy, because listeners may unregister themselves while being updated.
            for (WeakReference<CountdownListener> ref : new ArrayList<>(listeners)) {
                CountdownListener listener = ref.get();
                if (listener == null) {
                    // Cleared references are pruned here, which can leave the list empty and end
                    // the tick below.
                    listeners.remove(ref);
                } else {
                    listener.updateCountdown(now);
                }
            }
            // Drops a tick a listener's register may have posted meanwhile, so one tick stays.
            handler.removeCallbacks(this);
            ticking = !listeners.isEmpty();
            if (ticking) {
                handler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    /**
     * Registering the same reference again has no effect.
     */
    public void register(WeakReference<CountdownListener> listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (!ticking) {
            ticking = true;
            handler.postDelayed(tick, TICK_MILLIS);
        }
    }

    public void unregister(WeakReference<CountdownListener> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && ticking) {
            ticking = false;
            handler.removeCallbacks(tick);
        }
    }
}
