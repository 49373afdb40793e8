/*
 * Checks the list screens for articles, albums and videos and the ways they are opened. The
 * sidebar test reaches the list through InfoScreens.openSidebarRow, compares the visible texts,
 * scrolls to a row further down and taps it. The link tests open web addresses with
 * AppHost.openLink and read the screen that results. Dates come from InfoScreens.daysAgo, so the
 * expected rows follow the clock of the machine running the test.
 */
package com.torlanix.infomodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Job 14.1: browsing the articles, albums and videos, from the sidebar and from links. */
@RunWith(RobolectricTestRunner.class)
public class InfoModuleListFragmentTest {

    @Test
    public void theSidebarArticlesRowListsTheArticlesAndOpensOne() {
        MainActivity main = AppHost.start();

        InfoScreens.openSidebarRow(main, "Articles");
        View content = main.findViewById(R.id.content_frame);
        // Compared as a whole list, so any extra visible text before scrolling fails the test.
        assertEquals(Arrays.asList("How we pick our linen", "A visit to the mill", InfoScreens.daysAgo(8)),
                AppHost.visibleTexts(content));
        // scrollTo stops once the row dated 15 days ago is wholly on screen, so the containsAll
        // below can see its title and date.
        InfoScreens.scrollTo((RecyclerView) content.findViewById(R.id.info_module_recyclerview),
                InfoScreens.daysAgo(15));
        assertTrue(AppHost.visibleTexts(content).containsAll(
                Arrays.asList("Five ways to wear a midi dress", "Styling notes", InfoScreens.daysAgo(15))));

        AppHost.tapText(main.findViewById(R.id.content_frame), "Five ways to wear a midi dress");
        // The tap starts a new activity, and follow returns it so its texts can be read. The first
        // visible text is expected to be the section name.
        Activity detail = AppHost.follow(main);
        List<String> texts = AppHost.visibleTexts(detail);
        assertEquals("Articles", texts.get(0));
        assertTrue(texts.toString(), texts.contains("Five ways to wear a midi dress"));
        assertTrue(texts.toString(), texts.contains("Products in this post (2)"));
    }

    @Test
    public void aPushedVideoListLinkOpensTheVideos() {
        AppHost.start();

        Activity list = AppHost.openLink("https://web.example/ref/24096/VideoList");

        assertEquals(Arrays.asList("Videos", "Seasoning a cast iron pan", "Two minutes", InfoScreens.daysAgo(12)),
                AppHost.visibleTexts(list));
    }

    @Test
    public void anAlbumListLinkInAnArticleOpensTheAlbums() {
        AppHost.start();
        Activity article = AppHost.openLink("https://web.example/ref/24096/Article/3001");
        WebView content = (WebView) article.findViewById(R.id.infomodule_detail_content_webview);
        String link = "https://web.example/v2/shop/infomodulelist#/albumlist";
        // The article's HTML, as last loaded with loadDataWithBaseURL, must contain the album-list
        // link before the tap is replayed on it.
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains(link));

        // the reader taps the link in the article's text
        assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, link));
        // shouldOverrideUrlLoading returning true means the app handles the link itself. settle
        // comes before follow reads the start that the link caused.
        AppHost.settle();
        Activity albums = AppHost.follow(article);

        assertEquals(Arrays.asList("Albums", "Summer lookbook", "Shot in Kenting", InfoScreens.daysAgo(4)),
                AppHost.visibleTexts(albums));
    }
}
