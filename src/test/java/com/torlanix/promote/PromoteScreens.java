/*
 * Static helpers that work the real views of the promotion screens under Robolectric. They open a
 * drawer row, find the first visible RecyclerView, scroll a list in 200-pixel steps to find or
 * collect row texts, draw frames while the main looper advances, tap a product card's add button,
 * stop a screen and pick a list-dialog item. Every helper that moves the UI calls AppHost.settle
 * afterwards, so later reads see the result. The scroll loops stop after 40 steps, about 8000
 * pixels, and then either fail with an AssertionError or return what they read.
 */
package com.torlanix.promote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.promote.item.PromoteSalePageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper of the promotions area: opens a drawer row below the fold, reads and scrolls long
 * lists, lets a pager finish turning, taps a product's add button on a promotion page and picks
 * an item of a list dialog.
 */
public final class PromoteScreens {

    /**
     * Not instantiable; every member is static.
     */
    private PromoteScreens() {
    }

    /** Opens the main screen's drawer, scrolls its list to the row with this title and taps it. */
    public static void openDrawerRow(MainActivity main, String title) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        View left = drawer.findViewById(R.id.left_drawer);
        // Opened without animation, so the drawer's list is laid out once the looper settles.
        drawer.openDrawer(left, false);
        AppHost.settle();
        scrollTo(firstRecycler(left), title);
        AppHost.tapText(left, title);
    }

    /** The first RecyclerView in the view tree, or null. */
    public static RecyclerView firstRecycler(View root) {
        // Searches depth-first in child order and skips a RecyclerView that is not VISIBLE, though
        // it still looks through that view's children.
        if (root instanceof RecyclerView && root.getVisibility() == View.VISIBLE) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = firstRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Draws the screen a few times while time passes, so that scrolls that move only when drawn
     * (a pager turning to a tapped tab) reach their end.
     */
    public static void drawFrames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // createBitmap needs sides of at least 1 pixel, so a root not yet measured still gets a
        // 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        // 40 draws 25 ms apart advance the main looper by one second in all, and each draw lets
        // frame-driven scrolls take a step.
        for (int i = 0; i < 40; i++) {
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        AppHost.settle();
    }

    /** Scrolls the list from its top until a row shows this text, and returns that view. */
    public static TextView scrollTo(RecyclerView list, String text) {
        // Starts from the top so that a row above the current position is found too.
        list.scrollToPosition(0);
        AppHost.settle();
        for (int i = 0; i < 40; i++) {
            TextView found = AppHost.findText(list, text);
            if (found != null) {
                return found;
            }
            // Each step moves 200 pixels, so 40 steps cover 8000 pixels before the search fails.
            list.scrollBy(0, 200);
            AppHost.settle();
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    /** Every text of the list's rows from its top to its end, in order, each once. */
    public static List<String> allTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        list.scrollToPosition(0);
        AppHost.settle();
        // Texts already collected are skipped, so a row seen in two steps is listed once;
        // identical texts in different rows are also listed only once.
        for (int i = 0; i < 40; i++) {
            for (String text : AppHost.visibleTexts(list)) {
                if (!texts.contains(text)) {
                    texts.add(text);
                }
            }
            // Stops as soon as the list cannot scroll further down, so a list that fits on screen
            // is read in one pass.
            if (!list.canScrollVertically(1)) {
                break;
            }
            list.scrollBy(0, 200);
            AppHost.settle();
        }
        return texts;
    }

    /** Taps the add button of the product card with this title on a promotion page (v2). */
    public static void tapAdd(Activity promotion, String title) {
        View view = scrollTo((RecyclerView) promotion.findViewById(R.id.promote_detail_recyclerview), title);
        // Climbs from the matched text view to the enclosing card, so that card's own add button
        // is the one clicked.
        while (!(view instanceof PromoteSalePageView)) {
            view = (View) view.getParent();
        }
        view.findViewById(R.id.promote_salepage_add_wording).performClick();
        AppHost.settle();
    }

    /**
     * Stops a screen as Android does when the user leaves it, so that what it runs while shown (a
     * promotion's one-second countdown timer) stops with it; for a test's end, as the host never
     * stops the screens it starts.
     */
    public static void stop(Activity screen) {
        // Does nothing for a null or already destroyed screen, so an @After can call it whether or
        // not the test opened one.
        if (screen != null && !screen.isDestroyed()) {
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen);
        }
    }

    /** Picks the item with this title in a list dialog (a context menu, a chooser). */
    public static void pick(AlertDialog dialog, String title) {
        ListView list = dialog.getListView();
        // Only the list's laid-out children are searched, and the child index is passed as the
        // position, which matches the adapter while the list shows from its first item.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.findText(list.getChildAt(i), title) != null) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                AppHost.settle();
                return;
            }
        }
        throw new AssertionError("no item \"" + title + "\"; shown: " + AppHost.visibleTexts(list));
    }
}
