/*
 * Holds one of two bottom buttons, a ProductBottomButton for direct purchase or a cart button,
 * chosen once by inflateButton from two ViewStubs in an inflated layout. Until inflateButton runs,
 * both references are null and the other methods do nothing; after it, each method forwards only
 * to the button that was inflated. updateStatus maps sale-page status to a button mode and acts
 * only on the direct-purchase button.
 */
package com.torlanix.product;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.torlanix.AppResources;
import com.torlanix.data.enums.SalePageStatus;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;
import com.torlanix.shoppingcart.v4.ShoppingCartAddShoppingCartBtn;
import com.torlanix.ui.ProductBottomButton;

/**
 * 決定商品頁顯示加入購物車或立即購買按鈕
 */
public class ProductPageBottomButton extends FrameLayout{

    @Nullable
    private ProductBottomButton productBottomButton;
    @Nullable
    private ShoppingCartAddShoppingCartBtn shoppingCartButton;

    public ProductPageBottomButton(Context context) {
        super(context);
        initView();
    }

    public ProductPageBottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProductPageBottomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ProductPageBottomButton(Context context, AttributeSet attrs, int defStyle, int styleRes) {
        super(context, attrs, defStyle, styleRes);
        initView();
    }

    /**
     * Every constructor inflates the layout that holds both stubs directly into this frame, so the
     * stubs exist before inflateButton is called.
     */
    private void initView() {
        LayoutInflater.from(getContext())
            .inflate(AppResources.LayoutRes.layout_product_bottom_button, this, true);
    }

    /**
     * Call it once: an inflated ViewStub leaves the view hierarchy, so a second call would find no
     * stub.
     */
    public void inflateButton(boolean isShoppingCart) {
        if (!isShoppingCart) {
            ((ViewStub) findViewById(AppResources.IdRes2.layout_product_bottom_button_stub_bottom_button)).inflate();
            productBottomButton = (ProductBottomButton) findViewById(AppResources.IdRes2.layout_product_bottom_button_stub_bottom_button_bottomButton);
            return;
        }

        ((ViewStub) findViewById(AppResources.IdRes2.layout_product_bottom_button_stub_add_shopping_cart_button)).inflate();
        shoppingCartButton = (ShoppingCartAddShoppingCartBtn) findViewById(AppResources.IdRes2.layout_product_bottom_button_stub_bottom_button_add_shoppingcart_button);
    }

    public void setButtonListeners(
        ProductBottomButton.OnButtonClickListener clickListener,
        ShoppingCartAddShoppingCartBtn.OnAddShoppingCartListener addShoppingCartListener) {
        if (productBottomButton != null) {
            productBottomButton.setOnButtonClickListener(clickListener);
        }

        if (shoppingCartButton != null) {
            shoppingCartButton.setOnAddShoppingCartListener(addShoppingCartListener);
        }
    }

    public void setIsShared(boolean isShared) {
        if (productBottomButton != null) {
            productBottomButton.setIsShare(isShared);
        }
    }

    /**
     * The cart button also receives the listener it calls when the page turns out to be
     * unavailable.
     */
    public void bindSalePage(SalePageWrapper salePage, ShoppingCartAddShoppingCartBtn.OnSalePageUnavailableListener listener) {
        if (productBottomButton != null) {
            productBottomButton.setSalePage(salePage);
        }

        if (shoppingCartButton != null) {
            shoppingCartButton.bindSalePage(salePage, listener);
        }
    }

    /**
     * Closed or unlisted hides the button. NoStart and SoldOut set their own modes, and Normal
     * picks Share2Buy when the bound page needs a share first. Any other status leaves the mode
     * unchanged. Reading the page here depends on bindSalePage having been called first.
     */
    public void updateStatus(SalePageStatus salePageStatus) {
        if (productBottomButton == null) {
            return;
        }

        if (salePageStatus == SalePageStatus.IsClosed || salePageStatus == SalePageStatus.UnListing) {
            productBottomButton.setVisibility(GONE);
            return;
        }

        if (salePageStatus == SalePageStatus.NoStart) {
            productBottomButton.setMode(ProductBottomButton.ButtonMode.Not_Start);
        } else if (salePageStatus == SalePageStatus.SoldOut) {
            productBottomButton.setMode(ProductBottomButton.ButtonMode.Sold_Out);
        } else if (salePageStatus == SalePageStatus.Normal) {
            if (productBottomButton.getSalePage().isShareToBuy()) {
                productBottomButton.setMode(ProductBottomButton.ButtonMode.Share2Buy);
            } else {
                productBottomButton.setMode(ProductBottomButton.ButtonMode.Normal);
            }
        }
    }
}
