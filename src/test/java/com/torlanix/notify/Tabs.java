/*
 * Taps a tab by its title, then steps the main looper and the pager's scroll frame by frame until
 * the selected page is fully in place. A depth-first search finds the pager on the screen.
 */
package com.torlanix.notify;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppHost;

import java.time.Duration;

/**
 * The tests' hand on a screen's tabs (notification centre, shop information). Robolectric draws
 * no frames, so the pager's smooth scroll after a tab tap (which ViewPager moves on in
 * computeScroll while drawing) is run here frame by frame.
 */
public final class Tabs {

    private Tabs() {
    }

    /** Taps the tab with this title and returns once its page is the one shown. */
    public static void tap(View screen, String title) {
        AppHost.tapText(screen, title);
        ViewPager pager = pager(screen);
        // Each pass idles one 16 ms frame and calls computeScroll. The loop stops once scrollX
        // equals the current index times the width, for example 2160 for page 2 of a pager 1080
        // wide, or after 200 frames, which is 3.2 simulated seconds.
        for (int i = 0; i < 200 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        AppHost.settle();
    }

    /**
     * Returns the first ViewPager found depth-first under view, or null when there is none; tap
     * relies on one being found.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = pager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
