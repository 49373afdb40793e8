/*
 * Checks that each kind of navigation input reaches its screen. Web links and the app's own scheme
 * go through AppHost.openLink, and a push message goes through the launcher intent. In-app URLs,
 * layout-template banners and custom pushes go through NaviInfoClassifier's navigators. Where a
 * screen is only started, started runs the navigator and reads the activity of the next intent
 * Robolectric recorded.
 */
package com.torlanix.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torlanix.AppHost;
import com.torlanix.ContentFragmentHolder;
import com.torlanix.MainActivity;
import com.torlanix.ad.RedirectIntentBuilder;
import com.torlanix.data.model.NotifyMessage;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.ApiUrls;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.product.ProductPageActivity;
import com.torlanix.promote.v2.PromoteActivity;
import com.torlanix.web.WebViewContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 1.3 and 1.4: deep links, push targets, in-app URLs and layout-template targets reach
 * their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviInfoClassifierTest {

    @Test
    public void aShopLinkOpensTheProductPage() {
        // A web link whose path names a sale page 1003 lands on the product page. The await lasts
        // until that product's name has loaded on screen.
        Activity shown = AppHost.openLink("https://web.example/ref/24096/SalePage/1003");

        assertTrue(shown instanceof ProductPageActivity);
        AppHost.await("the product", () -> AppHost.findText(shown.getWindow().getDecorView(), "Floral midi dress") != null);
    }

    @Test
    public void theAppsOwnSchemeOpensItsTarget() {
        Activity shown = AppHost.openLink("torlanix://Promotion/501");

        assertTrue(shown instanceof PromoteActivity);
    }

    @Test
    public void aPushTapOpensTheMessagesTargetThroughTheLauncher() {
        // The message travels as a parcelable extra under the launcher's key. MainActivity starts
        // the product page from it, so the test reads MainActivity's next started intent.
        NotifyMessage message = new NotifyMessage();
        message.TargetType = "SalePage";
        message.CustomField1 = "1007";
        Bundle extras = new Bundle();
        extras.putParcelable("com.torlanix.gcm.notify.message", message);
        Intent tap = new RedirectIntentBuilder().initWithContext(AppHost.app())
                .setRedirectActivity(MainActivity.class).addExtras(extras).build();

        Activity main = AppHost.launch(tap);

        assertTrue(main instanceof MainActivity);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductPageActivity.class.getName(), AppHost.activityFor(next));
        // CustomField1 of a SalePage message becomes the product page's SalePageId extra, here
        // 1007.
        assertEquals(1007, next.getExtras().getInt(
                "com.torlanix.module.base.navigator.argument.provider.ProductPageArgumentProvider.SalePageId"));
    }

    @Test
    public void inAppUrlsMapToScreensAndForeignOnesToNothing() {
        MainActivity main = AppHost.start();
        NaviInfoClassifier classifier = new NaviInfoClassifier();

        // On the shop's host, a sale page path opens the product page, while coupon, promotion
        // list, category and search paths open inside ContentFragmentHolder.
        assertEquals(ProductPageActivity.class.getName(),
                started(main, classifier.createForUrl("https://web.example/salepage/index/1003")));
        assertEquals(ContentFragmentHolder.class.getName(),
                started(main, classifier.createForUrl("https://web.example/coupon/detail/601")));
        assertEquals(ContentFragmentHolder.class.getName(),
                started(main, classifier.createForUrl("https://web.example/v2/promotion/list")));
        assertEquals(ContentFragmentHolder.class.getName(),
                started(main, classifier.createForUrl("https://web.example/shop/salepagecategory/5?o=zz")));
        assertEquals(ContentFragmentHolder.class.getName(),
                started(main, classifier.createForUrl("https://web.example/search?q=linen&o=zz")));
        // A URL on another host gives null, meaning there is no navigator to run.
        assertNull(classifier.createForUrl("https://elsewhere.example/salepage/index/1003"));
    }

    @Test
    public void layoutTemplatesAndCustomPushesOpenTheirTargets() {
        MainActivity main = AppHost.start();
        NaviInfoClassifier classifier = new NaviInfoClassifier();
        // The banner is parsed with the app's Gson instance, so its TargetInfo of type SalePage
        // and id 1003 decides the screen.
        LayoutTemplateData banner = ApiUrls.gson.fromJson(
                "{\"Title\":\"Floral midi dress\",\"TargetInfo\":{\"TargetType\":\"SalePage\",\"TargetId\":\"1003\"}}",
                LayoutTemplateData.class);
        // A Custom push carries a web address in CustomField1, which opens in the web view
        // activity.
        NotifyMessage custom = new NotifyMessage();
        custom.TargetType = "Custom";
        custom.CustomField1 = "https://goo.gl/shop";

        assertEquals(ProductPageActivity.class.getName(), started(main, classifier.createForLayoutTemplate(banner, 24096)));
        Navigator web = classifier.createForNotifyMessage(custom);
        assertEquals(WebViewContentActivity.class.getName(), started(main, web));
    }

    /**
     * Each call consumes one recorded intent, so the order of calls matches the order of
     * navigations.
     */
    private static String started(Activity from, Navigator navigator) {
        navigator.navigate(from);
        return AppHost.activityFor(shadowOf(from).getNextStartedActivity());
    }
}
