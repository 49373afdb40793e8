/*
 * Opens sale pages through deep links and checks the product page's first and second screens. On
 * the first screen it checks the prices, offers and buttons, the payment and delivery dialog and
 * the buyers link, which starts a web screen. After a pull-up it checks the specification and More
 * tabs. It also checks that the large-picture pager returns its page as an activity result and
 * that an unknown page is refused. The tall w360dp-h1400dp qualifier lays out more of the page at
 * once for visibleTexts to read. Each test starts the host itself and adds a sale page id to
 * PRODUCT.
 */
package com.torlanix.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.R;
import com.torlanix.category.CatalogScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Job 5.3: the product page loads the sale page into its first and second screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ProductPageActivityTest {

    private static final String PRODUCT = "https://web.example/ref/24096/SalePage/";

    @Test
    public void theFirstScreenShowsTheSalePage() {
        AppHost.start();
        // Reaches the product through a category list, as a user would, and follow returns the
        // activity that the list's tap started.
        Activity dresses = AppHost.openLink("https://web.example/ref/24096/ShopSalePageCategory/102");
        AppHost.tapText(dresses.findViewById(R.id.recyclerview), "Floral midi dress");
        Activity product = AppHost.follow(dresses);

        assertTrue(product instanceof ProductPageActivity);
        List<String> shown = AppHost.visibleTexts(product);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("1/3", "Floral midi dress", "$1,580", "$2,200",
                "Gift", "Free delivery over NT$999", "61 sold", "Choose options", "Offers", "Canvas tote bag",
                "On orders over NT$1000", "Payment and delivery", "Comes with a canvas tote", "Add to cart", "Buy now")));
        assertFalse("only pages that show their buyers link them", shown.contains("Who bought this"));

        AppHost.tapText(product.getWindow().getDecorView(), "Payment and delivery");
        // The row opens a dialog that lists the payment and delivery options.
        List<String> delivery = CatalogScreens.dialogTexts();
        assertTrue(delivery.toString(), delivery.containsAll(Arrays.asList("Credit card", "3 instalments, no interest",
                "Home delivery", "7-Eleven pickup", "Pick up in our store")));
    }

    @Test
    public void theBuyersLinkOpensTheirList() {
        AppHost.start();
        Activity product = AppHost.openLink(PRODUCT + 1002);

        AppHost.tapText(product.getWindow().getDecorView(), "Who bought this");

        Intent web = shadowOf(product).getNextStartedActivity();
        // The buyers list opens in a web screen whose URL travels in a bundle extra under the
        // target-arguments key and ends with the page id 1002.
        assertEquals("https://web.example/SalePage/TradesOrderList/1002",
                web.getBundleExtra("com.torlanix.extra.targetArguments").getString("com.torlanix.extra.url"));
    }

    @Test
    public void theSecondScreenShowsSpecificationAndMoreOfTheCategory() {
        AppHost.start();
        Activity product = AppHost.openLink(PRODUCT + 1003);

        // Pull up moves to the second screen, and runFrames with 1000 lets the move run to its end
        // before the tabs are read.
        AppHost.tapText(product.getWindow().getDecorView(), "Pull up for product details");
        CatalogScreens.runFrames(product, 1000);
        assertTrue(AppHost.visibleTexts(product).containsAll(Arrays.asList("Description", "Specification", "More")));

        AppHost.tapText(product.getWindow().getDecorView(), "Specification");
        assertTrue(AppHost.visibleTexts(product).containsAll(Arrays.asList("Material", "100% viscose")));
        AppHost.tapText(product.getWindow().getDecorView(), "More");
        List<String> more = AppHost.visibleTexts(product);
        assertTrue(more.toString(), more.containsAll(Arrays.asList("Dresses", "Wrap dress", "Striped cotton tee")));
    }

    @Test
    public void largePicturesOpenAtThePictureTappedAndBringBackThePageLeftOn() {
        AppHost.start();
        Activity product = AppHost.openLink(PRODUCT + 1003);
        ViewPager pictures = (ViewPager) product.findViewById(R.id.viewholder_product_pager_pager);

        pictures.getChildAt(0).performClick();
        AppHost.settle();
        // peek rather than get leaves the intent queued for follow, and it is later passed to
        // receiveResult as the request.
        Intent opened = shadowOf(product).peekNextStartedActivity();
        Activity large = AppHost.follow(product);
        assertTrue(large instanceof LargePicturePagerActivity);
        assertTrue(AppHost.visibleTexts(large).contains("1/3"));

        ((ViewPager) large.findViewById(R.id.large_picture_pager)).setCurrentItem(2);
        AppHost.settle();
        assertTrue(AppHost.visibleTexts(large).contains("3/3"));
        // Back sets the large pager's result; Robolectric does not deliver it by itself, so
        // receiveResult hands it to the product page, which moves its own indicator to the same
        // picture.
        large.onBackPressed();
        shadowOf(product).receiveResult(opened, Activity.RESULT_OK, shadowOf(large).getResultIntent());
        AppHost.settle();

        assertEquals("3/3", ((TextView) product.findViewById(R.id.viewholder_product_pager_indicator_textview)).getText().toString());
    }

    @Test
    public void aPageTheShopDoesNotSellIsRefused() {
        AppHost.start();
        Activity product = AppHost.openLink(PRODUCT + 9999);

        // An id the shop does not sell shows a dialog, and OK finishes the page.
        assertTrue(CatalogScreens.dialogTexts().contains("This product is no longer available."));
        AppHost.tapText(CatalogScreens.dialog().getWindow().getDecorView(), "OK");
        assertTrue(product.isFinishing());
    }
}
