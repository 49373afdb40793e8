/*
 * Checks the weekly hot-sale ranking. The first test opens it from a web link as its own activity,
 * reads the rows, and follows a tap to the product page. The second test reaches the same list as
 * a home tab. rows() reads titles only from the list's laid-out children, so the tall screen
 * qualifier is what lets the first five rows be read at once.
 */
package com.torlanix.module.hotsale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.product.ProductPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 4.2: the weekly hot-sale ranking, on its own screen and as a home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HotSaleRankingActivityTest {

    @Test
    public void theRankingListsBestSellersFirstAndOpensTheProductTapped() {
        AppHost.start();
        // The link is handled by the app, which opens the ranking activity instead of a browser.
        Activity ranking = AppHost.openLink("https://web.example/ref/24096/HotSaleWeekly/1");

        assertTrue(ranking instanceof HotSaleRankingActivity);
        assertTrue(AppHost.visibleTexts(ranking).contains("Hot sale ranking"));
        RecyclerView list = (RecyclerView) ranking.findViewById(R.id.hot_sale_ranking_recyclerview);
        assertEquals(Arrays.asList("Cold brew coffee 1 L", "Striped cotton tee", "Cast iron pan 26 cm",
                "Frozen pork dumplings", "Ceramic mug set"), rows(list).subList(0, 5));
        // The adapter holds 10 items, while rows() sees only the rows laid out on screen.
        assertEquals("sold-out and not-yet-on-sale products are not ranked", 10, list.getAdapter().getItemCount());
        // Child 3 is rank 4 and child 4 is rank 5: rank 4 still shows the top label and rank 5
        // does not. INVISIBLE rather than GONE keeps the rows the same height.
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.hot_sale_item_top_txt).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(4).findViewById(R.id.hot_sale_item_top_txt).getVisibility());

        AppHost.tapText(list, "Striped cotton tee");
        // The product screen is the activity the ranking started after the tap.
        Activity product = AppHost.follow(ranking);
        assertTrue(product instanceof ProductPageActivity);
        assertTrue(AppHost.visibleTexts(product).contains("Striped cotton tee"));
    }

    @Test
    public void theHomeTabShowsTheSameRanking() {
        MainActivity main = AppHost.start();

        // Searches the whole window for the tab by its text.
        AppHost.tapText(main.getWindow().getDecorView(), "Hot sale");

        RecyclerView list = (RecyclerView) main.findViewById(R.id.hot_sale_ranking_recyclerview);
        // The tab's list starts with the same best seller as the standalone screen.
        assertEquals("Cold brew coffee 1 L", rows(list).get(0));
    }

    /**
     * Reads each attached child's title in display order. Rows scrolled out of view are never
     * counted, so a shorter screen returns fewer titles.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.product_info_title)).getText().toString());
        }
        return titles;
    }
}
