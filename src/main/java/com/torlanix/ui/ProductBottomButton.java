/*
 * Bottom bar of a product sale page that switches between an add-to-cart and buy-now pair and a
 * single status button for sold out, notify me or share to buy. A caller passes the page to
 * setSalePage, may call setIsShare and set a click listener, then picks a layout with setMode.
 * Both cart buttons report through listeners that show a progress dialog while a request runs,
 * hide it when a return code arrives, and then log an analytics event for the current sale page.
 */
package com.torlanix.ui;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.theme.ViewTintUtils;

public class ProductBottomButton extends LinearLayout {

    /**
     * Created in init with this view's context and shared by both cart buttons through
     * showProgress and hideProgress.
     */
    private ProgressDialog progressDialog;

    private AddShoppingCartButton addToCartButton;
    private AddShoppingCartButton buyNowButton;

    private Button allStatusButton;
    private OnButtonClickListener onButtonClickListener;

    /**
     * When true, Share2Buy mode shows the normal cart buttons instead.
     */
    private boolean isShare = false;
    private SalePageWrapper salePage;

    /**
     * Static, so every instance reports the same currency in buy-now analytics.
     */
    private static int currencyResId = AppResources.StringRes.twd;

    public ProductBottomButton(Context context) {

        super(context);

        init();
    }

    public ProductBottomButton(Context context, AttributeSet attrs) {

        super(context, attrs);

        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ProductBottomButton(Context context, AttributeSet attrs,
            int defStyle) {

        super(context, attrs, defStyle);

        init();
    }

    /**
     * Called from every constructor, so all fields read by setMode are set before any other method
     * runs. Each cart button gets its own tracking mode and listener, and its background is tinted
     * from pressed and default colour resources.
     */
    private void init() {

        progressDialog = new ProgressDialog(this.getContext());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View rootview = inflater.inflate(
                AppResources.LayoutRes.product_info_bottom_button, this, true);

        allStatusButton = (Button) rootview
                .findViewById(AppResources.IdRes.product_salepage_allstatus_btn);
        ViewCompat.setBackground(allStatusButton,
                ViewTintUtils.getAddToCartDrawable());

        addToCartButton = (AddShoppingCartButton) rootview
                .findViewById(AppResources.IdRes.product_salepage_add_shoppingcart_btn);
        addToCartButton
                .setMode(new AddShoppingCartButton.AddToCartTracking.ProductPlusAddToCartTracking());
        addToCartButton.setonAddShoppingCartListener(addToCartCallback);

        int pressState = rootview.getResources().getColor(
                AppResources.ColorRes.btn_item_addtocart_pressed);
        int defaultState = rootview.getResources().getColor(
                AppResources.ColorRes.btn_item_addtocart);
        Drawable drawable = ViewTintUtils.tintDrawableResource(
                AppResources.DrawableRes.btn_item_addtocart, pressState,
                defaultState);
        ViewTintUtils.setBackgroundCompat(addToCartButton, drawable);

        buyNowButton = (AddShoppingCartButton) rootview
                .findViewById(AppResources.IdRes.product_salepage_buynow_btn);
        buyNowButton.setMode(new AddShoppingCartButton.AddToCartTracking.BuyNowTracking());
        buyNowButton.setonAddShoppingCartListener(buyNowCallback);

        int checkoutPressState = rootview.getResources().getColor(
                AppResources.ColorRes.btn_item_checkout_pressed);
        int checkoutDefaultState = rootview.getResources().getColor(
                AppResources.ColorRes.btn_item_checkout);
        ViewTintUtils.tintBackground(buyNowButton,
                checkoutPressState, checkoutDefaultState);
    }

    /**
     * Gives both cart buttons the same page and keeps it for the callbacks, which skip tracking
     * while it is null.
     */
    public void setSalePage(SalePageWrapper salePage) {

        addToCartButton.setSalePageWrapper(salePage);
        buyNowButton.setSalePageWrapper(salePage);
        this.salePage = salePage;
    }

    public SalePageWrapper getSalePage() {

        return salePage;
    }

    public void setIsShare(boolean isShare) {

        this.isShare = isShare;
    }

    /**
     * setIsShare and setOnButtonClickListener must come first. The Share2Buy branch reads isShare,
     * and the status layouts attach a click handler only if a listener is already set. For
     * example, Share2Buy with isShare true shows the cart pair. Close matches no branch and leaves
     * the bar unchanged.
     */
    public void setMode(ButtonMode type) {

        if (type == ButtonMode.Share2Buy) {
            if (isShare) {
                showNormal();
            } else {
                showShare2Buy();
            }
        } else if (type == ButtonMode.Normal) {
            showNormal();
        } else if (type == ButtonMode.Not_Start) {
            showNotStart();
        } else if (type == ButtonMode.Sold_Out) {
            showSoldOut();
        }
    }

    /**
     * Shows a disabled status button with grey text; no click handler is attached in this state.
     */
    private void showSoldOut() {

        addToCartButton.setVisibility(View.GONE);
        buyNowButton.setVisibility(View.GONE);
        allStatusButton.setVisibility(View.VISIBLE);
        ViewCompat.setBackground(allStatusButton,
                ViewTintUtils.getSoldOutDrawable());
        allStatusButton.setText(AppResources.StringRes.btn_label_soldout);
        allStatusButton.setEnabled(false);
        allStatusButton.setTextColor(0xFF999999);
    }

    /**
     * A click forwards to the listener first, then logs a button-press event.
     */
    private void showNotStart() {

        addToCartButton.setVisibility(View.GONE);
        buyNowButton.setVisibility(View.GONE);
        allStatusButton.setVisibility(View.VISIBLE);
        ViewCompat.setBackground(allStatusButton,
                ViewTintUtils.getDefaultDrawable());
        allStatusButton
                .setText(AppResources.StringRes.btn_label_selling_notify_me);
        allStatusButton.setTextColor(Color.WHITE);
        allStatusButton.setEnabled(true);
        if (onButtonClickListener != null) {
            allStatusButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClickListener.onNotifyMeClick(v);
                    AnalyticsFacade.trackPageEvent(getContext()
                            .getString(
                                    AppResources.StringRes.ga_category_ui_action),
                            getContext().getString(
                                    AppResources.StringRes.ga_action_btn_press),
                            getResources()
                                    .getString(
                                            AppResources.StringRes.btn_ga_event_selling_notify_me));
                }
            });
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {

        onButtonClickListener = listener;
    }

