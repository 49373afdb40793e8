/*
 * Wraps one TextView from an inflated small-tag layout inside a FrameLayout. Every constructor
 * runs initView to inflate the layout and find that TextView. Both setText overloads forward their
 * text or string resource to it.
 */
package com.torlanix.product.ui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlanix.AppResources;

public class ProductSmallTagView extends FrameLayout {

    /**
     * Set in initView, which every constructor calls, so setText can use it after construction.
     */
    private TextView textView;

    public ProductSmallTagView(final Context context) {
        super(context);
        initView(context);
    }

    public ProductSmallTagView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProductSmallTagView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ProductSmallTagView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(final Context context) {
        // Inflating with this as the root attaches the layout and returns this view, so the lookup
        // below searches the tag layout's children.
        final View rootView = LayoutInflater.from(getContext()).inflate(AppResources.layout.layout_product_small_tag_textview, this);
        textView = (TextView) rootView.findViewById(AppResources.id.layout_product_small_tag_textview_textview);
    }

    public void setText(final CharSequence text) {
        textView.setText(text);
    }

    public void setText(@StringRes final int resid) {
        textView.setText(resid);
    }
}
