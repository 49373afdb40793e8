/*
 * Full-size overlay label marking a product as sold out. It builds its look in code: the sold-out
 * string, and white centered text on a translucent black background. It starts hidden. A styleable
 * attribute may set the text size, and setSoldOutVisibility later shows or hides it from a
 * SoldOutAware item.
 */
package com.torlanix.module.base.views.productinfo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.module.base.ui.DimensionUtils;

import com.torlanix.module.base.AppResources;

public class ProductInfoSoldOutView extends TextView {

    public ProductInfoSoldOutView(Context context) {
        this(context, null);
    }

    public ProductInfoSoldOutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductInfoSoldOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();

        applyAttributes(attrs);
    }

    public void setSoldOutVisibility(SoldOutAware productInfoData) {

        boolean isSoldOut = productInfoData.isSoldOut();

        if (isSoldOut) {
            this.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden label takes no space.
            this.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Layout params given when the view is added to a parent replace these.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setText(AppResources.StringRes.salepage_sale_out);
        setTextColor(Color.WHITE);
        // The alpha byte 0x99 (153 of 255, about 60%) lets the content beneath show through the
        // black.
        setBackgroundColor(Color.parseColor("#99000000"));
        setGravity(Gravity.CENTER);

        setVisibility(GONE);
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.StyleableRes.NyProductInfoSoldOut);

        // Text size comes only from this attribute; initView sets none.
        DimensionUtils.applyTextSizeFromAttr(
                a, this, AppResources.StyleableRes.NyProductInfoSoldOut_npisoTextSize, 13);

        if (a != null) {
            a.recycle();
        }
    }
}
