/*
 * Opens promotion detail screens from links and checks what each kind of promotion shows. Every
 * test starts the app, passes a promotion link to AppHost.openLink and keeps the resulting
 * activity in a field, so that the @After method stops it even when an assertion fails. Some tests
 * then follow taps into further activities with AppHost.follow: the gift detail, the full product
 * list and the rules screen. The last test expects an update dialog instead of a detail page and
 * checks the intent started by its neutral button.
 */
package com.torlanix.promote.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.widget.GridView;

import com.torlanix.AppHost;
import com.torlanix.R;
import com.torlanix.promote.PromoteFreeGiftDetailActivity;
import com.torlanix.promote.PromoteScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Job 7.2, a promotion's detail opened from a push link: the first API's page (rules, products,
 * free gifts), the second API's page with its rules screen, and a promotion this version of the
 * app cannot show.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoteDetailTest {

    /**
     * JUnit creates a new instance for each test, so this field stays null until that test's
     * openLink returns.
     */
    private Activity promotion;

    @After
    public void leave() {
        // Runs after every test, passed or failed, so that the promotion activity opened by that
        // test is stopped.
        PromoteScreens.stop(promotion);
    }

    @Test
    public void firstApiPromotionShowsItsRulesAndProducts() {
        AppHost.start();
        promotion = AppHost.openLink("https://web.example/ref/24096/Promotion/501");

        assertTrue(promotion instanceof PromoteActivity);
        List<String> texts = AppHost.visibleTexts(promotion);
        // Using the visible texts as the assertion message prints everything on screen when one
        // expected line is missing; rule lines are expected with a leading bullet.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Spend more, save more",
                "Spend NT$1,000, save NT$100", "• Spend NT$1000, save NT$100", "• Spend NT$2000, save NT$250",
                "Women")));
        // Product names are read from the first recycler found under the window's decor view.
        assertTrue(PromoteScreens.allTexts(PromoteScreens.firstRecycler(promotion.getWindow().getDecorView()))
                .containsAll(Arrays.asList("Linen blouse", "Ceramic mug set")));
    }

    @Test
    public void freeGiftPromotionOpensItsGiftAndAllItsProducts() {
        AppHost.start();
        promotion = AppHost.openLink("https://web.example/ref/24096/Promotion/504");
        assertTrue(AppHost.visibleTexts(promotion).containsAll(Arrays.asList("Free gift",
                "Buy the products below to get a free gift.", "Spend $1,500", "Products for the free gift")));

        GridView gifts = (GridView) promotion.findViewById(R.id.promotion_detail_freegift_header_grid);
        // Clicks the first gift cell through the grid's own item click, with position 0 and id 0.
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        Activity gift = AppHost.follow(promotion);
        assertTrue(gift instanceof PromoteFreeGiftDetailActivity);
        assertTrue(AppHost.visibleTexts(gift).contains("Canvas tote bag"));

        // more than ten products: the section's "More" opens the whole list
        AppHost.tapText(promotion.getWindow().getDecorView(), "More");
        Activity all = AppHost.follow(promotion);
        assertTrue(AppHost.visibleTexts(all).containsAll(Arrays.asList("Free gift products", "Linen blouse")));
        // The gift itself is expected in the full product list as well.
        assertTrue(PromoteScreens.allTexts(PromoteScreens.firstRecycler(all.getWindow().getDecorView()))
                .contains("Canvas tote bag"));
    }

    @Test
    public void memberOfferShowsItsRulesAndTheirScreen() {
        AppHost.start();
        promotion = AppHost.openLink("https://web.example/ref/24096/Promotion/505");
        assertTrue(AppHost.visibleTexts(promotion).containsAll(Arrays.asList("Gold members only",
                "Any purchase, discount rate 95", "For Gold members", "Gold members save 5%")));

        AppHost.tapText(promotion.getWindow().getDecorView(), "Details");
        Activity info = AppHost.follow(promotion);
        assertTrue(info instanceof PromoteInfoActivity);
        assertTrue(AppHost.visibleTexts(info).containsAll(Arrays.asList("Promotion details", "Gold members save 5%",
                "Any purchase, discount rate 95", "For Gold members", "Gold card holders save 5% on every order.")));
    }

    @Test
    public void unknownPromotionTypeOffersTheUpdateInThePlayStore() {
        AppHost.start();
        promotion = AppHost.openLink("https://web.example/ref/24096/Promotion/506");

        // For this promotion no detail page is checked; ShadowDialog.getLatestDialog returns the
        // dialog shown most recently.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNotNull(AppHost.findText(dialog.getWindow().getDecorView(), "New version available"));
        // The neutral button leads to the store; settle lets the click's work run before the
        // started intent is read.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.settle();

        // Robolectric records started intents instead of launching them; getNextStartedActivity
        // takes the next one from that record.
        Intent market = shadowOf(promotion).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The data string must be a market link to the shop's own package.
        assertEquals("market://details?id=com.torlanix.shop.s024096", market.getDataString());
    }
}
