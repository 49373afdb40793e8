/*
 * Exercises the campaign page reached from the sidebar or from a campaign link. The tests read the
 * page's WebView URL, go through the share menu, and feed product links straight into the page's
 * WebViewClient to check cart adds, option choice and sold-out refusal. The cart is reset before
 * each test so the cart asserts see only that test's adds.
 */
package com.torlanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.facebook.FacebookActivity;
import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.promote.PromoteScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;

import shopbackend.ShopBackend;

/**
 * Job 7.4, a campaign page: opened from the sidebar's campaigns, shared to Facebook or LINE, and
 * its product links adding to the cart (through the option dialog when the product has options).
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailTest {

    /**
     * Campaign 9001 opens, while 9999 in the ended-campaign test gets the ended dialog.
     */
    private static final String CAMPAIGN = "https://web.example/ref/24096/Activity/9001";

    @Before
    public void emptyCarts() {
        // The backend is started and then reset, so carts left by earlier tests are emptied.
        ShopBackend.start();
        ShopBackend.reset();
    }

    @Test
    public void sidebarCampaignOpensItsPage() {
        MainActivity main = AppHost.start();
        PromoteScreens.openDrawerRow(main, "Campaigns");
        AppHost.tapText(main.findViewById(R.id.left_drawer), "Summer lookbook");
        Activity campaign = AppHost.follow(main);

        assertTrue(campaign instanceof ActivityDetailActivity);
        assertTrue(AppHost.visibleTexts(campaign).contains("Summer lookbook"));
        WebView page = (WebView) campaign.findViewById(R.id.webview_wv);
        // The loaded URL holds the same campaign number, 9001, that the sidebar entry leads to.
        assertEquals("https://web.example/v2/activity/9001", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void shareMenuSharesToFacebookAndToLine() throws Exception {
        AppHost.start();
        Activity campaign = AppHost.openLink(CAMPAIGN);
        // This is the link both share targets must carry, which differs in host and case from the
        // link that opened the page.
        String link = "http://www.shop.example/ref/24096/activity/9001";

        AlertDialog menu = openShareMenu(campaign);
        // The menu lists exactly these two items, in this order.
        assertEquals(Arrays.asList("Facebook", "LINE"), AppHost.visibleTexts(menu.getListView()));
        PromoteScreens.pick(menu, "LINE");
        // Taking this intent off the queue leaves the Facebook intent as the next one for the
        // check below.
        Intent line = shadowOf(campaign).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        // The text is the title, a space and the link, URL-encoded as UTF-8, so the space becomes
        // '+'.
        assertEquals("line://msg/text/" + URLEncoder.encode("Summer lookbook " + link, "utf-8"), line.getDataString());

        PromoteScreens.pick(openShareMenu(campaign), "Facebook");
        Intent facebook = shadowOf(campaign).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        // The extras are checked through their string form, so "link=" followed by the link has to
        // appear in the Bundle's toString.
        assertTrue(String.valueOf(facebook.getExtras()).contains("link=" + link));
    }

    @Test
    public void productLinkWithOptionsAddsTheChosenOptionToTheCart() {
        AppHost.start();
        Activity campaign = AppHost.openLink(CAMPAIGN);

        tapLink(campaign, "https://web.example/SalePage/Index/1001");
        Dialog options = ShadowDialog.getLatestDialog();
        // Colour and size are both picked before "Add to cart", since the test expects one line
        // with the chosen option.
        AppHost.tapText(options.getWindow().getDecorView(), "White");
        AppHost.tapText(options.getWindow().getDecorView(), "S");
        AppHost.tapText(options.getWindow().getDecorView(), "Add to cart");

        assertEquals(Collections.singletonList("1001/10011 x1"), ShopBackend.cartLines(null));
        assertEquals("Added to cart.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void productWithoutOptionsIsAddedAtOnceAndASoldOutOneIsRefused() {
        AppHost.start();
        Activity campaign = AppHost.openLink(CAMPAIGN);

        tapLink(campaign, "https://web.example/SalePage/Index/1008");
        assertEquals("Added to cart.", ShadowToast.getTextOfLatestToast());
        // Product 1004 gets a "Sold out" toast, and the cart check below shows that nothing of it
        // was added.
        tapLink(campaign, "https://web.example/SalePage/Index/1004");
        assertEquals("Sold out", ShadowToast.getTextOfLatestToast());

        assertEquals(Collections.singletonList("1008/10081 x1"), ShopBackend.cartLines(null));
    }

    @Test
    public void endedCampaignSaysSoAndCloses() {
        AppHost.start();
        Activity campaign = AppHost.openLink("https://web.example/ref/24096/Activity/9999");

        // This dialog is a support-library AlertDialog, unlike the share menu, so this cast is the
        // one that fits.
        android.support.v7.app.AlertDialog dialog =
                (android.support.v7.app.AlertDialog) AppHost.dialogWithMessage("This campaign has ended.");
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue(campaign.isFinishing());
    }

    /** Taps the toolbar's share button, which opens the share choices as a context menu. */
    private static AlertDialog openShareMenu(Activity campaign) {
        ((android.view.View) campaign.findViewById(R.id.share_icon_imagebutton).getParent()).performClick();
        // The click goes to the share button's parent, and the menu it opens is then read as the
        // latest dialog, which must be a framework AlertDialog.
        AppHost.settle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A link tapped in the page, as the WebView hands it to the page's client. */
    private static void tapLink(Activity campaign, String url) {
        WebView page = (WebView) campaign.findViewById(R.id.webview_wv);
        // Calling the client's shouldOverrideUrlLoading directly runs the app's link handling
        // without any page load.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        AppHost.settle();
    }
}
