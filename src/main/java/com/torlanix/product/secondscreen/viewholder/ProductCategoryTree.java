/*
 * Frame layout that inflates its category tree layout in every constructor and exposes a single
 * title setter writing into the inflated title text view.
 */
package com.torlanix.product.secondscreen.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlanix.AppResources;

public class ProductCategoryTree extends FrameLayout {

    private TextView titleView;

    public ProductCategoryTree(Context context) {
        super(context);
        init();
    }

    public ProductCategoryTree(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductCategoryTree(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ProductCategoryTree(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext())
                .inflate(AppResources.LayoutRes.layout_product_category_tree, this, true);
        // Looked up right after inflating so the title view exists; setTitle relies on it.
        titleView = (TextView) findViewById(AppResources.IdRes2.layout_product_category_tree_title_textview);
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored and the previous text stays, so a recycled view given
        // an empty title keeps showing the last title set.
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

}
