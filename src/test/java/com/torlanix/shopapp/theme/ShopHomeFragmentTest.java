/*
 * Robolectric tests for the shop's home page. The page is a RecyclerView whose adapter positions
 * are the theme's components. Through item, each position is scrolled into view before it is read,
 * tapped or measured. The tests check the component texts in order, the order of the promotion
 * tags, the carousel's height, where each tap leads, pull-to-refresh, and that the carousel turns
 * only while the page is resumed. Before each tap, tap clears the screens that earlier taps
 * started, so a test's checks see only its own tap's screen.
 */
package com.torlanix.shopapp.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.category.CategoryListFragment;
import com.torlanix.infomodule.detail.InfoModuleDetailFragment;
import com.torlanix.module.hotsale.HotSaleRankingActivity;
import com.torlanix.product.ProductPageActivity;
import com.torlanix.shopapp.theme.view.InfiniteAutoScrollViewPager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Job 3.1: the shop's home page, built from the home theme and the shop's layout templates. */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeFragmentTest {

    /**
     * The intent extra key under which product screens receive the sale page id. A default of 0 on
     * read means a missing extra fails the check.
     */
    private static final String SALE_PAGE_ID =
            "com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider.SalePageId";

    @Test
    public void theHomePageShowsTheThemesComponentsInOrder() {
        MainActivity main = AppHost.start();

        List<String> texts = allTexts(main);
        // assertInOrder allows other texts between these, so the list only needs to fix their
        // relative order.
        assertInOrder(texts, "On orders over NT$1000", // the promotion bar
                "Hot sale ranking", "Cold brew coffee 1 L", "Striped cotton tee", "Cast iron pan 26 cm", "Frozen pork dumplings",
                "Recommended", "How we pick our linen", "Summer lookbook", "Seasoning a cast iron pan",
                "Recommended for you", "Floral midi dress");

        // the promotion bar: the e-coupons, then the member-tier offer, then the other promotions
        ViewGroup bar = (ViewGroup) item(main, 0).itemView;
        // Reads the left tag of each promotion row in display order.
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            tags.add(((TextView) bar.getChildAt(i).findViewById(R.id.left_tag)).getText().toString());
        }
        assertEquals(Arrays.asList("E-coupon", "E-coupon", "E-coupon", "Member offer", "Spend more, save more",
                "Buy more, save more", "Free gift", "Buy a set for a fixed price"), tags);
    }

    @Test
    public void theCarouselIsAsTallAsItsPicturesAtTheScreensWidth() {
        MainActivity main = AppHost.start();

        View carousel = item(main, 1).itemView;
        ViewPager pager = (ViewPager) carousel.findViewById(R.id.shop_home_banner_viewpager);
        ImageView picture = (ImageView) pager.getChildAt(0);
        // the carousel's pictures are 640 px wide and PicHeight (240) tall
        assertEquals(640, picture.getDrawable().getIntrinsicWidth());
        // The height follows the 640:240 ratio at the laid-out width. For example, a width of 360
        // px gives round(360 × 240 / 640) = 135 px.
        assertEquals(Math.round(picture.getWidth() * 240f / 640f), picture.getHeight());
        assertTrue(carousel.getHeight() < carousel.getWidth());
    }

    @Test
    public void tapsOpenTheirTargets() {
        MainActivity main = AppHost.start();

        // the carousel's "New in" picture: the Women category, newest first
        tap(main, 1);
        // followAll walks past any screens that finish on opening, up to the category screen.
        Activity category = followAll(main);
        assertTrue(content(category) instanceof CategoryListFragment);
        assertNotNull(AppHost.findText(content(category).getView(), "Women"));

        // Positions here are adapter positions in the theme's order. The comment on each tap names
        // its component.
        tap(main, 2); // the hot-sale header's "See more"
        assertEquals(HotSaleRankingActivity.class.getName(), AppHost.activityFor(shadowOf(main).getNextStartedActivity()));

        tap(main, 3); // the first hot-sale product
        assertEquals(1009, shadowOf(main).getNextStartedActivity().getIntExtra(SALE_PAGE_ID, 0));

        tap(main, 8); // the second picture banner, for the floral dress
        Activity banner = followAll(main);
        assertEquals(1003, banner.getIntent().getIntExtra(SALE_PAGE_ID, 0));

        tap(main, 9); // the themed product, the cast iron pan
        Activity themed = followAll(main);
        assertTrue(themed instanceof ProductPageActivity);
        assertEquals(1007, themed.getIntent().getIntExtra(SALE_PAGE_ID, 0));

        tap(main, 12); // the first blog entry
        Activity article = followAll(main);
        assertTrue(content(article) instanceof InfoModuleDetailFragment);
        assertNotNull(AppHost.findText(content(article).getView(), "How we pick our linen"));

        tap(main, 16); // the first recommended product
        assertEquals(1003, shadowOf(main).getNextStartedActivity().getIntExtra(SALE_PAGE_ID, 0));
    }

    @Test
    public void pullingDownReloadsTheHomePage() {
        MainActivity main = AppHost.start();
        // Clears earlier hits so that only the pull's hits are searched.
        Tracker.clearSentHits();
        View swipe = list(main);
        // Climbs from the list to the SwipeRefreshLayout that wraps it.
        while (!(swipe instanceof SwipeRefreshLayout)) {
            swipe = (View) swipe.getParent();
        }

        pullDown(main, (SwipeRefreshLayout) swipe);

        boolean tracked = false;
        for (Map<String, String> hit : Tracker.getSentHits()) {
            // "&ea" is the Analytics event-action field. The pull counts as tracked if any hit
            // carries the pull-to-refresh action.
            tracked |= main.getString(R.string.ga_action_pull_to_refresh).equals(hit.get("&ea"));
        }
        assertTrue("the pull is tracked", tracked);
        assertTrue("the spinner stops", !((SwipeRefreshLayout) swipe).isRefreshing());
        // The reloaded page shows its components again in order.
        assertInOrder(allTexts(main), "On orders over NT$1000", "Hot sale ranking", "Recommended for you");
    }

    @Test
    public void theCarouselTurnsOnlyWhileTheHomePageShows() {
        MainActivity main = AppHost.start();
        InfiniteAutoScrollViewPager pager = (InfiniteAutoScrollViewPager) item(main, 1).itemView.findViewById(R.id.shop_home_banner_viewpager);

        // Pausing the activity and then running 10 s of main-looper time shows the carousel holds
        // its page while away.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        int shown = pager.getCurrentItemPagePosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("no turning while away", shown, pager.getCurrentItemPagePosition());

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After resume, the same 10 s must move it to another page.
        assertNotEquals("turning again once back", shown, pager.getCurrentItemPagePosition());
    }

    private static RecyclerView list(MainActivity main) {
        return (RecyclerView) main.findViewById(R.id.recycler_view);
    }

    private static RecyclerView.ViewHolder item(MainActivity main, int position) {
        RecyclerView list = list(main);
        ((GridLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The texts of the home page's items, top to bottom. */
    private static List<String> allTexts(MainActivity main) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list(main).getAdapter().getItemCount(); i++) {
            texts.addAll(AppHost.visibleTexts(item(main, i).itemView));
        }
        return texts;
    }

    private static void assertInOrder(List<String> texts, String... expected) {
        int from = 0;
        for (String text : expected) {
            // Searches only from the last match onward. at is relative to from, so from += at + 1
            // gives the next start. For example, with texts [a, b, c] and expected b then c: b is
            // at 1, so from becomes 2; c is at sub-index 0, so from becomes 3.
            int at = texts.subList(from, texts.size()).indexOf(text);
            assertTrue("\"" + text + "\" after position " + from + " in " + texts, at >= 0);
            from += at + 1;
        }
    }

    /** Taps the item (the carousel's current picture for the carousel). */
    private static void tap(MainActivity main, int position) {
        // Empties the queue of started screens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what earlier taps started
        }
        View view = item(main, position).itemView;
        ViewPager pager = (ViewPager) view.findViewById(R.id.shop_home_banner_viewpager);
        if (pager != null) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                // The pager child whose left edge equals the pager's scroll offset is the picture
                // currently shown.
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    view = pager.getChildAt(i);
                }
            }
        }
        view.performClick();
        AppHost.settle();
    }

    /** Follows the screens started from main until one stays open, and returns it. */
    private static Activity followAll(Activity from) {
        Activity shown = AppHost.follow(from);
        // Keeps following while the screen reached is already finishing.
        while (shown != null && shown.isFinishing()) {
            shown = AppHost.follow(shown);
        }
        assertNotNull("a screen opens", shown);
        return shown;
    }

    private static Fragment content(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** A finger pulling the list down from its top and letting go. */
    private static void pullDown(MainActivity main, SwipeRefreshLayout swipe) {
        // The gesture is a down at y 20, then 15 moves in 40 px steps from 40 to 600, then an up
        // at 600, all centred across the width.
        long down = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 600; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 600, 0));
        // Robolectric draws no frames: the spinner's settle animation is run to its end as the
        // frames drawing it would, ending with the view's end of animation
        for (int i = 0; i < swipe.getChildCount(); i++) {
            View spinner = swipe.getChildAt(i);
            Animation settling = spinner.getAnimation();
            if (settling != null) {
                long now = SystemClock.uptimeMillis();
                // The first call starts the animation at now. The second lands past its duration,
                // so it applies the end state.
                settling.getTransformation(now, new Transformation());
                settling.getTransformation(now + settling.getDuration() + 1, new Transformation());
                try {
                    // onAnimationEnd is protected in View, so it is called through reflection.
                    Method ended = View.class.getDeclaredMethod("onAnimationEnd");
                    ended.setAccessible(true);
                    ended.invoke(spinner);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Settling lets the reload started by the pull finish before the caller checks the page.
        AppHost.settle();
    }
}
