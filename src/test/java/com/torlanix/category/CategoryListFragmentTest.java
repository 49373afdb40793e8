/*
 * Robolectric tests that open a category page from a deep link and check it through its views.
 * They cover the banner and title, the three card layouts, a change of sort order, the category
 * tree dialog, the paging requests, and a refused refresh. The class-wide 1400dp-tall screen lets
 * all four products lay out at once. That matters because titles reads only the RecyclerView's
 * attached children. The helpers turn what is on screen into strings and card classes that the
 * tests compare.
 */
package com.torlanix.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.R;
import com.torlanix.category.ui.SalePageLargeItemCardView;
import com.torlanix.category.ui.SalePageNormalItemCardView;
import com.torlanix.category.ui.SalePageSmallItemCardView;
import com.torlanix.o2oshop.StoreScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 4.1: a category's products in three layouts, sorted and paged, with its banners and tree. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CategoryListFragmentTest {

    /**
     * Category 100's link. The paging test looks for the same id in request addresses as
     * categoryId=100.
     */
    private static final String WOMEN = "https://web.example/ref/24096/ShopSalePageCategory/100";

    @After
    public void tearDown() {
        // Ends any request recording that a test started, so it does not carry into the next test.
        CatalogScreens.stopRecording();
    }

    @Test
    public void browsesACategoryInThreeLayoutsAndSortsIt() {
        AppHost.start();
        Activity list = AppHost.openLink(WOMEN);

        assertEquals("Women", text(list, R.id.salepage_category_tree_title));
        assertTrue(AppHost.visibleTexts(list).contains("Offers: Spend NT$1000, save NT$100/Spend NT$2000, save NT$250"));
        RecyclerView products = (RecyclerView) list.findViewById(R.id.recyclerview);
        // Searching inside the RecyclerView shows that the banner picture is one of the list's own
        // rows, not a view above it.
        assertNotNull("the category's banner heads the list", products.findViewById(R.id.pic));
        // The banner row has no product_info_title, so titles skips it and only the four products
        // are listed.
        assertEquals(Arrays.asList("Floral midi dress", "Striped cotton tee", "Linen blouse", "Wrap dress"), titles(list));
        assertEquals("Newest", text(list, R.id.salepage_list_orderby_button));

        // As asserted here, listmode_large gives the Large card, listmode_small gives the Normal
        // card and listmode_middle gives the Small card. Each click is settled before its check so
        // the rows are rebound first.
        list.findViewById(R.id.listmode_large).performClick();
        AppHost.settle();
        assertTrue(cardOf(list, "Linen blouse") instanceof SalePageLargeItemCardView);
        list.findViewById(R.id.listmode_small).performClick();
        AppHost.settle();
        assertTrue(cardOf(list, "Linen blouse") instanceof SalePageNormalItemCardView);
        list.findViewById(R.id.listmode_middle).performClick();
        AppHost.settle();
        assertTrue(cardOf(list, "Linen blouse") instanceof SalePageSmallItemCardView);

        // The sort button is labelled with the current order, so tapping "Newest" opens the order
        // dropdown.
        AppHost.tapText(list.getWindow().getDecorView(), "Newest");
        // The search is limited to dropdown_order so it cannot match the same text elsewhere on
        // screen.
        AppHost.tapText(list.findViewById(R.id.dropdown_order), "Price: low to high");
        // Ascending price order. The button's label follows the choice.
        assertEquals(Arrays.asList("Striped cotton tee", "Linen blouse", "Wrap dress", "Floral midi dress"), titles(list));
        assertEquals("Price: low to high", text(list, R.id.salepage_list_orderby_button));
    }

    @Test
    public void onlyALeafCategoryOffersTheShopsOwnOrder() {
        AppHost.start();
        Activity women = AppHost.openLink(WOMEN);
        AppHost.tapText(women.getWindow().getDecorView(), "Newest");
        View orders = women.findViewById(R.id.dropdown_order);
        // Category 100 offers "Best selling" but not the shop's own "Recommended" order.
        assertNotNull(AppHost.findText(orders, "Best selling"));
        assertNull(AppHost.findText(orders, "Recommended"));

        Activity tops = AppHost.openLink("https://web.example/ref/24096/ShopSalePageCategory/101");
        // Category 101 both opens with "Recommended" and lists it in its dropdown.
        assertEquals("Recommended", text(tops, R.id.salepage_list_orderby_button));
        AppHost.tapText(tops.getWindow().getDecorView(), "Recommended");
        assertNotNull(AppHost.findText(tops.findViewById(R.id.dropdown_order), "Recommended"));
    }

    @Test
    public void theTreePickerOpensTheChosenCategory() {
        AppHost.start();
        Activity women = AppHost.openLink(WOMEN);

        women.findViewById(R.id.salepage_category_tree_bar).performClick();
        AppHost.settle();
        assertEquals(Arrays.asList("Women", "Men", "Home & kitchen"), treeRows());
        // Tapping a parent row expands its children below it inside the same dialog, and no screen
        // opens.
        AppHost.tapText(CatalogScreens.dialog().getWindow().getDecorView(), "Home & kitchen");
        assertEquals(Arrays.asList("Women", "Men", "Home & kitchen", "Kitchen", "Food", "Bags"), treeRows());
        // Tapping the child row "Kitchen" starts a new screen from the Women screen, which follow
        // then returns.
        AppHost.tapText(CatalogScreens.dialog().getWindow().getDecorView(), "Kitchen");

        Activity kitchen = AppHost.follow(women);
        assertEquals("Kitchen", text(kitchen, R.id.salepage_category_tree_title));
        assertEquals(Arrays.asList("Cast iron pan 26 cm", "Ceramic mug set"), titles(kitchen));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theNextPageStartsAfterTheProductsShownNotCountingTheBanner() {
        AppHost.start();
        CatalogScreens.recordRequests();
        Activity women = AppHost.openLink(WOMEN);
        RecyclerView products = (RecyclerView) women.findViewById(R.id.recyclerview);

        products.scrollBy(0, 3000);
        AppHost.settle();

        List<String> pages = new ArrayList<>();
        for (String url : CatalogScreens.requests("getSalePageListByShopCategory")) {
            // The trailing "&" keeps out ids that only begin with 100, such as 1001.
            if (url.contains("categoryId=100&")) {
                pages.add(url);
            }
        }
        assertEquals(pages.toString(), 2, pages.size());
        assertTrue(pages.get(0), pages.get(0).contains("maxCount=40") && pages.get(0).contains("startIndex=0"));
        // The second page starts at 4, the number of products shown, even though the adapter holds
        // 5 rows once the banner is counted. The final count of 5 means the second page added no
        // rows.
        assertTrue(pages.get(1), pages.get(1).contains("maxCount=40") && pages.get(1).contains("startIndex=4"));
        assertEquals(5, products.getAdapter().getItemCount());
    }

    @Test
    public void aRefreshTheShopRefusesStillStopsTheSpinner() {
        AppHost.start();
        // Category 999 is used as a category whose load the shop refuses.
        Activity gone = AppHost.openLink("https://web.example/ref/24096/ShopSalePageCategory/999");
        SwipeRefreshLayout swipe = CatalogScreens.firstOf(gone.getWindow().getDecorView(), SwipeRefreshLayout.class);
        CategoryListFragment list = (CategoryListFragment) StoreScreens.content(gone);

        // The spinner is set running by hand and onRefresh is called directly, so the check covers
        // only the refresh's failure path.
        swipe.setRefreshing(true);
        list.onRefresh();
        AppHost.settle();

        assertFalse("the spinner stops", swipe.isRefreshing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The product titles the list shows, in order. */
    private static List<String> titles(Activity activity) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.product_info_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * Climbs from the title text up to the RecyclerView's direct child, which is the row's card
     * view.
     */
    private static View cardOf(Activity activity, String title) {
        View view = AppHost.findText(activity.findViewById(R.id.recyclerview), title);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static List<String> treeRows() {
        List<String> rows = new ArrayList<>();
        for (String text : CatalogScreens.dialogTexts()) {
            // Drops the dialog's fixed labels (the header, the back link and the all-in-category
            // entry), leaving only the category rows in dialog order.
            if (!text.equals("Categories") && !text.equals("Back to home") && !text.equals("All in this category")) {
                rows.add(text);
            }
        }
        return rows;
    }
}
