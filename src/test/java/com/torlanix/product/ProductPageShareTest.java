/*
 * Checks the product page's share button and its share-to-buy lock. The share dialog lists four
 * targets, and picking each starts an intent whose text, data or extras carry the page's shop
 * link. A page locked behind sharing hides add-to-cart and gives no SKU dialog. Once a Facebook
 * share has started and the page has been paused and resumed, it offers both.
 */
package com.torlanix.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;

import com.torlanix.AppHost;
import com.torlanix.R;
import com.torlanix.category.CatalogScreens;
import com.torlanix.product.sku.SkuDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Job 5.5: sharing a product, and share-to-buy unlocking the SKU choice once shared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ProductPageShareTest {

    private static final String PRODUCT = "https://web.example/ref/24096/SalePage/";

    @Test
    public void theShareMenuSharesByFacebookLineSmsAndEmail() {
        AppHost.start();
        Activity product = AppHost.openLink(PRODUCT + 1003);
        View share = product.findViewById(R.id.viewholder_product_pager_share_button);
        // The shared link uses the shop host, not the deep-link host that opened the page.
        String link = "http://www.shop.example/ref/24096/SalePage/1003";

        // Each target is reached with a fresh click on the share button.
        share.performClick();
        AppHost.settle();
        assertEquals(Arrays.asList("Facebook", "LINE", "SMS", "Email"), CatalogScreens.dialogTexts());
        CatalogScreens.pickFromDialog("SMS");
        Intent sms = shadowOf(product).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        // The SMS text joins the title, the price without a thousands separator and the link.
        assertEquals("Floral midi dress, now $1580: " + link, sms.getStringExtra(Intent.EXTRA_TEXT));

        share.performClick();
        AppHost.settle();
        CatalogScreens.pickFromDialog("LINE");
        String line = shadowOf(product).getNextStartedActivity().getDataString();
        assertTrue(line, line.startsWith("line://msg/text/") && line.contains("SalePage%2F1003"));

        share.performClick();
        AppHost.settle();
        CatalogScreens.pickFromDialog("Email");
        // Email goes through a chooser, and the mail intent itself is the chooser's EXTRA_INTENT.
        Intent mail = shadowOf(product).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Have a look: Floral midi dress", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        share.performClick();
        AppHost.settle();
        CatalogScreens.pickFromDialog("Facebook");
        Intent facebook = shadowOf(product).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        // The link is looked for in the string form of the extras bundle rather than under a named
        // key.
        assertTrue(facebook.getExtras().toString().contains("link=" + link));
    }

    @Test
    public void sharingToBuyUnlocksTheSkuChoice() {
        AppHost.start();
        Activity product = AppHost.openLink(PRODUCT + 1006);
        View decor = product.getWindow().getDecorView();
        assertEquals(View.GONE, product.findViewById(R.id.product_salepage_add_shoppingcart_btn).getVisibility());
        // Choose options opens no SKU dialog while the page is locked.
        AppHost.tapText(decor, "Choose options");
        assertFalse("locked before sharing", ShadowDialog.getLatestDialog() instanceof SkuDialog);

        // The bottom status button opens the share-to-buy prompt.
        product.findViewById(R.id.product_salepage_allstatus_btn).performClick();
        AppHost.settle();
        assertTrue(CatalogScreens.dialogTexts().contains("Share this product to Facebook to be able to buy it."));
        AppHost.tapText(CatalogScreens.dialog().getWindow().getDecorView(), "Share");
        Intent facebook = shadowOf(product).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());

        // Facebook's translucent share screen pauses the page; coming back resumes it.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(product);
        instrumentation.callActivityOnResume(product);
        AppHost.settle();

        // After the resume the page is unlocked: the add button shows, the status button is gone,
        // and Choose options opens the SKU dialog with its waist sizes.
        assertEquals(View.VISIBLE, product.findViewById(R.id.product_salepage_add_shoppingcart_btn).getVisibility());
        assertEquals(View.GONE, product.findViewById(R.id.product_salepage_allstatus_btn).getVisibility());
        AppHost.tapText(decor, "Choose options");
        assertTrue(ShadowDialog.getLatestDialog() instanceof SkuDialog);
        assertTrue(CatalogScreens.dialogTexts().containsAll(Arrays.asList("Waist", "30", "32", "34")));
    }
}
