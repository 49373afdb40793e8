/*
 * Checks the recommended-reads list, reached from the home screen's Blog tab and from the
 * Recommended header on the home page. The tab test reads every row title with
 * InfoScreens.rowTexts, which scrolls through the whole list and back to the top. It then scrolls
 * to one read and opens it. The header test opens the reads on their own activity and compares the
 * first texts shown.
 */
package com.torlanix.infomodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Job 14.2: the shop's recommended reads ("blog"), on the home tab and from the home page. */
@RunWith(RobolectricTestRunner.class)
public class RecommandationFragmentTest {

    @Test
    public void theBlogTabListsTheReadsNewestFirstAndOpensOne() {
        MainActivity main = AppHost.start();

        // openHomeTab returns only once the tab's page has slid in, so its list can be read.
        InfoScreens.openHomeTab(main, "Blog");
        RecyclerView reads = (RecyclerView) main.findViewById(R.id.infomodule_recommandation_recyclerview);
        // rowTexts returns the titles top to bottom without duplicates, so this order is the
        // list's newest-first order.
        assertEquals(Arrays.asList("Summer lookbook", "How we pick our linen", "Seasoning a cast iron pan",
                "Five ways to wear a midi dress"), InfoScreens.rowTexts(reads, R.id.recommandation_title));

        // rowTexts left the list at its top, so the row is scrolled into view again before the
        // tap.
        InfoScreens.scrollTo(reads, "Seasoning a cast iron pan");
        AppHost.tapText(reads, "Seasoning a cast iron pan");
        Activity video = AppHost.follow(main);

        List<String> shown = AppHost.visibleTexts(video);
        // The first visible text on the opened read is the section it came from, here Blog.
        assertEquals("Blog", shown.get(0));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Seasoning a cast iron pan", "Cast iron pan 26 cm")));
    }

    @Test
    public void theHomePagesRecommendedHeaderOpensTheReadsOnTheirOwnScreen() {
        MainActivity main = AppHost.start();
        RecyclerView home = (RecyclerView) main.findViewById(R.id.recycler_view);

        // The header is scrolled into view first, because a tap finds only views on screen.
        InfoScreens.scrollTo(home, "Recommended");
        AppHost.tapText(home, "Recommended");
        Activity reads = AppHost.follow(main);

        assertEquals(Arrays.asList("Recommended reads", "Summer lookbook", "Shot in Kenting", InfoScreens.daysAgo(4)),
                AppHost.visibleTexts(reads));
    }
}
