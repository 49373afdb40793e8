/*
 * Builds one tab view per adapter page in setViewPager, then keeps the TabStrip indicator, the
 * sideways scroll and each tab's selected state in step with the pager. Page events reach
 * InternalViewPagerListener first, which updates the strip and then passes them to the optional
 * outside listener. Tab clicks go the other way and set the pager's page. Padding and the custom
 * layout are read only while tabs are built, so they must be set before setViewPager.
 */
package com.torlanix.module.base.toolbartab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.module.base.ui.ThemeColors;

/**
 * A scrollable strip of tabs kept in step with a ViewPager: one tab per page, titled by the
 * adapter's page titles, with an indicator under the selected tab that follows the page scroll.
 * The tabs share the strip's width when they fit and scroll sideways when they do not.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * How wide the indicator under the selected tab is: the whole tab, or a part of it.
     */
    public enum IndicatorWidthMode {
        Full,
        Proportion
    }

    /**
     * Converted to pixels once in the constructor; the scroll leaves this much of the previous tab
     * showing, for example 24 dp at density 2 gives 48 px.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    /**
     * The only child of this scroll view; its children are the tabs, and a tab's child index is
     * its page position, which the click and scroll code rely on.
     */
    private final TabStrip tabStrip;
    private final int titleOffset;

    private int tabPaddingHorizontal;
    private int tabPaddingVertical;

    /**
     * Zero means no custom layout, so each tab is a default TextView.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private View.OnClickListener customTabClickListener;
    private final InternalViewPagerListener internalListener = new InternalViewPagerListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        // The strip is at least as wide as this view, so few tabs spread over the whole width.
        setFillViewport(true);

        float density = getResources().getDisplayMetrics().density;
        titleOffset = (int) (TITLE_OFFSET_DIPS * density);
        tabPaddingHorizontal = (int) (TAB_VIEW_PADDING_DIPS * density);
        tabPaddingVertical = (int) (TAB_VIEW_PADDING_DIPS * density);

        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setSelectedIndicatorWidth(IndicatorWidthMode mode) {
        tabStrip.setIndicatorWidthMode(mode);
    }

    /**
     * Padding of each tab view, applied to tabs made from now on (call before setViewPager).
     */
    public void setTabPadding(int horizontal, int vertical) {
        tabPaddingHorizontal = horizontal;
        tabPaddingVertical = vertical;
    }

    /**
     * Makes each tab from the given layout; the title goes into the TextView with textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * Called on every tab click, after the pager moved to that tab.
     */
    public void setCustomTabClickListener(View.OnClickListener listener) {
        customTabClickListener = listener;
    }

    /**
     * The pager's page changes are passed on to this listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();

        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(internalListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(internalListener);
            populateTabStrip();
        }
    }

    /**
     * Tabs are built only in setViewPager, so this count does not follow later adapter changes
     * until setViewPager is called again.
     */
    public int getTabCount() {
        return tabStrip.getChildCount();
    }

    /**
     * The view of the tab at the position (the root of the custom tab layout when one is set).
     */
    public View getTabView(int position) {
        return tabStrip.getChildAt(position);
    }

    public void setTabContentDescription(int position, String description) {
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            tab.setContentDescription(description);
        }
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setSingleLine(true);
        // A ColorStateList takes the first matching entry, so the selected state must come before
        // the empty set, which matches every state.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
        int[] colors = new int[]{ThemeColors.getFontTabSegSelectedColor(), Color.GRAY};
        textView.setTextColor(new ColorStateList(states, colors));
        return textView;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter the strip stays empty and onDraw draws only the bottom border.
        if (adapter == null) {
            return;
        }
        final View.OnClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (tabViewLayoutId != 0) {
                // Inflated without attaching, so the tab is added only once, below, with the
                // weighted layout params.
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // If the text view id is not found, a custom root that is itself a TextView gets the
            // title; when no TextView is found the tab simply has no title.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }
            tabView.setPadding(tabPaddingHorizontal, tabPaddingVertical, tabPaddingHorizontal, tabPaddingVertical);
            tabView.setOnClickListener(tabClickListener);
            // The selected state switches the default tab's text to the theme color.
            tabView.setSelected(i == viewPager.getCurrentItem());

            // Width wraps the content with weight 1, so each tab gets its own width plus an equal
            // share of spare room: in a 300 px strip, tabs of 60 and 120 px become 120 and 180.
            // When the tabs are wider than the view there is no spare room and the strip scrolls.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            tabStrip.addView(tabView, lp);
        }
        tabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // positionOffset here is in pixels, not the pager's fraction: tab 2 at left 400,
            // scrolled 100 px, with a 48 px title offset gives 452.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // Only the first tab at rest scrolls exactly to its own left edge.
            if (tabIndex > 0 || positionOffset > 0) {
                // Leaves part of the previous tab in view.
                targetScrollX -= titleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            // The indicator follows the fractional position between this page and the next.
            tabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // The fraction becomes pixels of this tab's width: 0.25 of a 200 px tab is 50 px.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only when idle are the indicator and scroll set here directly; while the pager drags
            // or settles, onPageScrolled keeps moving them.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // The selected state is updated in every scroll state, so the text color changes as
            // soon as a page is chosen.
            selectTab(position);

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Matched by identity; a click on a view that is not one of the tabs does nothing.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    if (customTabClickListener != null) {
                        customTabClickListener.onClick(v);
                    }
                    return;
                }
            }
        }
    }

    /**
     * The row of tabs; draws a thin bottom border and the indicator under the selected tab.
     */
    private static class TabStrip extends LinearLayout {
        /**
         * Dips are truncated to pixels in the constructor: at density 1.5 the border is 1 px and
         * the indicator 4 px.
         */
        private static final int BOTTOM_BORDER_THICKNESS_DIPS = 1;
        private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;
        /**
         * In Proportion mode the indicator covers this fraction of the tab, centered.
         */
        private static final float PROPORTION_OF_TAB = 0.5f;

        private final int bottomBorderThickness;
        private final Paint bottomBorderPaint;
        private final int selectedIndicatorThickness;
        private final Paint selectedIndicatorPaint;

        private IndicatorWidthMode indicatorWidthMode = IndicatorWidthMode.Full;
        /**
         * Set by onViewPagerPageChanged and read by onDraw; the offset is the pager's fraction,
         * from 0 up to below 1, toward the next tab.
         */
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout does not draw itself by default; without this, onDraw never runs and no
            // indicator or border appears.
            setWillNotDraw(false);

            final float density = getResources().getDisplayMetrics().density;

            bottomBorderThickness = (int) (BOTTOM_BORDER_THICKNESS_DIPS * density);
            bottomBorderPaint = new Paint();
            bottomBorderPaint.setColor(Color.argb(0x26, 0, 0, 0));

            selectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
            selectedIndicatorPaint = new Paint();
            // The theme color is read once here, so a later theme change does not recolor an
            // existing strip.
            selectedIndicatorPaint.setColor(ThemeColors.getGlobalTabIndicatorColor());
        }

        void setIndicatorWidthMode(IndicatorWidthMode mode) {
            indicatorWidthMode = mode;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final int height = getHeight();
            final int childCount = getChildCount();

            // An out-of-range position draws no indicator, only the border.
            if (childCount > 0 && selectedPosition < childCount) {
                View selectedTitle = getChildAt(selectedPosition);
                int left = selectedTitle.getLeft();
                int right = selectedTitle.getRight();

                // The last tab has no next tab, so its indicator never slides.
                if (selectionOffset > 0f && selectedPosition < (childCount - 1)) {
                    // Slides the indicator towards the next tab as the page scrolls.
                    View nextTitle = getChildAt(selectedPosition + 1);
                    // Linear blend of the two tabs' edges: offset 0.25 from left 0 toward a next
                    // tab at 200 gives 50.
                    left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                    right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
                }

                if (indicatorWidthMode == IndicatorWidthMode.Proportion) {
                    // Trims half of the width evenly: from 0 to 200 the inset is 50, leaving 50 to
                    // 150.
                    int inset = (int) ((right - left) * (1f - PROPORTION_OF_TAB) / 2);
                    left += inset;
                    right -= inset;
                }

                // Drawn along the bottom edge before the border, so the border is painted over its
                // lowest pixels.
                canvas.drawRect(left, height - selectedIndicatorThickness, right, height, selectedIndicatorPaint);
            }

            // Spans the strip's full width, which may be wider than the visible view when the tabs
            // scroll.
            canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
        }
    }
}
