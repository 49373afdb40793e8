/*
 * Holds an icon image and a small badge image. Callers can change and tint the icon and can show
 * or hide the badge. The view measures itself as the sums of the children's widths and of their
 * heights. It places the icon at the left edge, centred vertically, and the badge directly to the
 * icon's right at the top. onLayout expects the icon as child 0 and the badge as child 1, in the
 * order the layout inflates them.
 */
package com.torlanix.badge;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlanix.AppResources;
import com.torlanix.theme.ViewTintUtils;

public class SidebarIconBadgeView extends RelativeLayout {
    private ImageView icon;
    private ImageView badge;

    public SidebarIconBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    public SidebarIconBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public SidebarIconBadgeView(Context context) {
        super(context);
        initView(null, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SidebarIconBadgeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        // Attaching to this view adds both images directly to it, so the lookups below and
        // getChildAt in onLayout refer to the same children.
        View view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.sidebar_icon_badge_img_layout, this, true);
        icon = (ImageView) view.findViewById(AppResources.IdRes2.sidebar_card_badge_img_imgview);
        badge = (ImageView) view.findViewById(AppResources.IdRes2.sidebar_card_badge_img_badge);
    }

    public void setImageResource(@DrawableRes int resName) {
        icon.setImageResource(resName);
    }

    public void applyIconStyle(int baseColor, int filterColor) {
        // Colour handling is left wholly to ViewTintUtils; the badge is not tinted.
        ViewTintUtils.tintImageView(icon, baseColor, filterColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int measuredWidth = 0;
        int measuredHeight1 = 0;
        int measuredHeight2 = 0;
        int measuredHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // Both branches do the same accumulation; measuredHeight1 and measuredHeight2 hold the
            // running total after the first child and after each later child, so measuredHeight
            // ends as the plain sum.
            switch (i) {
                case 0:
                    // Widths add the same way, e.g. an icon 24 wide and a badge 8 wide give 32.
                    measuredWidth += child.getMeasuredWidth();
                    measuredHeight1 = measuredHeight + child.getMeasuredHeight();
                    measuredHeight = measuredHeight1;
                    break;
                default:
                    measuredWidth += child.getMeasuredWidth();
                    measuredHeight2 = measuredHeight + child.getMeasuredHeight();
                    measuredHeight = measuredHeight2;
                    break;
            }
        }
        // The height is the stacked total plus padding, e.g. icon 24 and badge 8 give 32.
        measuredWidth = measuredWidth + getPaddingLeft() + getPaddingRight();
        measuredHeight = measuredHeight + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(measuredHeight, heightMeasureSpec));
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ImageView icon = (ImageView) getChildAt(0);
        ImageView badge = (ImageView) getChildAt(1);
        layoutIcon(icon, badge);
        layoutBadge(icon, badge);
    }

    private void layoutBadge(ImageView icon, ImageView badge) {
        float t, l, r, b;
        // The icon is laid out from x = 0, so its measured width is exactly where it ends; e.g.
        // icon 24 wide and badge 8x8 give badge bounds (24,0,32,8).
        l = icon.getMeasuredWidth();
        t = 0;

        r = l + badge.getMeasuredWidth();
        b = t + badge.getMeasuredHeight();
        badge.layout((int) l, (int) t, (int) r, (int) b);
    }

    private void layoutIcon(ImageView icon, ImageView badge) {
        float t, l, r, b;
        // Positions are measured from the view's own edges, and padding only enlarged the measured
        // size. E.g. a measured height of 32 with a 24-high icon puts the icon at (0,4,24,28).
        t = (getMeasuredHeight() - icon.getMeasuredHeight()) / 2;
        l = 0;
        r = l + icon.getMeasuredWidth();
        b = t + icon.getMeasuredHeight();
        icon.layout((int) l, (int) t, (int) r, (int) b);
    }


    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and changes only the badge.
     */
    public void setBadgeVisibility(int visibility) {
        badge.setVisibility(visibility);
    }
}
