/*
 * Drives the promotions list through the app's own screens and checks which promotion titles
 * appear and in what order. Each test starts the main activity through AppHost and reaches the
 * list in one of two ways: from the drawer row or from the home screen's tab. After a tab tap the
 * frames are drawn so that the newly chosen page is laid out before it is read. shownList picks
 * the one list that is actually visible, and titles reduces that list's texts to the four known
 * titles, so that other text in the rows cannot upset the order comparisons.
 */
package com.torlanix.promote.discount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.promote.PromoteScreens;
import com.torlanix.data.model.shopapp.ShopContractSettingData;
import com.torlanix.promote.v2.PromoteActivity;
import com.torlanix.shopapp.CrmSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Job 7.1, browsing promotions: the sidebar's promotion list with its tabs and the home tab,
 * against the stand-in's four running promotions (the member offer is not among them).
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionListTest {

    /**
     * Newest-first order of the four running promotions; titles() keeps only texts found here, so
     * a title missing from this list would be dropped silently instead of failing an order check.
     */
    private static final List<String> TITLES = Arrays.asList("Tops: 2 pieces 10% off", "Any 3 for NT$999",
            "Spend NT$1,500, get a tote bag", "Spend NT$1,000, save NT$100");

    @Test
    public void sidebarRowListsTheNewestPromotionsAndOpensOne() {
        MainActivity main = AppHost.start();
        PromoteScreens.openDrawerRow(main, "Promotions");
        View content = main.findViewById(R.id.content_frame);

        // containsAll ignores order and any other visible text; it only requires that both tab
        // labels and the count are on screen.
        assertTrue(AppHost.visibleTexts(content).containsAll(Arrays.asList("Newest", "Ending soon", "4 promotions")));
        // latest start first
        assertEquals(TITLES, titles(shownList(content)));

        AppHost.tapText(content, "Tops: 2 pieces 10% off");
        Activity promotion = AppHost.follow(main);
        assertTrue(promotion instanceof PromoteActivity);
        // The tapped row must pass its promotion id in this extra; the default 0 is what a missing
        // extra would read as.
        assertEquals(502, promotion.getIntent().getIntExtra("promoteactivity.promotionid", 0));
        assertTrue(AppHost.visibleTexts(promotion).contains("Tops: 2 pieces 10% off"));
    }

    @Test
    public void endingSoonTabListsTheSoonestEndFirst() {
        MainActivity main = AppHost.start();
        PromoteScreens.openDrawerRow(main, "Promotions");
        View content = main.findViewById(R.id.content_frame);

        AppHost.tapText(content, "Ending soon");
        // Lays out the page the tab switched to; shownList only returns a list whose visible
        // rectangle is not empty.
        PromoteScreens.drawFrames(main);
        assertEquals(Arrays.asList("Any 3 for NT$999", "Tops: 2 pieces 10% off",
                "Spend NT$1,500, get a tote bag", "Spend NT$1,000, save NT$100"), titles(shownList(content)));
    }

    @Test
    public void memberOffersTabListsTheTierOffersOfACrmShop() {
        MainActivity main = AppHost.start();
        // the shop's contract as the app keeps it (no screen of the app saves it yet)
        ShopContractSettingData contract = new ShopContractSettingData();
        // Only the CRM flag is set on an otherwise empty contract, and it is saved before the
        // drawer row opens the list.
        contract.IsCRMEnabled = true;
        CrmSettings.saveCrmEnabled(contract);
        PromoteScreens.openDrawerRow(main, "Promotions");
        View content = main.findViewById(R.id.content_frame);

        AppHost.tapText(content, "Member offers");
        PromoteScreens.drawFrames(main);
        List<String> texts = PromoteScreens.allTexts(shownList(content));
        assertTrue(texts.contains("Gold members save 5%"));
        // The member offers list must share no text with the four regular titles, so none of those
        // promotions may appear in this tab.
        assertTrue(Collections.disjoint(texts, TITLES));
    }

    @Test
    public void homePromotionsTabListsTheNewestPromotions() {
        MainActivity main = AppHost.start();
        View content = main.findViewById(R.id.content_frame);

        // Here the list is reached from the home screen's tab, with no drawer involved.
        AppHost.tapText(content, "Promotions");
        PromoteScreens.drawFrames(main);
        assertEquals(TITLES, titles(shownList(content)));
    }

    /** The promotion list on screen (a pager keeps its other pages beside the screen). */
    private static RecyclerView shownList(View root) {
        // Depth-first search in child order; the first matching view with a non-empty global
        // visible rectangle wins, so pages a pager keeps beside the screen are passed over.
        if (root.getId() == R.id.promotion_discount_recycler_view && root.getGlobalVisibleRect(new Rect())) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null for a subtree with no visible list, which lets the loop above move on to the next
        // child.
        return null;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (String text : PromoteScreens.allTexts(list)) {
            // A date or label in the same row is skipped. A title that appears twice in the list
            // is added twice, which would make an order check fail.
            if (TITLES.contains(text)) {
                titles.add(text);
            }
        }
        return titles;
    }
}
