/*
 * Checks a member's favourites list through the UI: it is opened from the drawer, its titles are
 * read from the rows laid out on screen, and a row is removed with a synthetic swipe gesture.
 * tearDown logs out and resets ShopBackend, because the swipe test removes a favourite from the
 * backend itself.
 */
package com.torlanix.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.category.CatalogScreens;
import com.torlanix.product.ProductPageActivity;
import com.torlanix.session.TestLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopbackend.ShopBackend;

/** Job 4.4: the favourites list of a member: listed, swiped away, opened. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class TraceListFragmentTest {

    @After
    public void tearDown() {
        TestLogin.logOut();
        ShopBackend.reset();
    }

    @Test
    public void withoutAMemberTheListIsEmpty() {
        MainActivity main = AppHost.start();

        Activity favourites = openFavourites(main);

        // A guest gets an empty adapter and the visible empty view.
        assertEquals(0, list(favourites).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.trace_salepage_empty_view).getVisibility());
    }

    @Test
    public void aMemberSeesTheFavouritesSwipesOneAwayAndOpensAnother() {
        MainActivity main = AppHost.start();
        TestLogin.asMember(main);

        Activity favourites = openFavourites(main);
        // The member's favourites are checked in the order the list shows them.
        assertEquals(Arrays.asList("Cast iron pan 26 cm", "Floral midi dress"), titles(favourites));

        swipeLeft(list(favourites), 0);
        assertEquals(Arrays.asList("Floral midi dress"), titles(favourites));
        // Opening the list again reads it anew, so the second check proves the removal reached the
        // backend and not only the screen.
        Activity again = openFavourites(main);
        assertEquals("the backend forgot it too", Arrays.asList("Floral midi dress"), titles(again));

        AppHost.tapText(list(again), "Floral midi dress");
        Activity product = AppHost.follow(again);
        assertTrue(product instanceof ProductPageActivity);
        assertTrue(AppHost.visibleTexts(product).contains("Floral midi dress"));
    }

    private static Activity openFavourites(MainActivity main) {
        CatalogScreens.openDrawerRow(main, "Favourites");
        Activity next = AppHost.follow(main);
        // The favourites may open in a new activity or inside main. follow returns null in the
        // second case, so main is read instead.
        return next != null ? next : main;
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.trace_recyclerview);
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = list(activity);
        // Only children laid out now are read, so rows past the screen's height would be missing
        // from the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.trace_title)).getText().toString());
        }
        return titles;
    }

    /** Drags the row to the left past half its width and lets go, as a finger would. */
    private static void swipeLeft(RecyclerView list, int position) {
        // position is a child index, which equals the adapter position only when the list is
        // scrolled to the top.
        View row = list.getChildAt(position);
        // The gesture starts at 90% of the width, on the row's vertical middle. Ten moves of 8%
        // each reach 10%, and the finger lifts there too, a drag of 80% of the width, well past
        // half. For a 360-pixel row that runs from 324 to 36.
        float y = row.getTop() + row.getHeight() / 2f;
        float startX = row.getWidth() * 0.9f;
        long down = SystemClock.uptimeMillis();
        // All events share the down time: the moves are 10 ms apart, and the up comes at 120 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, startX, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    startX - step * row.getWidth() * 0.08f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP,
                startX - row.getWidth() * 0.8f, y, 0));
        // 1000 ms of frames are run so the row's swipe-away and removal finish before the titles
        // are read.
        CatalogScreens.runFrames((Activity) list.getContext(), 1000);
    }
}
