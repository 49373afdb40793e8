/*
 * Drives the SKU dialog opened from a sale page: choosing colour and size, raising the quantity
 * with the plus button, and adding to the cart or buying now. It then reads the toast, the dialog
 * state and the page's cart bubble. The quantity stops at the lower of stock and the per-order
 * limit, and sold-out options are disabled. The backend refuses a further add once the cart would
 * hold more of an item than its limit. tearDown resets the backend after each test so cart
 * contents never carry into the next one.
 */
package com.torlanix.product.sku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.R;
import com.torlanix.category.CatalogScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

/** Job 5.4: choosing a SKU and a quantity and adding it to the cart, within stock and limits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class SkuViewTest {

    private static final String PRODUCT = "https://web.example/ref/24096/SalePage/";

    @After
    public void tearDown() {
        ShopBackend.reset();
    }

    @Test
    public void aChosenSkuAndQuantityGoIntoTheCart() {
        AppHost.start();
        Activity product = AppHost.openLink(PRODUCT + 1001);

        AppHost.tapText(product.getWindow().getDecorView(), "Choose options");
        View sku = CatalogScreens.dialog().getWindow().getDecorView();
        AppHost.tapText(sku, "Navy");
        AppHost.tapText(sku, "L");
        // The quantity starts at 1, so one plus click gives 2, which the cart bubble shows after
        // the add.
        sku.findViewById(R.id.addcart_btn_qty_plus).performClick();
        assertEquals("2", ((TextView) sku.findViewById(R.id.addcart_qty)).getText().toString());
        AppHost.tapText(sku, "Add to cart");

        assertEquals("Added to cart.", ShadowToast.getTextOfLatestToast());
        // A successful add closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("2", ((TextView) product.findViewById(R.id.bubble_text)).getText().toString());
    }

    @Test
    public void soldOutOptionsAreOffAndTheQuantityStopsAtTheLimit() {
        AppHost.start();
        Activity product = AppHost.openLink(PRODUCT + 1001);
        AppHost.tapText(product.getWindow().getDecorView(), "Choose options");
        View sku = CatalogScreens.dialog().getWindow().getDecorView();

        AppHost.tapText(sku, "White");
        // Choosing White disables its out-of-stock L and moves the selection to S.
        assertFalse("White L has no stock", AppHost.findText(sku, "L").isEnabled());
        assertTrue("the first size in stock is chosen", AppHost.findText(sku, "S").isSelected());
        // Six clicks from 1 would reach 7; the per-order limit stops the quantity at 5 and a toast
        // tells of the refusal.
        for (int i = 0; i < 6; i++) {
            sku.findViewById(R.id.addcart_btn_qty_plus).performClick();
        }
        assertEquals("5 per order", "5", ((TextView) sku.findViewById(R.id.addcart_qty)).getText().toString());
        assertEquals("You can buy at most 5.", ShadowToast.getTextOfLatestToast());

        AppHost.tapText(sku, "Navy");
        AppHost.tapText(sku, "L");
        // Navy L has 4 in stock, below the limit of 5, so here stock stops the quantity at 4.
        for (int i = 0; i < 6; i++) {
            sku.findViewById(R.id.addcart_btn_qty_plus).performClick();
        }
        assertEquals("4 in stock", "4", ((TextView) sku.findViewById(R.id.addcart_qty)).getText().toString());
    }

    @Test
    public void theShopRefusesMoreThanTheLimitPerOrder() {
        AppHost.start();
        Activity product = AppHost.openLink(PRODUCT + 1003);
        addSize(product, "M", 3);
        assertEquals("Added to cart.", ShadowToast.getTextOfLatestToast());

        // The cart already holds 3 of this item, the most the backend allows, so one more is
        // refused and the bubble stays at 3.
        addSize(product, "M", 1);

        assertEquals("You can buy at most 3 of this item.", ShadowToast.getTextOfLatestToast());
        assertEquals("3", ((TextView) product.findViewById(R.id.bubble_text)).getText().toString());
    }

    @Test
    public void buyingNowAddsAndSendsAGuestToLogIn() {
        AppHost.start();
        Activity product = AppHost.openLink(PRODUCT + 1003);

        // Buy now opens the same option dialog, with Buy now as its action.
        AppHost.tapText(product.getWindow().getDecorView(), "Buy now");
        Dialog dialog = CatalogScreens.dialog();
        AppHost.tapText(dialog.getWindow().getDecorView(), "S");
        AppHost.tapText(dialog.getWindow().getDecorView(), "Buy now");

        Intent next = shadowOf(product).getNextStartedActivity();
        // A guest is sent to the login deep link, yet the item is already in the cart, as the
        // bubble's 1 shows.
        assertEquals("login", next.getData().getHost());
        assertEquals("1", ((TextView) product.findViewById(R.id.bubble_text)).getText().toString());
    }

    @Test
    public void aSoldOutPageOffersNoChoice() {
        AppHost.start();
        Activity product = AppHost.openLink(PRODUCT + 1004);

        TextView bottom = (TextView) product.findViewById(R.id.product_salepage_allstatus_btn);
        // A sold-out page disables its bottom button, and Choose options then opens no SKU dialog.
        assertEquals("Sold out", bottom.getText().toString());
        assertFalse(bottom.isEnabled());
        AppHost.tapText(product.getWindow().getDecorView(), "Choose options");
        assertFalse(ShadowDialog.getLatestDialog() instanceof SkuDialog);
    }

    private static void addSize(Activity product, String size, int qty) {
        AppHost.tapText(product.getWindow().getDecorView(), "Choose options");
        View sku = CatalogScreens.dialog().getWindow().getDecorView();
        AppHost.tapText(sku, size);
        // The loop starts at 1 because the dialog's quantity begins at 1; a qty of 3 means two
        // plus clicks.
        for (int i = 1; i < qty; i++) {
            sku.findViewById(R.id.addcart_btn_qty_plus).performClick();
        }
        AppHost.tapText(sku, "Add to cart");
    }
}
