/*
 * Wraps an AddShoppingCartButton in a LinearLayout. The inner button performs the add-to-cart
 * request; this view shows a progress dialog while it runs, then notifies its
 * OnAddShoppingCartListener. bindSalePage reads the sale page status. It either reports the page
 * unavailable through a separate listener, or sets the button's enabled state, background and
 * label for a sale that has not started, is sold out, or is selling normally. Only the normal case
 * gives the button the sale page to add.
 */
package com.torlanix.shoppingcart.v4;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torlanix.R;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.data.enums.SalePageStatus;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.ui.AddShoppingCartButton;

public class ShoppingCartAddShoppingCartBtn extends LinearLayout {
    private ProgressDialog progressDialog;
    /**
     * Notified after every reply that carries a return code, whatever that code is; it may be
     * null.
     */
    private OnAddShoppingCartListener listener;
    private AddShoppingCartButton addButton;

    public interface OnAddShoppingCartListener {
        void onAddToCart();
    }

    public interface OnSalePageUnavailableListener {
        void onSalePageUnavailable();
    }

    public void setOnAddShoppingCartListener(OnAddShoppingCartListener listener) {
        this.listener = listener;
    }

    public ShoppingCartAddShoppingCartBtn(Context context) {
        super(context);
        initViews();
    }

    public ShoppingCartAddShoppingCartBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShoppingCartAddShoppingCartBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public ShoppingCartAddShoppingCartBtn(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        progressDialog = new ProgressDialog(getContext());
        View containerView =
                LayoutInflater.from(getContext()).inflate(R.layout.shoppingcart_addshopingcart_btn, this, true);

        addButton = (AddShoppingCartButton) containerView.findViewById(R.id.shoppingcart_add_shoppingcart_button);
        addButton.setMode(new AddShoppingCartButton.AddToCartTracking.ProductPlusShoppingCartTracking());
        addButton.setonAddShoppingCartListener(new AddShoppingCartButton.OnAddToCartListener() {
            @Override
            public void showLoading() {
                showProgressDialog();
            }

            @Override
            public void showReturnCode(ReturnCode returnCode) {
                // The dialog is closed before the listener runs, for success and error codes
                // alike.
                hideProgressDialog();

                if (listener != null) {
                    listener.onAddToCart();
                }
            }

            @Override
            public void onAddFinished() {
            }

        });

        ViewCompat.setBackground(addButton, ViewTintUtils.getAddToCartDrawable());
    }

    private void showProgressDialog() {
        // Both guards keep a repeated loading or reply callback from showing or dismissing the
        // dialog twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setTitle(R.string.add_cart_data_processing);
            progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void bindSalePage(SalePageWrapper salePageWrapper, final OnSalePageUnavailableListener listener) {
        // The listener parameter hides the field of the same name, and it is only used for the
        // unavailable case.
        switch (SalePageStatus.valueOf(salePageWrapper.getStatusDef())) {
            case IsClosed:
            case UnListing:
                // Closed and unlisted pages only notify the caller; the button is left in whatever
                // state an earlier bind gave it.
                if (listener != null) {
                    listener.onSalePageUnavailable();
                }
                break;
            case NoStart:
                setEnabled(false);
                // Setting an empty click listener makes this container clickable, so taps on it
                // are swallowed.
                setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        // Do nothing
                    }
                });

                addButton.setEnabled(false);
                ViewCompat.setBackground(addButton, ViewTintUtils.getNotSaleDrawable());
                addButton.setText(R.string.btn_label_selling_not_start);
                // An opaque grey label is used for the not-started state.
                addButton.setTextColor(0xFF999999);

                break;
            case SoldOut:
                setEnabled(false);
                setOnClickListener(null);

                addButton.setEnabled(false);
                ViewCompat.setBackground(addButton, ViewTintUtils.getSoldOutDrawable());
                addButton.setText(R.string.btn_label_soldout);

                break;
            case Normal:
                setEnabled(true);
                setOnClickListener(null);

                addButton.setEnabled(true);
                // Only in the normal state does the inner button receive the wrapper that it adds
                // to the cart.
                addButton.setSalePageWrapper(salePageWrapper);
                addButton.setText(R.string.btn_label_addtocart);

                break;
        }
    }
}
