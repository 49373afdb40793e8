/*
 * A Button that runs add-to-cart through an AddCartPresenter when clicked, and also serves as that
 * presenter's CartListener view. It shows toasts, opens a SKU dialog, sends analytics through
 * AnalyticsFacade, and forwards loading and return codes to an optional OnAddToCartListener. Each
 * constructor builds the presenter with a CartPresenter, the WordingAddToCartTracking mode and a
 * SalePageService, then registers the button as its own click listener. The nested
 * AddToCartTracking implementations are fixed bundles of analytics strings, an intent action name
 * and two flags, and setMode hands one to the presenter in place of the default. The presenter is
 * disposed when the view leaves the window.
 */
package com.torlanix.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.ad.AppUtils;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.shoppingcart.CartPresenter;
import com.torlanix.product.sku.SkuDialog;
import com.torlanix.ui.cart.AddCartPresenter;
import com.torlanix.ui.cart.CartContract;
import com.torlanix.ui.cart.SalePageService;

public class AddShoppingCartButton extends Button implements
        DialogInterface.OnDismissListener, View.OnClickListener,
        CartContract.CartListener {

    /**
     * Created in every constructor through initController, so it is non-null from construction on;
     * disposed in onDetachedFromWindow.
     */
    private AddCartPresenter presenter;
    /**
     * Optional host callback, null until setonAddShoppingCartListener is called; every method that
     * forwards to it checks for null first.
     */
    private OnAddToCartListener listener;

    @Override
    public void showMessageRes(int resourceId) {
        // Resolves the string resource against this view's context and shows it as a long toast.
        AppUtils.showLongToast(getContext(), getContext().getString(resourceId));
    }

    @Override
    public void showSalePageMessage(SalePageWrapper salePage, String salePageWording) {

        // The dialog gets this view as its dismiss listener, so closing it reaches onDismiss and
        // then the listener's onAddFinished.
        SkuDialog.createWithProp(
                this.getContext(),
                salePage,
                salePageWording,
                this
        ).show();
    }

    @Override
    public void onSalePageLoaded(SalePageWrapper salePageWrapper) {
        // A loaded sale page is reported as a product view.
        AnalyticsFacade.trackProductView(salePageWrapper);
    }

    @Override
    public void trackEvent(int category, int action, int label) {
        // Takes string resource ids and resolves each one through the context before sending;
        // trackGaEvent below takes literal strings for the same call.
        AnalyticsFacade.trackPageEvent(
                getContext().getString(category),
                getContext().getString(action),
                getContext().getString(label)
        );
    }

    @Override
    public void showMessage(String msg) {
        AppUtils.showLongToast(getContext(), msg);
    }

    @Override
    public void showReturnCode(ReturnCode returnCode) {
        // Return codes go only to the host listener and are dropped when none is set.
        if (listener != null) {
            listener.showReturnCode(returnCode);
        }
    }

    @Override
    public void onAddFinished() {
        // Reaching the presenter's finish step sends the user to the cart or to login; it does not
        // call the listener's onAddFinished, which is called only from onDismiss.
        SchemeNavigator.navigateToCartOrLogin(getContext());
    }

    @Override
    public void showLoading() {
        if (listener != null) {
            listener.showLoading();
        }
    }

    @Override
    public void trackGaEvent(String category, String action, String label) {
        AnalyticsFacade.trackPageEvent(category, action, label);
    }

    /**
     * Host callbacks. showLoading and showReturnCode are forwarded from the presenter, and
     * onAddFinished is called when the SKU dialog is dismissed.
     */
    public interface OnAddToCartListener {

        void showLoading();

        void showReturnCode(ReturnCode returnCode);

        void onAddFinished();

    }

    /**
     * Describes one add-to-cart entry point: category, label and action for analytics, an intent
     * action name, whether tracking is on, and whether the flow is buy-now. Resource-backed
     * strings are looked up through TorlaNixApp's app resources on each call, not cached.
     */
    public interface AddToCartTracking {

        String getCategory();

        String getLabel();

        String getAction();

        String getIntentAction();

        boolean isTrackingEnabled();

        boolean isBuyNow();

        /**
         * Default mode installed by initController; the only implementation whose label is
         * ga_wording_add_to_shoppingcart, and it uses ga_btn_press as the action instead of
         * ga_add_to_cart.
         */
        class WordingAddToCartTracking implements AddToCartTracking {

            @Override
            public String getCategory() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_ui_action);
            }

            @Override
            public String getLabel() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_wording_add_to_shoppingcart);
            }

            @Override
            public String getAction() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_btn_press);
            }

            @Override
            public String getIntentAction() {
                return "com.torlanix.product.ADD_TO_CART";
            }

            @Override
            public boolean isTrackingEnabled() {
                return true;
            }

            @Override
            public boolean isBuyNow() {
                return false;
            }
        }

        /**
         * Same analytics strings as CouponCategoryShoppingCartTracking; the two differ only in the
         * intent action, ADD_TO_CART here.
         */
        class CouponCategoryAddToCartTracking implements AddToCartTracking {
            @Override
            public String getCategory() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_ui_action);
            }

            @Override
            public String getLabel() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_coupon_by_cateory_add_shoppingcart);
            }

            @Override
            public String getAction() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_add_to_cart);
            }

            @Override
            public String getIntentAction() {
                return "com.torlanix.product.ADD_TO_CART";
            }

            @Override
            public boolean isTrackingEnabled() {
                return true;
            }

            @Override
            public boolean isBuyNow() {
                return false;
            }

        }

        /**
         * Identical to CouponCategoryAddToCartTracking except for the SHOPPINGCART_ADD_TO_CART
         * intent action.
         */
        class CouponCategoryShoppingCartTracking implements AddToCartTracking {
            @Override
            public String getCategory() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_ui_action);
            }

            @Override
            public String getLabel() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_coupon_by_cateory_add_shoppingcart);
            }

            @Override
            public String getAction() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_add_to_cart);
            }

            @Override
            public String getIntentAction() {
                return "com.torlanix.product.SHOPPINGCART_ADD_TO_CART";
            }

            @Override
            public boolean isTrackingEnabled() {
                return true;
            }

            @Override
            public boolean isBuyNow() {
                return false;
            }
        }

        /**
         * The only implementation with isBuyNow true, with its own BUY_NOW intent action and with
         * tracking turned off.
         */
        class BuyNowTracking implements AddToCartTracking {

            @Override
            public String getCategory() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_ui_action);
            }

            @Override
            public String getLabel() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_productplus_buy_now);
            }

            @Override
            public String getAction() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_add_to_cart);
            }

            @Override
            public String getIntentAction() {
                return "com.torlanix.product.BUY_NOW";
            }

            @Override
            public boolean isTrackingEnabled() {
                return false;
            }

            @Override
            public boolean isBuyNow() {
                return true;
            }

        }

        /**
         * Returns null for category, label and action while still reporting tracking as enabled,
         * with the plain ADD_TO_CART intent action.
         */
        class DefaultAddToCartTracking implements AddToCartTracking {
            @Override
            public String getCategory() {
                return null;
            }

            @Override
            public String getLabel() {
                return null;
            }

            @Override
            public String getAction() {
                return null;
            }

            @Override
            public String getIntentAction() {
                return "com.torlanix.product.ADD_TO_CART";
            }

            @Override
            public boolean isTrackingEnabled() {
                return true;
            }

            @Override
            public boolean isBuyNow() {
                return false;
            }
        }

        /**
         * Tracking turned off; shares every string with ProductPlusShoppingCartTracking except the
         * intent action.
         */
        class ProductPlusAddToCartTracking implements AddToCartTracking {

            @Override
            public String getCategory() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_ui_action);
            }

            @Override
            public String getLabel() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_productplus_addshoppingcart);
            }

            @Override
            public String getAction() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_add_to_cart);
            }

            @Override
            public String getIntentAction() {
                return "com.torlanix.product.ADD_TO_CART";
            }

            @Override
            public boolean isTrackingEnabled() {
                return false;
            }

            @Override
            public boolean isBuyNow() {
                return false;
            }

        }

        /**
         * Same as ProductPlusAddToCartTracking but with the SHOPPINGCART_ADD_TO_CART intent
         * action.
         */
        class ProductPlusShoppingCartTracking implements AddToCartTracking {

            @Override
            public String getCategory() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_ui_action);
            }

            @Override
            public String getLabel() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_productplus_addshoppingcart);
            }

            @Override
            public String getAction() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_add_to_cart);
            }

            @Override
            public String getIntentAction() {
                return "com.torlanix.product.SHOPPINGCART_ADD_TO_CART";
            }

            @Override
            public boolean isTrackingEnabled() {
                return false;
            }

            @Override
            public boolean isBuyNow() {
                return false;
            }
        }

        /**
         * The only implementation whose category is ga_shoppingcart_category rather than
         * ga_ui_action; like the wording mode, its action is ga_btn_press.
         */
        class ShoppingCartReachQtyTracking implements AddToCartTracking {

            @Override
            public String getCategory() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_shoppingcart_category);
            }

            @Override
            public String getLabel() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_shoppingcart_reachqty_add_shoppingcart);
            }

            @Override
            public String getAction() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_btn_press);
            }

            @Override
            public String getIntentAction() {
                return "com.torlanix.product.SHOPPINGCART_ADD_TO_CART";
            }

            @Override
            public boolean isTrackingEnabled() {
                return true;
            }

            @Override
            public boolean isBuyNow() {
                return false;
            }
        }

        /**
         * Differs from the other ADD_TO_CART modes only by its ga_traceshoppingcart label.
         */
        class TraceAddToCartTracking implements AddToCartTracking {

            @Override
            public String getCategory() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_ui_action);
            }

            @Override
            public String getLabel() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_traceshoppingcart);
            }

            @Override
            public String getAction() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_add_to_cart);
            }

            @Override
            public String getIntentAction() {
                return "com.torlanix.product.ADD_TO_CART";
            }

            @Override
            public boolean isTrackingEnabled() {
                return true;
            }

            @Override
            public boolean isBuyNow() {
                return false;
            }
        }

        /**
         * Differs from the other ADD_TO_CART modes only by its ga_freegift_shoppingcart label.
         */
        class ProductAddToCartTracking implements AddToCartTracking {

            @Override
            public String getCategory() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_ui_action);
            }

            @Override
            public String getLabel() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_freegift_shoppingcart);
            }

            @Override
            public String getAction() {
                return TorlaNixApp.getAppResources().getString(AppResources.StringRes.ga_add_to_cart);
            }

            @Override
            public String getIntentAction() {
                return "com.torlanix.product.ADD_TO_CART";
            }

            @Override
            public boolean isTrackingEnabled() {
                return true;
            }

            @Override
            public boolean isBuyNow() {
                return false;
            }
        }
    }

    public AddShoppingCartButton(Context context) {
        super(context);
        initController();
    }

    public AddShoppingCartButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initController();
    }

    public AddShoppingCartButton(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initController();
    }

    /**
     * The presenter is built before the click listener is set, so a click always finds a
     * presenter. The button itself is the presenter's CartListener, which routes every result back
     * through the overrides above.
     */
    private void initController() {
        CartPresenter cartPresenter = new CartPresenter(this.getContext());
        AddToCartTracking addToCartTracking = new AddToCartTracking.WordingAddToCartTracking();
        this.presenter = new AddCartPresenter(cartPresenter, addToCartTracking, this, new SalePageService());
        this.setOnClickListener(this);
    }

    public void setSalePageId(int salePageId) {
        // Forwards the given id to the presenter through setQuantity.
        this.presenter.setQuantity(salePageId);
    }

    @Override
    public void onClick(View view) {
        // The whole add-to-cart flow runs in the presenter, and its outcome comes back through the
        // CartListener methods of this class.
        this.presenter.addToCart();
    }

    public void setSalePageWrapper(SalePageWrapper salePageWrapper) {
        this.presenter.setSalePage(salePageWrapper);
    }

    public void setMode(AddToCartTracking mode) {
        // Replaces the WordingAddToCartTracking mode that initController installs.
        this.presenter.setCartButton(mode);
    }

    public void setonAddShoppingCartListener(OnAddToCartListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Called after the superclass handler so the view is detached before the presenter is
        // released.
        this.presenter.dispose();
    }

    @Override
    public void setTextColor(ColorStateList colorStateList) {
        super.setTextColor(colorStateList);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Fired when the SKU dialog opened by showSalePageMessage closes, whether or not an item
        // was added.
        if (this.listener != null) {
            this.listener.onAddFinished();
        }
    }
}
