/*
 * Opens the fan page from the sidebar row or from the home tab, then checks the post list and what
 * each kind of post starts when tapped: the picture pager, a web page or the video player. Each
 * tap is followed with AppHost.follow to get the started activity. Web pages are checked through
 * the last URL their WebView was told to load, found by a depth-first search of the page's views.
 */
package com.torlanix.fanpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.infomodule.InfoScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Job 14.4: the shop's Facebook fan page (page "torlanixselect" in AppConfig and in the Graph
 * stand-in): its posts, and what a tap on each kind of post opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FanPageFragmentTest {

    @Test
    public void theSidebarFanPageRowListsThePostsAndAPhotoPostOpensItsPictures() {
        MainActivity main = AppHost.start();

        InfoScreens.openSidebarRow(main, "Fan page");
        RecyclerView posts = (RecyclerView) main.findViewById(R.id.fanpage_recyclerview);
        // The first visible text on the screen is its title.
        assertEquals("Fan page", AppHost.visibleTexts(main).get(0));
        // Post messages are read from each row's message view, in list order.
        assertEquals(Arrays.asList("Our summer dresses are in.", "Cold brew is back.", "How we pick our linen.",
                "Seasoning a cast iron pan.", "Our Taichung store opens on Saturday!"),
                InfoScreens.rowTexts(posts, R.id.fanpage_message_txt));

        // This post carries three photos, so the pager opens on the first of three.
        AppHost.tapText(posts, "Our summer dresses are in.");
        Activity pictures = AppHost.follow(main);

        assertTrue(pictures instanceof FanPageLargePicActivity);
        // The pager's only visible text is its position counter.
        assertEquals(Arrays.asList("1/3"), AppHost.visibleTexts(pictures));
    }

    @Test
    public void theHomeFanPageTabShowsThePostsToo() {
        MainActivity main = AppHost.start();

        InfoScreens.openHomeTab(main, "Fan page");

        RecyclerView posts = (RecyclerView) main.findViewById(R.id.fanpage_recyclerview);
        // The home tab lists the same posts in the same order, so its first row matches the
        // sidebar's.
        assertEquals("Our summer dresses are in.", InfoScreens.rowTexts(posts, R.id.fanpage_message_txt).get(0));
    }

    @Test
    public void aPostWithOnePhotoOpensThatPhoto() {
        MainActivity main = openFanPage();

        AppHost.tapText(main.findViewById(R.id.fanpage_recyclerview), "Cold brew is back.");
        Activity pictures = AppHost.follow(main);

        // A post with a single photo gives a counter of 1/1.
        assertEquals(Arrays.asList("1/1"), AppHost.visibleTexts(pictures));
    }

    @Test
    public void aLinkPostOpensItsLinkAndAStatusPostItsPageOnFacebook() {
        MainActivity main = openFanPage();

        // A link post loads its own link, while a status post loads its post page on Facebook.
        assertEquals("https://web.example/article/3001", loadedUrl(tapPost(main, "How we pick our linen.")));
        assertEquals("http://www.facebook.com/torlanixselect_5",
                loadedUrl(tapPost(main, "Our Taichung store opens on Saturday!")));
    }

    @Test
    public void aVideoPostPlaysInTheYouTubePlayer() {
        MainActivity main = openFanPage();

        Activity player = tapPost(main, "Seasoning a cast iron pan.");

        assertTrue(player instanceof FanPageYouTubeActivity);
        YouTubePlayerView view = (YouTubePlayerView) player.findViewById(R.id.youtubeplayerview);
        // The player is given the video id taken from the post.
        assertEquals("stand-in-3201", view.getPlayer().getVideoId());
    }

    private static MainActivity openFanPage() {
        MainActivity main = AppHost.start();
        InfoScreens.openSidebarRow(main, "Fan page");
        return main;
    }

    private static Activity tapPost(MainActivity main, String message) {
        RecyclerView posts = (RecyclerView) main.findViewById(R.id.fanpage_recyclerview);
        // Scrolls first, because a row beyond the screen has no view that could be tapped.
        InfoScreens.scrollTo(posts, message);
        AppHost.tapText(posts, message);
        return AppHost.follow(main);
    }

    private static String loadedUrl(Activity page) {
        WebView web = findWebView(page.getWindow().getDecorView());
        // Reads the last URL the Robolectric shadow recorded for that WebView.
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Searches depth-first in child order and returns the first WebView, or null when there is
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
