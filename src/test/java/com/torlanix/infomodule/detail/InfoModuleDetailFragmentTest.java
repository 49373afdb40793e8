/*
 * Checks the detail screen shared by articles, albums and videos, each opened from its web address
 * with AppHost.openLink. The tests act on the views as a user would. They tap the basket header,
 * scroll the detail list, page through and tap album pictures, fire the web player's full-screen
 * callback, or pick share targets from the toolbar menu. They then read the next started activity
 * through AppHost.follow or the Robolectric shadow. The private helpers find the pager page on
 * screen, read a view's screen position for layout checks, and run one share from toolbar tap to
 * captured intent.
 */
package com.torlanix.infomodule.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.android.youtube.player.YouTubePlayerView;
import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.fanpage.FanPageYouTubeActivity;
import com.torlanix.infomodule.InfoScreens;
import com.torlanix.product.LargePicturePagerActivity;
import com.torlanix.product.ProductPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Job 14.3: reading an article, album or video: the products it links (grid and basket), the
 * album's large pictures, the video player and sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoModuleDetailFragmentTest {

    @Test
    public void anArticleListsItsProductsInTheBasketAndOpensOne() {
        AppHost.start();
        Activity article = AppHost.openLink("https://web.example/ref/24096/Article/3002");
        // An exact list of the visible texts, in which the header row carries the product count, 2
        // here.
        assertEquals(Arrays.asList("Articles", "Five ways to wear a midi dress", InfoScreens.daysAgo(15), "Products in this post (2)"),
                AppHost.visibleTexts(article));

        // Tapping the header opens the basket list of the linked products.
        AppHost.tapText(article.getWindow().getDecorView(), "Products in this post (2)");
        View basket = article.findViewById(R.id.info_basket_recyclerview);
        // Each product is followed by two prices, in the order the basket shows them.
        assertEquals(Arrays.asList("Floral midi dress", "$2,200", "$1,580", "Canvas tote bag", "$350", "$250"),
                AppHost.visibleTexts(basket));

        AppHost.tapText(basket, "Canvas tote bag");
        Activity product = AppHost.follow(article);
        assertTrue(product instanceof ProductPageActivity);
        assertTrue(AppHost.visibleTexts(product).contains("Canvas tote bag"));
    }

    @Test
    public void theBasketSlidesAwayOnceTheProductGridIsInView() {
        AppHost.start();
        Activity article = AppHost.openLink("https://web.example/ref/24096/Article/3002");
        View basket = article.findViewById(R.id.info_detail_basket_layout);
        assertEquals(View.VISIBLE, basket.getVisibility());

        RecyclerView list = (RecyclerView) article.findViewById(R.id.infomodule_detail_recyclerview);
        // 10000 pixels is past the list's end, and scrollBy stops there, where the product grid
        // is.
        list.scrollBy(0, 10000);
        AppHost.settle();

        // INVISIBLE rather than GONE, so the basket keeps its place in the layout.
        assertEquals(View.INVISIBLE, basket.getVisibility());
        // the products, two to a row
        View dress = AppHost.findText(list, "Floral midi dress");
        View tote = AppHost.findText(list, "Canvas tote bag");
        assertNotNull(dress);
        assertNotNull(tote);
        // The same top with the dress further left means both products share one row, the dress
        // first.
        assertEquals(top(dress), top(tote));
        assertTrue(left(dress) < left(tote));
    }

    @Test
    public void anAlbumsPictureOpensLargeAndBackKeepsThePageShown() {
        AppHost.start();
        Activity album = AppHost.openLink("https://web.example/ref/24096/Album/3101");
        assertTrue(AppHost.visibleTexts(album).containsAll(Arrays.asList("Albums", "Summer lookbook", InfoScreens.daysAgo(4), "1/3",
                "Products in this post (2)")));
        assertNotNull(AppHost.findText(album.getWindow().getDecorView(), "Our summer pieces by the sea."));

        ViewPager pager = (ViewPager) album.findViewById(R.id.infomodule_detail_album_viewpager);
        // Moves to the second of three pictures, so the counter must read 2/3.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        AppHost.settle();
        assertTrue(AppHost.visibleTexts(album).contains("2/3"));
        // Clicks the page on screen, which need not be the pager's first child.
        shownPage(pager).performClick();
        AppHost.settle();

        Activity large = AppHost.follow(album);
        assertTrue(large instanceof LargePicturePagerActivity);
        // All three picture addresses are handed to the large viewer, in album order.
        assertEquals(Arrays.asList("https://webapi.shop.example/images/album3101-1.png",
                "https://webapi.shop.example/images/album3101-2.png", "https://webapi.shop.example/images/album3101-3.png"),
                large.getIntent().getStringArrayListExtra("com.torlanix.product.extra.imageUrls"));
        // The counter is the only visible text there, and it matches the picture that was tapped.
        assertEquals(Arrays.asList("2/3"), AppHost.visibleTexts(large));

        ((ViewPager) large.findViewById(R.id.large_picture_pager)).setCurrentItem(2);
        // Goes back from the large viewer after moving it to index 2, the third picture.
        large.onBackPressed();
        // The large viewer's result code and intent are handed to the album by hand, and the album
        // must then show the same picture, 3/3.
        shadowOf(album).receiveResult(large.getIntent(), shadowOf(large).getResultCode(), shadowOf(large).getResultIntent());
        AppHost.settle();

        assertTrue(AppHost.visibleTexts(album).toString(), AppHost.visibleTexts(album).contains("3/3"));
    }

    @Test
    public void aVideoPlaysInlineAndFullScreenInTheYouTubePlayer() {
        AppHost.start();
        Activity video = AppHost.openLink("https://web.example/ref/24096/Video/3201");
        assertTrue(AppHost.visibleTexts(video).containsAll(Arrays.asList("Videos", "Seasoning a cast iron pan",
                InfoScreens.daysAgo(12), "Cast iron pan 26 cm")));
        WebView inline = (WebView) video.findViewById(R.id.youtube_view);
        // The inline player is an HTML page in a WebView that embeds the video by its id.
        assertTrue(shadowOf(inline).getLastLoadDataWithBaseURL().data.contains("https://www.youtube.com/embed/stand-in-3201?"));

        // the viewer taps the embedded player's full-screen button
        shadowOf(inline).getWebChromeClient().onShowCustomView(new FrameLayout(video), null);
        // The full-screen callback makes the screen start the native player activity, which follow
        // returns.
        Activity player = AppHost.follow(video);

        assertTrue(player instanceof FanPageYouTubeActivity);
        YouTubePlayerView view = (YouTubePlayerView) player.findViewById(R.id.youtubeplayerview);
        // The id in the embed address is the one the player is given.
        assertEquals("stand-in-3201", view.getPlayer().getVideoId());
        assertEquals(Arrays.asList("Video: stand-in-3201"), AppHost.visibleTexts(player));
    }

    @Test
    public void sharingSendsTheArticlesLinkToEachTarget() {
        // a device grants the app's internet permission when it is installed
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.INTERNET);
        AppHost.start();
        Activity article = AppHost.openLink("https://web.example/ref/24096/Article/3002");
        // The shared link is the http address of the article on the shop's site, and every target
        // gets the same text ending with it.
        String link = "http://www.shop.example/ref/24096/Article/3002";
        String text = "TorlaNix Select: Five ways to wear a midi dress " + link;

        Intent sms = share(article, "SMS");
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertEquals(text, sms.getStringExtra(Intent.EXTRA_TEXT));

        Intent line = share(article, "LINE");
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        assertEquals("line://msg/text/" + text, android.net.Uri.decode(line.getDataString()).replace('+', ' '));

        // The Email target wraps the mail in EXTRA_INTENT, so the mail is read from there.
        Intent email = share(article, "Email").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals("Have a read: Five ways to wear a midi dress", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, email.getStringExtra(Intent.EXTRA_TEXT));

        Intent facebook = share(article, "Facebook");
        // This target passes its arguments in a METHOD_ARGS bundle: a feed action whose params
        // carry the link.
        Bundle feed = facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
        assertEquals("feed", feed.getString("action"));
        assertEquals(link, feed.getBundle("params").getString("link"));
    }

    @Test
    public void anEntryTheShopRemovedSaysSoAndGoesHome() {
        AppHost.start();

        // An entry id the backend has no article for.
        Activity gone = AppHost.openLink("https://web.example/ref/24096/Article/9999");

        assertEquals("This article does not exist.", ShadowToast.getTextOfLatestToast());
        // After the toast the screen starts the home, and follow returns MainActivity.
        assertTrue(AppHost.follow(gone) instanceof MainActivity);
    }

    /** Opens the share menu of the toolbar, picks a target and returns the intent it sent. */
    private static Intent share(Activity activity, String target) {
        // Share is a toolbar button whose menu comes up as a dialog, and chooseFromMenu picks from
        // that dialog.
        activity.findViewById(R.id.action_navi_share).performClick();
        AppHost.settle();
        InfoScreens.chooseFromMenu(target);
        // A null here means the choice started nothing, and the failure is labelled with the
        // target.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(target, sent);
        return sent;
    }

    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A ViewPager keeps neighbouring pages as children. The page on show has its left edge
            // at scrollX: in a pager 1080 wide with no page margin, the second page is at 1080.
            if (page.getLeft() == pager.getScrollX()) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static int top(View view) {
        int[] at = new int[2];
        // Screen coordinates let views in different parents be compared directly. Index 0 is x and
        // index 1 is y.
        view.getLocationOnScreen(at);
        return at[1];
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }
}
