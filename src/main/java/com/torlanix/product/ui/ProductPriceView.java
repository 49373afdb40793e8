/*
 * Shows a price and a suggested price in two TextViews from an inflated layout. initView reads
 * optional text sizes for both TextViews from the NyProductPriceView styleable, and it marks the
 * suggested price with AppUtils.strikeThrough. Both setters format a double through the same
 * dollar-sign format resource. The getters hand the TextViews to callers for further styling.
 */
package com.torlanix.product.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.ad.AppUtils;
import com.torlanix.module.base.ui.DimensionUtils;

public class ProductPriceView extends LinearLayout {

    private TextView priceTextView;
    private TextView suggestPriceTextView;

    public ProductPriceView(final Context context) {
        super(context);
        // With no AttributeSet, initView receives null attrs, so the styled-attribute lookup sees
        // no values from XML.
        initView(context, null);
    }

    public ProductPriceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ProductPriceView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ProductPriceView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(final Context context, @Nullable final AttributeSet attrs) {
        // Passing this as the root attaches the layout and returns this view, so the rootView
        // lookups below search the inflated children.
        final View rootView = LayoutInflater.from(getContext()).inflate(AppResources.layout.layout_product_price, this);
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.styleable.NyProductPriceView);
        suggestPriceTextView = (TextView) rootView.findViewById(AppResources.id.layout_product_price_suggest_price_textview);
        priceTextView = (TextView) rootView.findViewById(AppResources.id.layout_product_price_price_textview);

        AppUtils.strikeThrough(suggestPriceTextView);
        // 15 is passed to DimensionUtils with the suggested-price attribute index, and 17 with the
        // price index on the next line.
        DimensionUtils.applyTextSizeFromAttr(a, suggestPriceTextView, AppResources.styleable.NyProductPriceView_nppSuggestPriceTextSize, 15);
        DimensionUtils.applyTextSizeFromAttr(a, priceTextView, AppResources.styleable.NyProductPriceView_nppPriceTextSize, 17);

        // Recycled only after both sizes have been read, because a TypedArray must not be used
        // after recycle.
        a.recycle();
    }

    public void setSuggestPrice(final double suggestPrice) {
        // Uses the same format resource as setPrice; only the target TextView differs.
        suggestPriceTextView.setText(String.format(getContext().getString(AppResources.string.price_format_with_dollar_sign), suggestPrice));
    }

    public void setPrice(final double price) {
        priceTextView.setText(String.format(getContext().getString(AppResources.string.price_format_with_dollar_sign), price));
    }

    public TextView getSuggestPriceTextView() {
        return suggestPriceTextView;
    }

    public TextView getPriceTextView() {
        return priceTextView;
    }
}
