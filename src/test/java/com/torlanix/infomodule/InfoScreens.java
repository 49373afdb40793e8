/*
 * Shared UI steps for the info module tests, all working on Robolectric's view tree and main
 * looper. The scrolling helpers move a RecyclerView by a fraction of its height and call
 * AppHost.settle after each move, so new rows are laid out before they are searched. openHomeTab
 * drives the pager's slide by moving the looper's clock and drawing frames. chooseFromMenu finds
 * the list in the last dialog shown and clicks a row. daysAgo gives the date text a row is
 * expected to show, computed from the current clock.
 */
package com.torlanix.infomodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;

import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * What the info module and fan page tests do as a user beyond AppHost: scroll a list (the
 * sidebar's too) to a row before tapping it, switch the home tabs, and pick a choice from the
 * context menu a view opened.
 */
public final class InfoScreens {

    private InfoScreens() {
    }

    /** The day a post published this many days ago shows, as the shop (UTC+8) dates it. */
    public static String daysAgo(int days) {
        // Locale.ROOT keeps the digits and separators the same whatever the machine's locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        // 24L makes the product a long, so large day counts cannot overflow int: 30 days is
        // 2,592,000,000 ms, above int's maximum. The time is formatted in GMT+08:00, so near
        // midnight UTC the day shown can differ from the UTC day.
        return format.format(new Date(System.currentTimeMillis() - days * 24L * 60 * 60 * 1000));
    }

    /** Opens the drawer, scrolls its list down until the row with this title shows, and taps it. */
    public static void openSidebarRow(MainActivity main, String title) {
        // The drawer must be open before its list can be scrolled and tapped.
        AppHost.openDrawer(main);
        View drawer = main.findViewById(R.id.left_drawer);
        scrollTo((RecyclerView) drawer.findViewById(R.id.sidebarview), title);
        AppHost.tapText(drawer, title);
    }

    /**
     * Taps the home tab with this title and returns once its page has slid in. The pager moves
     * while the screen is drawn, so frames are drawn here as the clock moves.
     */
    public static void openHomeTab(MainActivity main, String title) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.shop_main_pager);
        AppHost.tapText(main.findViewById(R.id.shop_home_slidingtab), title);
        View root = main.getWindow().getDecorView();
        // A bitmap canvas to draw frames into. max(1, ...) covers a window not yet measured,
        // because a bitmap of zero width or height cannot be created.
        Canvas frame = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888));
        // At most five seconds of wall time, so a pager that never arrives cannot hang the test.
        // The loop just ends and settle runs.
        long end = System.currentTimeMillis() + 5000;
        // The page has arrived when the scroll offset equals the current item times the width: in
        // a 1080-pixel pager, item 2 is reached at scrollX 2160.
        while (pager.getScrollX() != pager.getCurrentItem() * pager.getWidth() && System.currentTimeMillis() < end) {
            // Moves the main looper's clock by one 16 ms frame and then draws, because the pager
            // advances its scroll while it is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(frame);
        }
        AppHost.settle();
    }

    /** Scrolls the list down, as a finger would, until the view showing this text is wholly on screen. */
    public static void scrollTo(RecyclerView list, String text) {
        // Stops when the row is wholly shown or when the list cannot scroll further down. In the
        // second case it returns without failing, and the caller's tap or assertion notices.
        while (!whollyShown(AppHost.findText(list, text)) && list.canScrollVertically(1)) {
            // A third of the height per step means any row up to two thirds of the list's height
            // is wholly on screen at some step.
            list.scrollBy(0, list.getHeight() / 3);
            AppHost.settle();
        }
    }

    private static boolean whollyShown(View view) {
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false when nothing of the view is on screen, and equal
        // heights mean no part is clipped. The view is null when findText found no match.
        return view != null && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
    }

    /**
     * The text each row shows in its view with this id, top to bottom, scrolling down through
     * the whole list; the list is then scrolled back to its top.
     */
    public static List<String> rowTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        while (true) {
            // Only the rows currently laid out are children, so each pass reads those and then
            // scrolls.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = (TextView) list.getChildAt(i).findViewById(textId);
                // Texts already seen are skipped. This drops rows read in two passes, but it also
                // folds two rows with the same text into one.
                if (text != null && !texts.contains(String.valueOf(text.getText()))) {
                    texts.add(String.valueOf(text.getText()));
                }
            }
            // The check comes after the reading, so the last screenful is always read.
            if (!list.canScrollVertically(1)) {
                break;
            }
            // Half a height per step, so every row is laid out in at least one pass.
            list.scrollBy(0, list.getHeight() / 2);
            AppHost.settle();
        }
        // Returned to the top so a later scrollTo starts from the first row.
        list.scrollToPosition(0);
        AppHost.settle();
        return texts;
    }

    /** Picks the choice with this title from the context menu shown last. */
    public static void chooseFromMenu(String title) {
        Dialog menu = ShadowDialog.getLatestDialog();
        // android.R.id.list is the standard id of a dialog's list. A dialog without it is searched
        // for its first ListView instead.
        ListView choices = (ListView) menu.findViewById(android.R.id.list);
        if (choices == null) {
            choices = findList(menu.getWindow().getDecorView());
        }
        // Only rows currently laid out are searched, so a choice past them ends in the error
        // below.
        for (int i = 0; i < choices.getChildCount(); i++) {
            View row = choices.getChildAt(i);
            if (AppHost.findText(row, title) != null) {
                // Clicks with the row's own position and id, as a tap would, so the list's item
                // listener runs.
                choices.performItemClick(row, i, choices.getItemIdAtPosition(i));
                AppHost.settle();
                return;
            }
        }
        // The failure lists the visible choices to show what the menu held.
        throw new AssertionError("the menu has no \"" + title + "\": " + AppHost.visibleTexts(choices));
    }

    /**
     * Depth-first search that returns the first ListView it meets, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
