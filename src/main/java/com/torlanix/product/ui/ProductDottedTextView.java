/*
 * Wraps one label TextView inside a FrameLayout built from a layout resource. Every constructor
 * inflates that layout, and the two setText overloads forward either a string resource or a
 * CharSequence to the label.
 */
package com.torlanix.product.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlanix.AppResources;

public class ProductDottedTextView extends FrameLayout {

    /**
     * Assigned in initView, which every constructor calls, so both setText overloads can use it
     * once the view is constructed.
     */
    private TextView labelTextView;

    public ProductDottedTextView(final Context context) {
        super(context);
        initView();
    }

    public ProductDottedTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProductDottedTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * FrameLayout's four-argument constructor exists only from API 21, so this overload is marked
     * for Lollipop and later.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProductDottedTextView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated views become children of this FrameLayout and the
        // findViewById below searches them.
        LayoutInflater.from(getContext()).inflate(AppResources.layout.layout_product_dotted_textview, this, true);
        labelTextView = (TextView) findViewById(AppResources.id.layout_dotted_textview_label_textview);
    }

    public void setText(@StringRes final int id) {
        labelTextView.setText(id);
    }

    public void setText(@NonNull final CharSequence text) {
        labelTextView.setText(text);
    }
}
