/*
 * Static helpers for catalog tests that drive views directly instead of through gestures or
 * animations. openDrawerRow and pickFromDialog tap by visible text, and dialog lays out the latest
 * dialog so its texts and taps resolve. runFrames steps the main looper and draws to advance
 * animations. The request helpers switch on EventLogger's log, read the request lines back out,
 * and then clear it.
 */
package com.torlanix.category;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.retrofit.EventLogger;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper of the catalog area (category lists, ranking, history, favourites, search and the
 * product page): drawer rows without the drawer's slide, dialogs and their list items, the frames
 * of a slide (the product page's second screen, a swiped row), and the requests the app logged.
 */
public final class CatalogScreens {

    /**
     * Only static helpers, so no instances.
     */
    private CatalogScreens() {
    }

    /** Opens the main screen's drawer without its slide and taps the row with this title. */
    public static void openDrawerRow(MainActivity main, String title) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        View left = drawer.findViewById(R.id.left_drawer);
        // Passing false opens the drawer without animation, and settle lets it lay out before the
        // search.
        drawer.openDrawer(left, false);
        AppHost.settle();
        RecyclerView list = firstOf(left, RecyclerView.class);
        // The list is scrolled by 200 px up to 20 times, or 4000 px at most, until the title
        // shows; without a RecyclerView the tap is tried at once.
        for (int i = 0; i < 20 && AppHost.findText(left, title) == null && list != null; i++) {
            list.scrollBy(0, 200);
            AppHost.settle();
        }
        AppHost.tapText(left, title);
    }

    /** The first view of this type in the tree, or null. */
    public static <T extends View> T firstOf(View root, Class<T> type) {
        // The search is depth-first and counts the root itself, so the first match in child order
        // wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = firstOf(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog shown last, laid out at the screen's width; fails when none shows. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was dismissed earlier does not count, even though it may still be the
        // latest one.
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shows");
        }
        View root = dialog.getWindow().getDecorView();
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        // The dialog is measured to the exact screen width with height capped at the screen, then
        // laid out at its measured height, so its views have sizes for text reads and taps.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, width, root.getMeasuredHeight());
        return dialog;
    }

    /** The texts the last dialog shows. */
    public static List<String> dialogTexts() {
        return AppHost.visibleTexts(dialog().getWindow().getDecorView());
    }

    /** Taps the item with this title in the last dialog's list (a context menu, a choice list). */
    public static void pickFromDialog(String title) {
        ListView list = ((AlertDialog) dialog()).getListView();
        ListAdapter adapter = list.getAdapter();
        List<String> shown = new ArrayList<>();
        // Items are matched by String.valueOf of the adapter item, and every string is kept for
        // the failure message.
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(String.valueOf(adapter.getItem(i)));
            if (title.equals(String.valueOf(adapter.getItem(i)))) {
                // The click carries a fresh row view from getView together with the adapter's
                // position and id.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                AppHost.settle();
                return;
            }
        }
        throw new AssertionError("no item \"" + title + "\" in " + shown);
    }

    /** Runs the frames of a view animation (a slide, a settle) for the given time. */
    public static void runFrames(Activity activity, long millis) {
        View root = activity.getWindow().getDecorView();
        // The loop advances in 16 ms steps, so for example 300 ms runs 19 steps up to 304 ms. Each
        // step also draws the tree into a 1×1 bitmap, because view animations advance as they are
        // drawn.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        AppHost.settle();
    }

    /** Starts logging the app's requests (the app's own network record). */
    public static void recordRequests() {
        // The log is cleared before logging is enabled, so requests from before this call are
        // dropped.
        EventLogger.getInstance().clearLog();
        EventLogger.getInstance().setEnabled(true);
    }

    /** Stops logging the app's requests and drops the log. */
    public static void stopRecording() {
        EventLogger.getInstance().setEnabled(false);
        EventLogger.getInstance().clearLog();
    }

    /** The URLs the app requested from this endpoint since recordRequests, oldest first. */
    public static List<String> requests(String endpoint) {
        List<String> urls = new ArrayList<>();
        for (String line : EventLogger.getInstance().getLog().split("\n")) {
            if (line.startsWith("--> ") && line.contains("/" + endpoint + "?")) {
                urls.add(line.substring(line.indexOf(' ', 4) + 1));
            }
        }
        return urls;
    }
}
