/*
 * Section header with a title, an optional "more" label and a must-buy tag, shared by free-gift
 * and category sections. The title padding from the layout is captured at construction, so either
 * style method can undo a custom padding set through setTitlePadding when the view is reused.
 */
package com.torlanix.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.theme.ViewTintUtils;

public class PromotionSectionHeaderView extends RelativeLayout {

    private View rootView;
    private TextView titleView;
    private TextView moreView;
    private View mustBuyTag;
    /** The title padding the layout gives, restored by the header styles. */
    private int[] titlePadding;

    public PromotionSectionHeaderView(Context context) {
        super(context);
        init();
    }

    public PromotionSectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PromotionSectionHeaderView(Context context, AttributeSet attrs,
            int defStyle) {

        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        rootView = inflater.inflate(AppResources.LayoutRes.shopheader_layout,
                this, true);

        titleView = (TextView) rootView
                .findViewById(AppResources.IdRes.shopheader_title);
        moreView = (TextView) rootView
                .findViewById(AppResources.IdRes.shopheader_more);
        mustBuyTag = rootView
                .findViewById(AppResources.IdRes.shopheader_mustbuy_tag);
        // Taken right after inflating and before any setTitlePadding call, so it holds the
        // layout's own values in left, top, right, bottom order.
        titlePadding = new int[]{titleView.getPaddingLeft(), titleView.getPaddingTop(),
                titleView.getPaddingRight(), titleView.getPaddingBottom()};
    }

    public void setTitlePadding(int left, int top, int right, int bottom) {
        titleView.setPadding(left, top, right, bottom);
    }

    /**
     * Header above the free gift target products: the must-buy tag shows; the caller sets the
     * background.
     */
    public void useFreeGiftHeaderStyle() {
        titleView.setPadding(titlePadding[0], titlePadding[1], titlePadding[2], titlePadding[3]);
        showMustBuyTag();
    }

    /**
     * Category header: no must-buy tag and no background of its own, so a recycled free gift
     * header loses its look.
     */
    public void useCategoryHeaderStyle() {
        titleView.setPadding(titlePadding[0], titlePadding[1], titlePadding[2], titlePadding[3]);
        hideMustBuyTag();
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Takes a drawable resource id. rootView is this view, since inflate attached to it, so this
     * sets the same background that useCategoryHeaderStyle clears.
     */
    public void setBackground(int index) {
        rootView.setBackgroundResource(index);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMore(String more) {
        moreView.setText(more);
    }

    public void hideMore() {
        moreView.setVisibility(View.GONE);
    }

    public void showMore() {
        moreView.setVisibility(View.VISIBLE);
    }

    /**
     * Arguments are drawable resource ids, with 0 for none; the relative variant swaps the left
     * and right slots in right-to-left layouts.
     */
    public void setMoreDrawables(int left, int top, int right, int bottom) {
        moreView.setCompoundDrawablesRelativeWithIntrinsicBounds(left, top,
                right, bottom);
    }

    public void showMustBuyTag() {
        mustBuyTag.setVisibility(View.VISIBLE);
    }

    public void hideMustBuyTag() {
        mustBuyTag.setVisibility(View.GONE);
    }

    /**
     * Takes a colour value, not a colour resource id.
     */
    public void setMoreTintColor(int color) {
        ViewTintUtils.setTextColor(moreView, color);
    }
}
