/*
 * Hosts the cart screen. On a fresh start it requests the cart and the shipping info together and
 * shows a progress bar; only after both callbacks have arrived does it put a
 * ShoppingCartCheckSalePageFragment holding the loaded cart into the content frame. Each request
 * resets its own flag and its callback sets it, so the two results may arrive in either order.
 * Removing an item repeats both loads, and adding one replaces the fragment using the last loaded
 * cart. On recreation nothing is reloaded; the saved cart JSON is put back into
 * ShoppingCartJsonManager.
 */
package com.torlanix.shoppingcart.v4;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import com.torlanix.R;
import com.torlanix.data.model.shoppingcart.v4.ShopShipping;
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4;
import com.torlanix.module.base.utils.Checkable;
import com.torlanix.module.base.navigation.FragmentNavigator;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.theme.ViewTintUtils;

public class ShoppingCartActivity extends ShoppingCartBaseActivity {

    private ProgressBar progressBar;
    /**
     * These two flags gate showContentIfReady; each is false from the moment its request starts
     * until its callback runs.
     */
    private boolean cartLoaded = false;
    private boolean shippingLoaded = false;
    private ShoppingCartV4 cart2;
    private ShopShipping shipping;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoppingcart_main_activity);
        progressBar = (ProgressBar) findViewById(R.id.shoppingcart_progressbar);
        initToolbar();
        if (savedInstanceState == null) {
            progressBar.setVisibility(View.VISIBLE);

            loadCart();
            loadShipping();
        } else {
            // The key must match the one written in onSaveInstanceState; if the bundle lacks it,
            // the manager's current JSON is written back unchanged.
            String json = savedInstanceState.getString("com.torlanix.shoppingcart.default.data",
                    ShoppingCartJsonManager.getInstance().getCartJson());
            ShoppingCartJsonManager.getInstance().setCartJson(json);
        }
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("com.torlanix.shoppingcart.default.data", ShoppingCartJsonManager.getInstance().getCartJson());
    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // On recreation this runs after onStart and repeats the restore already done in onCreate,
        // with the same key and fallback.
        String json = savedInstanceState.getString("com.torlanix.shoppingcart.default.data",
                ShoppingCartJsonManager.getInstance().getCartJson());
        ShoppingCartJsonManager.getInstance().setCartJson(json);
    }

    private void loadCart() {
        // Clearing the flag before the request keeps content from being shown again until this new
        // cart has arrived.
        cartLoaded = false;
        loadCart(new CartLoadCallback() {
            @Override public void onCartLoaded(ShoppingCartV4 cart) {
                cartLoaded = true;
                cart2 = cart;
                showContentIfReady();
            }
        });
    }

    private void loadShipping() {
        shippingLoaded = false;
        loadShippingInfo(new ShippingCallback() {
            @Override public void onShippingSelected(ShopShipping shipping) {
                // A failed shipping request also arrives here with null (see loadShippingInfo in
                // the base class), so content still appears and getShipping can then return null.
                shippingLoaded = true;
                ShoppingCartActivity.this.shipping = shipping;
                showContentIfReady();
            }
        });
    }

    private void showContentIfReady() {
        // Runs after each callback and navigates only once both flags are true, so a reload after
        // an item is removed puts a fresh fragment in place.
        if (cartLoaded && shippingLoaded) {
            progressBar.setVisibility(View.GONE);
            FragmentNavigator.create().setFragment(ShoppingCartCheckSalePageFragment.newInstance(cart2, false))
                    .setContainerId(R.id.shoppingcart_content_frame)
                    .navigate(this);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_main_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            setActionBarTitle(getString(R.string.actionbar_title_cart));
            setupToolbar(toolbar);

            toolbar.setNavigationIcon(ViewTintUtils.tintDrawable(getResources().getDrawable(R.drawable.btn_navi_back),
                    ThemeColors.getGlobalNaviIconColor(), ThemeColors.getGlobalNaviIconColor()));
        }
    }

    @Override
    public void onBackPressed() {
        Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.shoppingcart_content_frame);
        // Back behaves as usual unless the content fragment implements Checkable and reports
        // isChecked true; in that case the press is consumed and nothing happens.
        if (contentFragment == null || !(contentFragment instanceof Checkable)) {
            super.onBackPressed();
        } else if (!((Checkable) contentFragment).isChecked()) {
            super.onBackPressed();
        }
    }

    @Override public void onItemAdded(String productId) {
        // Uses cart2 from the most recent loadCart, which is null if no cart has been loaded since
        // the activity was created.
        FragmentNavigator.create().setFragment(ShoppingCartCheckSalePageFragment.newInstance(cart2, true))
                .setContainerId(R.id.shoppingcart_content_frame)
                .navigate(this);
    }

    @Override public void onItemRemoved(String removeProductId) {
        // 更新資料
        loadCart();
        loadShipping();
    }

    /**
     * Holds the last shipping result, which is null before the first callback or after a failed
     * request.
     */
    public ShopShipping getShipping() {
        return shipping;
    }

}
