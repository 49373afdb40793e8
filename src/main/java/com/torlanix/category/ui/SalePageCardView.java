/*
 * Base card for sale-page product items: each constructor gives the card an elevation and a white
 * background, and each subclass inflates its own layout and assigns pictureView, soldOutView and
 * titleAndPriceLayout. The three setters push product data into whichever of those views a
 * subclass has assigned. A setter whose view is still null does nothing.
 */
package com.torlanix.category.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.ui.ViewElevation;
import com.torlanix.module.base.views.productinfo.ProductInfoData;
import com.torlanix.module.base.views.productinfo.ProductInfoSoldOutView;
import com.torlanix.module.base.views.productinfo.ProductInfoTitleAndPriceLayout;
import com.torlanix.module.base.views.productinfo.ProductNameProvider;
import com.torlanix.module.base.views.productinfo.SoldOutAware;

public abstract class SalePageCardView extends RelativeLayout {
    /**
     * Assigned by subclasses after this constructor has returned. If a view is left null, the
     * matching setter below skips it.
     */
    protected ImageView pictureView;
    protected ProductInfoSoldOutView soldOutView;
    protected ProductInfoTitleAndPriceLayout titleAndPriceLayout;

    public SalePageCardView(Context context) {
        super(context);
        applyStyle();
    }

    public SalePageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }

    public SalePageCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyle();
    }

    private void applyStyle() {
        ViewElevation.applyCardElevation(this);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * The picture is loaded through the ImageLoader instance for this view's context. data is read
     * only when pictureView exists.
     */
    public void setPic(ProductNameProvider data) {
        if (pictureView != null) {
            ImageLoader.getInstance(getContext()).load(data.getPictureUrl(), pictureView);
        }
    }

    /**
     * One SoldOutAware drives both the price colour and the sold-out badge, so the two stay in
     * step. Each part is skipped when its view is missing.
     */
    public void setSoldOut(SoldOutAware soldOutAware) {
        if (titleAndPriceLayout != null) {
            titleAndPriceLayout.setPriceColorBySoldOut(soldOutAware);
        }

        if (soldOutView != null) {
            soldOutView.setSoldOutVisibility(soldOutAware);
        }
    }

    public void setTextData(ProductInfoData data) {
        if (this.titleAndPriceLayout != null) {
            this.titleAndPriceLayout.setData(data);
        }
    }
}
