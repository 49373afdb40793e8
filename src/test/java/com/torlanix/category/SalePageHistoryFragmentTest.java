/*
 * Tests for the browse history, the record of product pages viewed. Opening product links adds
 * their ids to a comma-separated record in shared preferences, stored oldest first and capped at
 * twenty entries. The history screen lists them newest first, and a repeat view moves a product to
 * the top instead of listing it twice. Clearing, after a confirmation dialog, empties both the
 * screen and the stored record. prefs() opens the app's preferences file directly, so a test can
 * seed the record before start() and inspect it afterwards.
 */
package com.torlanix.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.category.ui.SalePageNormalItemCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 4.3: the products viewed are kept (at most 20), listed newest first, and can be cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SalePageHistoryFragmentTest {

    /**
     * A product id is appended to this prefix to form a product page link.
     */
    private static final String PRODUCT = "https://web.example/ref/24096/SalePage/";

    @Test
    public void theProductsViewedAreListedNewestFirst() {
        MainActivity main = AppHost.start();
        AppHost.openLink(PRODUCT + 1001);
        AppHost.openLink(PRODUCT + 1003);
        AppHost.openLink(PRODUCT + 1007);
        // 1001 is viewed a second time, last.
        AppHost.openLink(PRODUCT + 1001);

        Activity history = openHistory(main);

        assertTrue(AppHost.visibleTexts(history).contains("Recently viewed"));
        // Four views give three rows. 1001 (Linen blouse) is newest because it was seen again,
        // then 1007 (Cast iron pan 26 cm), then 1003 (Floral midi dress).
        assertEquals(Arrays.asList("Linen blouse", "Cast iron pan 26 cm", "Floral midi dress"), titles(history));
        // As on the category list, the small mode shows SalePageNormalItemCardView cards.
        history.findViewById(R.id.listmode_small).performClick();
        AppHost.settle();
        // Starts one level above the title and climbs to the RecyclerView's direct child, the
        // card's root.
        View card = (View) AppHost.findText(history.findViewById(R.id.recyclerview), "Linen blouse").getParent();
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        assertTrue(card instanceof SalePageNormalItemCardView);
    }

    @Test
    public void theRecordKeepsTheTwentyLatestProducts() {
        // Seeds exactly twenty ids, 1002 followed by the nineteen ids 2001 to 2019, so the record
        // is already full.
        StringBuilder earlier = new StringBuilder("1002");
        for (int id = 2001; id <= 2019; id++) {
            earlier.append(',').append(id);
        }
        // commit() writes synchronously, so the seeded record is in place before the app starts on
        // the next line.
        prefs().edit().putString("com.torlanix.browse.record", earlier.toString()).commit();
        AppHost.start();

        // A twenty-first id arrives. The oldest, 1002, is dropped, leaving 2001 through 2019
        // followed by 1001.
        AppHost.openLink(PRODUCT + 1001);

        // The stored order is oldest first, the reverse of the screen.
        String[] record = prefs().getString("com.torlanix.browse.record", "").split(",");
        assertEquals(20, record.length);
        assertEquals("2001", record[0]);
        assertEquals("1001", record[19]);
    }

    @Test
    public void clearingEmptiesTheListAndTheRecord() {
        MainActivity main = AppHost.start();
        AppHost.openLink(PRODUCT + 1001);
        Activity history = openHistory(main);

        AppHost.tapText(history.getWindow().getDecorView(), "Clear");
        // Clearing asks for confirmation before anything is removed.
        assertTrue(CatalogScreens.dialogTexts().contains("Remove all recently viewed products?"));
        AppHost.tapText(CatalogScreens.dialog().getWindow().getDecorView(), "OK");

        assertEquals(0, ((RecyclerView) history.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_empty_view).getVisibility());
        // The record is left as an empty string, not removed; the null default would reveal a
        // removed key.
        assertEquals("", prefs().getString("com.torlanix.browse.record", null));
    }

    private static Activity openHistory(MainActivity main) {
        CatalogScreens.openDrawerRow(main, "Browse history");
        Activity next = AppHost.follow(main);
        // When following yields no new activity, the history is taken to be shown inside the main
        // activity itself.
        return next != null ? next : main;
    }

    private static SharedPreferences prefs() {
        // The app's own private preferences file, holding the record under
        // com.torlanix.browse.record.
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // No null check here, unlike the category helper: every row must have a
            // product_info_title, or this throws.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.product_info_title)).getText().toString());
        }
        return titles;
    }
}
