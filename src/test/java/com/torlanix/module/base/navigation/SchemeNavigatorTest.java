/*
 * Checks the module schemes through SchemeNavigator: each scheme intent is navigated from
 * MainActivity and the activity that resolves is compared by class name. A second test covers the
 * login gate for a guest opening the cart, and a third the toolbar's cart badge after an item is
 * added through the API client. The opened helper navigates and pops the intent from the shadow
 * activity, then maps it to an activity through AppHost.activityFor, since scheme intents name no
 * class of their own.
 */
package com.torlanix.module.base.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.module.base.navigator.argument.provider.LoginPageArgumentProvider;
import com.torlanix.R;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.module.coupon.ui.detail.DetailActivity;
import com.torlanix.module.coupon.ui.list.CouponListActivity;
import com.torlanix.module.coupon.ui.my.MyCouponActivity;
import com.torlanix.module.coupon.ui.use.offline.CouponOfflineUseActivity;
import com.torlanix.module.coupon.ui.use.online.CouponOnlineUseActivity;
import com.torlanix.module.hotsale.HotSaleRankingActivity;
import com.torlanix.module.login.LoginMainActivity;
import com.torlanix.product.ProductPageActivity;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.searchview.SearchPageActivity;
import com.torlanix.shoppingcart.v4.ShoppingCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopbackend.ShopBackend;

/**
 * Job 1.5 (the module schemes each module opens its screens by) and 1.6 (the toolbar's cart
 * badge), with the login gate in front of the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeNavigatorTest {

    @Test
    public void everyModuleSchemeOpensItsScreen() {
        MainActivity main = AppHost.start();

        // The homepage scheme resolves back to MainActivity itself.
        assertEquals(MainActivity.class.getName(), opened(main, SchemeNavigator.homepageIntent()));
        assertEquals(HotSaleRankingActivity.class.getName(), opened(main, SchemeNavigator.hotsaleIntent()));
        assertEquals(ProductPageActivity.class.getName(), opened(main, SchemeNavigator.productIntent(1003, "")));
        assertEquals(LoginMainActivity.class.getName(), opened(main, SchemeNavigator.loginIntent(null, null)));
        assertEquals(DetailActivity.class.getName(), opened(main, SchemeNavigator.couponDetailIntent(601, "")));
        assertEquals(CouponListActivity.class.getName(), opened(main, SchemeNavigator.couponListIntent()));
        assertEquals(MyCouponActivity.class.getName(), opened(main, SchemeNavigator.myCouponIntent()));
        assertEquals(CouponOfflineUseActivity.class.getName(), opened(main, SchemeNavigator.offlineCouponIntent(601)));
        assertEquals(CouponOnlineUseActivity.class.getName(), opened(main, SchemeNavigator.onlineCouponIntent()));
        // Search is opened by a direct method rather than a SchemeIntent, so its intent is popped
        // here instead of through opened.
        SchemeNavigator.navigateToSearch(main);
        assertEquals(SearchPageActivity.class.getName(), AppHost.activityFor(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void aGuestsCartTapOpensLoginWithTheCartAsItsTarget() {
        MainActivity main = AppHost.start();

        // MainActivity is started with no login, so the cart navigation goes through the login
        // gate.
        SchemeNavigator.navigateToCartOrLogin(main);

        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginMainActivity.class.getName(), AppHost.activityFor(login));
        // The login intent carries the cart as its real fragment, so a successful login can
        // continue to ShoppingCartActivity.
        assertEquals(ShoppingCartActivity.class.getName(), new LoginPageArgumentProvider(login.getExtras()).getRealFragment());
    }

    @Test
    public void theToolbarBadgeCountsWhatIsInTheCart() {
        // The backend is reset first so the cart is empty and the badge starts hidden.
        ShopBackend.reset();
        MainActivity main = AppHost.start();
        TextView badge = (TextView) main.findViewById(R.id.bubble_text);
        assertEquals(android.view.View.GONE, badge.getVisibility());

        // A one-element array lets the lambda record the answer, since a lambda cannot assign a
        // local variable.
        final ReturnCode[] added = new ReturnCode[1];
        TorlaNixApiClient.addToShoppingCart(24096, 1002, 10021, 2).subscribe(code -> added[0] = code);
        AppHost.await("the cart's answer", () -> added[0] != null);
        // A fresh MainActivity is started so its toolbar reads the cart count after the add has
        // been answered.
        MainActivity again = AppHost.start();

        TextView shown = (TextView) again.findViewById(R.id.bubble_text);
        // The badge is polled until it shows 2, the quantity passed to addToShoppingCart.
        AppHost.await("the cart badge", () -> "2".equals(shown.getText().toString()));
        // The backend is reset again so the added item does not reach other tests.
        ShopBackend.reset();
    }

    /**
     * Returns the activity class name the scheme intent resolves to once navigated from this
     * activity.
     */
    private static String opened(MainActivity from, SchemeIntent intent) {
        intent.navigate(from);
        return AppHost.activityFor(shadowOf(from).getNextStartedActivity());
    }
}
