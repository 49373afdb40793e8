/*
 * Small variant of the sale-page card. Unlike the other variants it has all three View
 * constructors, so it can also be inflated from XML with attributes and a default style. Every
 * path runs the base styling first and then inflates the small-item layout, binding the views the
 * base setters fill.
 */
package com.torlanix.category.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.torlanix.AppResources;
import com.torlanix.module.base.views.productinfo.ProductInfoSoldOutView;
import com.torlanix.module.base.views.productinfo.ProductInfoTitleAndPriceLayout;

public class SalePageSmallItemCardView extends SalePageCardView {

    public SalePageSmallItemCardView(Context context) {
        super(context);
        inflateLayout();
    }

    public SalePageSmallItemCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public SalePageSmallItemCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    /**
     * Every constructor calls this after super returns, so the three fields are set before any
     * caller can reach the setters. The layout is attached to this card, making the returned view
     * the card itself.
     */
    private void inflateLayout() {
        View view = LayoutInflater.from(getContext()).inflate(
                AppResources.LayoutRes.salepage_list_small_item, this, true);
        pictureView = (ImageView) view.findViewById(AppResources.IdRes2.salepage_list_small_item_pic);
        soldOutView = (ProductInfoSoldOutView) view.findViewById(AppResources.IdRes2.salepage_list_small_item_soldout);
        titleAndPriceLayout = (ProductInfoTitleAndPriceLayout) view.findViewById(
                AppResources.IdRes2.salepage_list_small_item_title_and_price_layout);
    }
}