    private void showShare2Buy() {

        addToCartButton.setVisibility(View.GONE);
        buyNowButton.setVisibility(View.GONE);
        allStatusButton.setVisibility(View.VISIBLE);
        ViewCompat.setBackground(allStatusButton,
                ViewTintUtils.getShare2BuyDrawable());
        // The label is empty, so the share-to-buy look comes from the background drawable alone.
        allStatusButton.setText("");
        allStatusButton.setEnabled(true);
        if (onButtonClickListener != null) {
            allStatusButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    onButtonClickListener.onShare2BuyClick(v);
                }
            });
        }
    }

    /**
     * A handler attached to the status button by an earlier mode stays set, but the view is gone
     * and takes no clicks.
     */
    private void showNormal() {

        addToCartButton.setVisibility(View.VISIBLE);
        buyNowButton.setVisibility(View.VISIBLE);
        allStatusButton.setVisibility(View.GONE);
        addToCartButton.setEnabled(true);
    }

    /**
     * Hides the dialog for any return code, whatever its value, then logs one item added when a
     * context and sale page exist.
     */
    private AddShoppingCartButton.OnAddToCartListener addToCartCallback = new AddShoppingCartButton.OnAddToCartListener() {

        @Override
        public void showLoading() {

            showProgress();
        }

        @Override
        public void showReturnCode(ReturnCode returnCode) {

            hideProgress();

            if (getContext() == null || salePage == null) {
                return;
            }

            AnalyticsFacade.trackAddToCart(getContext(), salePage, 1);
        }

        @Override
        public void onAddFinished() {
        }
    };

    /**
     * Same flow as addToCartCallback, but it logs a buy-now event that also carries the currency
     * string.
     */
    private AddShoppingCartButton.OnAddToCartListener buyNowCallback = new AddShoppingCartButton.OnAddToCartListener() {

        @Override
        public void showLoading() {

            showProgress();
        }

        @Override
        public void showReturnCode(ReturnCode returnCode) {

            hideProgress();

            if (getContext() == null || salePage == null) {
                return;
            }

            AnalyticsFacade.trackAddToCartNow(getContext(), salePage, 1,
                    getCurrencyString());
        }

        @Override
        public void onAddFinished() {
        }
    };

    /**
     * Sets the title and shows the dialog only when it is not already visible, so repeated loading
     * calls open one dialog.
     */
    public void showProgress() {

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog
                    .setTitle(AppResources.StringRes.add_cart_data_processing);
            progressDialog.show();
        }
    }

    /**
     * Dismisses only a visible dialog, so a return code without an earlier loading call does
     * nothing.
     */
    public void hideProgress() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public interface OnButtonClickListener {

        public void onShare2BuyClick(View view);
        public void onNotifyMeClick(View view);

    }

    private static String getCurrencyString() {

        return TorlaNixApp.getAppResources().getString(currencyResId);

    }

    public enum ButtonMode {
        Share2Buy, Normal, Not_Start, Sold_Out, Close
    }

}
