/*
 * Drives the settings screen in tests the way a user does. The drawer opens it, and every query or
 * tap first finds a row by scrolling the list position by position until a laid-out row shows the
 * title. Each call finds the row again from the live fragment, so no view is held between calls
 * and a rebuilt list is read fresh.
 */
package com.torlanix.notifysetting;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.sidebar.newsidebar.Sidebar;

/**
 * The settings tests' hand on the settings screen: opened from the drawer as a user does, rows
 * found by their title (the list scrolled to each position), tapped, and their switches read.
 */
public final class SettingsScreen {

    /**
     * The activity whose content frame hosts the settings fragment; every lookup starts from it.
     */
    private final MainActivity main;

    private SettingsScreen(MainActivity main) {
        this.main = main;
    }

    /** Opens the settings from the drawer's row and returns once the list is filled. */
    public static SettingsScreen open(MainActivity main) {
        Sidebar.tap(main, "Settings");
        SettingsScreen screen = new SettingsScreen(main);
        // The drawer tap must already have swapped the settings fragment into the content frame.
        // Anything else there, or nothing, fails here instead of later in a row lookup.
        if (!(screen.fragment() instanceof SettingsFragment)) {
            throw new AssertionError("the settings did not open: " + screen.fragment());
        }
        return screen;
    }

    public Fragment fragment() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The row showing this title, scrolled into view; fails when no row shows it. */
    public View row(String title) {
        RecyclerView list = (RecyclerView) fragment().getView().findViewById(R.id.settings_recyclerview);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Off-screen positions have no view holder, so scrolling each position to the top with
            // offset 0 makes the recycler bind that row.
            layout.scrollToPositionWithOffset(i, 0);
            // Idling the main looper runs the pending layout so the holder below exists. Without
            // it findViewHolderForAdapterPosition returns null for rows not yet laid out.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // The first position whose row shows the title wins, so with duplicate titles the
            // upper row is used.
            if (holder != null && AppHost.findText(holder.itemView, title) != null) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no settings row shows \"" + title + "\"");
    }

    /** Taps the row with this title. */
    public void tap(String title) {
        row(title).performClick();
        // Settling lets the click's work finish before the next lookup reads the switch.
        AppHost.settle();
    }

    /** Whether the switch of the row with this title is on. */
    public boolean isOn(String title) {
        return ((CheckBox) row(title).findViewById(R.id.setting_item_checkbox)).isChecked();
    }

    /** Turns off the push switches with these titles, each with a user's tap. */
    public void turnOff(String... titles) {
        for (String title : titles) {
            // Only switches found on are tapped, so calling this again, or on an already-off
            // switch, changes nothing.
            if (isOn(title)) {
                tap(title);
            }
        }
    }

    /** The second line of the row with this title. */
    public String subtitle(String title) {
        return String.valueOf(((android.widget.TextView) row(title)
                .findViewById(R.id.setting_item_summary_textview)).getText());
    }
}
