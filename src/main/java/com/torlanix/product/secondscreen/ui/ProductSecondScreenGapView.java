/*
 * Full-width gap view that inflates its own layout, paints the body background colour and can show
 * a label. Every constructor funnels into init, which reads an optional boolean XML attribute to
 * decide whether the label starts visible; a view built in code passes no attributes and keeps the
 * default of showing it.
 */
package com.torlanix.product.secondscreen.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlanix.AppResources;

public class ProductSecondScreenGapView extends FrameLayout {

    private TextView label;
    /**
     * Defaults to true, so the label shows unless the XML attribute turns it off.
     */
    private boolean showText = true;

    public ProductSecondScreenGapView(Context context) {
        super(context);
        init(context, null);
    }

    public ProductSecondScreenGapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProductSecondScreenGapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public ProductSecondScreenGapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(getContext())
                .inflate(AppResources.LayoutRes.layout_product_second_screen_gap, this, true);
        label = (TextView) findViewById(AppResources.IdRes2.layout_second_gap_label);
        setBackgroundColor(getContext().getResources().getColor(AppResources.ColorRes.bg_body));

        // The current value of showText is the fallback when the attribute is absent, and the
        // attribute array must be recycled once read.
        if(attrs != null){
            TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.StyleableRes.NyProductGapView);
            showText = a.getBoolean(AppResources.StyleableRes.NyProductGapView_npgShowText, showText);
            a.recycle();
        }

        if(showText){
            showLabel();
        }else{
            hideLabel();
        }
    }

    public void showLabel() {
        label.setVisibility(VISIBLE);
    }

    public void hideLabel() {
        // INVISIBLE rather than GONE keeps the label's space, so the gap has the same height
        // whether or not its text shows.
        label.setVisibility(INVISIBLE);
    }
}
