/*
 * Row of three clickable text tabs (left, middle, right) kept at list indices 0, 1 and 2. A tap
 * maps the tapped view's id to its index and reports it to the listener, but does not move the
 * highlight; the caller picks the highlighted tab through a select method, which first resets
 * every tab to the default colour. The selected index travels through saved instance state in a
 * small Parcelable.
 */
package com.torlanix.product.secondscreen.ui;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.theme.ViewTintUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductTabLayout extends FrameLayout implements View.OnClickListener {

    private int selectedIndex;
    /**
     * Both colours are read from the theme per instance; field initializers run before the
     * constructor bodies call init, so init already sees them.
     */
    private int defaultColor = ThemeColors.getToBeConfirmedI();
    private int selectedColor = ThemeColors.getToBeConfirmedJ();
    /**
     * Filled once in init in left, middle, right order; the list index is the tab position used by
     * every other method.
     */
    private List<TextView> tabViews;
    @Nullable
    private OnTabClickListener tabClickListener;

    public ProductTabLayout(Context context) {
        super(context);
        init();
    }

    public ProductTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ProductTabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the tab layout into this view, gathers the three tabs, makes this view each tab's
     * click handler, then tints every background with the default colour so no tab starts out
     * looking selected.
     */
    public void init(){
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.layout_product_tab, this, true);
        tabViews = new ArrayList<>(3);
        
        TextView leftTabView = (TextView) findViewById(AppResources.IdRes2.layout_product_tab_left_tab_textview);
        TextView middleTabView = (TextView) findViewById(AppResources.IdRes2.layout_product_tab_middle_tab_textview);
        TextView rightTabView = (TextView) findViewById(AppResources.IdRes2.layout_product_tab_right_tab_textview);

        tabViews.add(leftTabView);
        tabViews.add(middleTabView);
        tabViews.add(rightTabView);

        leftTabView.setOnClickListener(this);
        middleTabView.setOnClickListener(this);
        rightTabView.setOnClickListener(this);

        ViewTintUtils.tintBackground(leftTabView, defaultColor, defaultColor);
        ViewTintUtils.tintBackground(middleTabView, defaultColor, defaultColor);
        ViewTintUtils.tintBackground(rightTabView, defaultColor, defaultColor);
    }

    /**
     * Takes string resource ids, not strings, applied in the same left, middle, right order as the
     * tab list.
     */
    public void setTabTexts(@StringRes int leftRes, @StringRes int middleRes, @StringRes int rightRes){
        tabViews.get(0).setText(leftRes);
        tabViews.get(1).setText(middleRes);
        tabViews.get(2).setText(rightRes);
    }

    @Override
    public void onClick(View v) {
        if(tabClickListener != null){
            int id = v.getId();
            if(id == AppResources.IdRes2.layout_product_tab_left_tab_textview) {
                tabClickListener.onTabClick(0);
            } else if (id == AppResources.IdRes2.layout_product_tab_middle_tab_textview) {
                tabClickListener.onTabClick(1);
            } else if (id == AppResources.IdRes2.layout_product_tab_right_tab_textview) {
                tabClickListener.onTabClick(2);
            }
        }
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * Resetting first means only the chosen tab is left marked after the call.
     */
    public void selectLeftTab(){
        resetTabs();
        highlightTab(0);
    }

    public void selectMiddleTab(){
        resetTabs();
        highlightTab(1);
    }

    public void selectRightTab(){
        resetTabs();
        highlightTab(2);
    }

    /**
     * Marks one tab by giving it the selected background colour and setting the view's selected
     * state, which state-based drawables or text colours can react to.
     */
    private void highlightTab(int index){
        if(tabViews != null && tabViews.size() >= index){
            TextView tabView = tabViews.get(index);
            tabView.setBackgroundColor(selectedColor);
            tabView.setSelected(true);
        }
    }

    /**
     * Clears the selected state and restores the default background on every tab.
     */
    private void resetTabs(){
        if(tabViews != null){
            for (TextView tabView: tabViews) {
                tabView.setSelected(false);
                tabView.setBackgroundColor(defaultColor);
            }
        }

    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.selectedIndex = savedState.selectedIndex;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.selectedIndex = this.selectedIndex;
        return savedState;
    }

    /**
     * Parcelable wrapper storing the selected index after the superclass state; the read order in
     * the Parcel constructor must match the write order in writeToParcel.
     */
    static class SavedState extends BaseSavedState {

        int selectedIndex;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            selectedIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedIndex);
        }

        /**
         * Android rebuilds saved states through this static field, which must be public and named
         * CREATOR.
         */
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

    /**
     * Receives the tapped tab position: 0 for left, 1 for middle, 2 for right.
     */
    public interface OnTabClickListener{
        void onTabClick(int pos);
    }
}
