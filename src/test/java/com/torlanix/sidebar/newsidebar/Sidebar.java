/*
 * Gives tests one way to reach sidebar rows. Every lookup first opens the drawer, then walks the
 * adapter positions one by one and scrolls each to the top so that the RecyclerView binds it. A
 * tap is always followed by close, so the next call starts from a settled screen.
 */
package com.torlanix.sidebar.newsidebar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;

import java.time.Duration;

/**
 * The sidebar tests' hand on the drawer: opens it through AppHost, finds rows by scrolling the
 * sidebar list to each position, and after a row's tap runs the drawer's closing slide (which
 * DrawerLayout moves on in computeScroll) frame by frame, as Robolectric draws no frames.
 */
public final class Sidebar {

    private Sidebar() {
    }

    /** Opens the drawer as the hamburger does and returns the sidebar list. */
    public static RecyclerView open(MainActivity main) {
        // Opening only when the drawer is shut keeps repeated lookups from replaying the opening.
        if (!isOpen(main)) {
            AppHost.openDrawer(main);
        }
        return (RecyclerView) main.findViewById(R.id.sidebarview);
    }

    public static boolean isOpen(MainActivity main) {
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START);
    }

    /** Runs the drawer's closing slide to its end and lets the app's work come back. */
    public static void close(MainActivity main) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Two hundred steps of 16 ms cap the slide at about 3.2 seconds of clock time, so a drawer
        // that never closes ends the loop instead of hanging; a drawer that is already shut skips
        // the loop entirely.
        for (int i = 0; i < 200 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // One computeScroll after each clock step stands for one drawn frame.
            drawer.computeScroll();
        }
        AppHost.settle();
    }

    /** The row showing this text, scrolled into view; fails when no row shows it. */
    public static View row(MainActivity main, String text) {
        View row = find(main, text);
        if (row == null) {
            throw new AssertionError("no sidebar row shows \"" + text + "\"");
        }
        return row;
    }

    /** The row showing this text, scrolled into view, or null when no row shows it. */
    public static View find(MainActivity main, String text) {
        RecyclerView list = open(main);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Putting position i at offset 0 makes the list bind it even when it lies far down,
            // and idling the main looper lets that layout pass run before the holder is looked up.
            layout.scrollToPositionWithOffset(i, 0);
            shadowOf(Looper.getMainLooper()).idle();
            // The holder is null for a position that was not laid out; such a position is skipped
            // rather than failing the search.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && AppHost.findText(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Taps the row showing this text and lets the drawer close as the app asks. */
    public static void tap(MainActivity main, String text) {
        AppHost.tapText(row(main, text), text);
        close(main);
    }
}
