/*
 * Tests for the search results screen. search() walks the user's path from the main screen's
 * search action to the search page, types a word and taps its suggestion, which opens the results.
 * The tests then narrow the results with the filter panel, change their order, open a product,
 * check the paging request on a short screen, and check that a search with no matches offers
 * popular searches. A tearDown stops request recording, so recording started by the paging test
 * cannot carry into another test.
 */
package com.torlanix.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.product.ProductPageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 5.2: search results, their filters and order, paging, and a result opening its product. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SearchListFragmentTest {

    @After
    public void tearDown() {
        // Runs even when the test fails.
        CatalogScreens.stopRecording();
    }

    @Test
    public void filtersAndOrdersTheResultsAndOpensTheProductTapped() {
        Activity results = search(AppHost.start(), "shirt");
        assertEquals("Found 3 products", count(results));
        assertEquals(Arrays.asList("Oxford shirt", "Linen blouse", "Striped cotton tee"), titles(results));

        openFilter(results);
        ((EditText) results.findViewById(R.id.search_filter_price_min)).setText("500");
        AppHost.tapText(results.findViewById(R.id.dropdown_filter), "Credit card");
        AppHost.tapText(results.findViewById(R.id.dropdown_filter), "Home delivery");
        // Options toggled in the panel only take effect on "Apply". Striped cotton tee drops out,
        // leaving two results.
        AppHost.tapText(results.findViewById(R.id.dropdown_filter), "Apply");
        assertEquals("Found 2 products", count(results));
        assertEquals(Arrays.asList("Oxford shirt", "Linen blouse"), titles(results));

        // The results open sorted by "Relevance"; tapping that label opens the order dropdown.
        AppHost.tapText(results.getWindow().getDecorView(), "Relevance");
        AppHost.tapText(results.findViewById(R.id.dropdown_order), "Price: low to high");
        // Sorting by price reverses the two remaining results.
        assertEquals(Arrays.asList("Linen blouse", "Oxford shirt"), titles(results));

        openFilter(results);
        AppHost.tapText(results.findViewById(R.id.dropdown_filter), "Women");
        AppHost.tapText(results.findViewById(R.id.dropdown_filter), "Tops");
        AppHost.tapText(results.findViewById(R.id.dropdown_filter), "Apply");
        // Picking Women, then its child Tops, narrows the results to the blouse alone.
        assertEquals(Arrays.asList("Linen blouse"), titles(results));

        // Tapping a result's title opens that product's page as a new activity.
        AppHost.tapText(results.findViewById(R.id.recyclerview), "Linen blouse");
        Activity product = AppHost.follow(results);
        assertTrue(product instanceof ProductPageActivity);
        assertTrue(AppHost.visibleTexts(product).contains("Linen blouse"));
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    public void theNextPageStartsAfterTheResultsShown() {
        MainActivity main = AppHost.start();
        CatalogScreens.recordRequests();
        Activity results = search(main, "shirt");

        ((RecyclerView) results.findViewById(R.id.recyclerview)).scrollBy(0, 3000);
        AppHost.settle();

        List<String> pages = CatalogScreens.requests("getShopSalePageBySearch");
        assertEquals(2, pages.size());
        // The follow-up request starts at 3, after the three results already shown, and asks for
        // 40.
        assertTrue(pages.get(1), pages.get(1).contains("startIndex=3&pageSize=40"));
        // The app reports through a toast that no further page exists.
        assertEquals("No more products.", ShadowToast.getTextOfLatestToast());
        // The adapter ends with four rows, unchanged by the follow-up request that found nothing
        // more.
        assertEquals(4, ((RecyclerView) results.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void withoutResultsThePopularSearchesAreOffered() {
        AppHost.start();
        // The search link carries a word that matches no product.
        Activity results = AppHost.openLink("https://web.example/ref/24096/Search/umbrella");

        assertEquals("No products match your search.", ShadowToast.getTextOfLatestToast());
        List<String> shown = AppHost.visibleTexts(results);
        // Popular search words are shown in place of results.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("dress", "linen", "coffee")));
        AppHost.tapText(results.findViewById(R.id.search_hotsuggest_view), "coffee");
        Activity coffee = AppHost.follow(results);
        // Tapping a popular word runs that search on a new results screen.
        assertTrue(AppHost.visibleTexts(coffee).contains("Cold brew coffee 1 L"));
    }

    /** Searches from the main screen's search page, through a suggestion for the word. */
    private static Activity search(MainActivity main, String word) {
        main.findViewById(R.id.action_search).performClick();
        AppHost.settle();
        Activity page = AppHost.follow(main);
        ((android.support.v7.widget.SearchView) page.findViewById(R.id.searchView)).setQuery(word, false);
        AppHost.settle();
        // The suggestion matching the typed word is tapped in the page's suggestion list.
        AppHost.tapText(page.findViewById(R.id.search_recyclerview), word);
        return AppHost.follow(page);
    }

    private static void openFilter(Activity results) {
        results.findViewById(R.id.salepage_list_filter_button).performClick();
        AppHost.settle();
    }

    private static String count(Activity results) {
        return ((TextView) results.findViewById(R.id.salepage_list_count_title)).getText().toString();
    }

    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.product_info_title);
            // Rows without a product title are skipped.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
