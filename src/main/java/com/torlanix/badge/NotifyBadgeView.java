/*
 * Shows a fixed message icon on a circle background, with a text badge pinned to the icon's
 * upper-right edge. It inflates its two children and measures itself as the sums of their widths
 * and of their heights, plus padding. It then centres the icon and centres the badge on the point
 * of the icon's circle at 45 degrees up and right. onLayout expects the icon as child 0 and the
 * badge as child 1. Callers can change only the badge's visibility.
 */
package com.torlanix.badge;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.module.base.ui.DimensionUtils;

public class NotifyBadgeView extends RelativeLayout {
    private ImageView icon;
    private TextView badgeView;

    public NotifyBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    public NotifyBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public NotifyBadgeView(Context context) {
        super(context);
        initView(null, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NotifyBadgeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        // Attaching to this view adds the inflated children directly to it, so the finds below
        // return this view's children.
        View view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.sidebar_card_badge_img_layout, this, true);
        icon = (ImageView) view.findViewById(AppResources.IdRes2.sidebar_card_badge_img_imgview);
        badgeView = (TextView) view.findViewById(AppResources.IdRes2.sidebar_card_badge_txt_badge);

        // The icon's image and circle background are fixed here rather than taken from attributes.
        icon.setImageResource(AppResources.DrawableRes2.ic_btn_sidebar_message);
        icon.setBackgroundResource(AppResources.DrawableRes2.sidebar_message_circle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = 0;
        int measuredHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            measuredWidth += child.getMeasuredWidth();
            // Sizes are summed, e.g. a 40x40 icon and a 16x16 badge give 56x56 before padding,
            // which leaves room for the badge to overhang the centred icon.
            measuredHeight += child.getMeasuredHeight();
        }
        measuredWidth = measuredWidth + getPaddingLeft() + getPaddingRight();
        measuredHeight = measuredHeight + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(measuredHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ImageView icon = (ImageView) getChildAt(0);
        TextView badgeView = (TextView) getChildAt(1);
        layoutIcon(icon);
        layoutBadge(icon, badgeView);
    }

    private void layoutBadge(ImageView icon, TextView badgeView) {
        float t, l, r, b;
        // Starts from the centred icon's top-left corner, the same position that layoutIcon
        // computes.
        l = (getMeasuredWidth() - icon.getMeasuredWidth()) / 2;
        t = (getMeasuredHeight() - icon.getMeasuredHeight()) / 2;

        float pd = DimensionUtils.dpToPx(1f, getResources().getDisplayMetrics());
        // centre the badge on the icon's circle at the upper-right 45 degree point
        float radius = icon.getMeasuredWidth()/2;
        // radius / sqrt(2) is both the horizontal and the vertical offset of the 45 degree point
        // from the circle's centre; a 40px icon gives radius 20 and rad of about 14.14.
        double rad = radius / Math.pow(2.0, 0.5);
        // Offsets from the icon's corner to that point and centres the badge on it, then moves it
        // pd inward. E.g. icon at (8,8), radius 20, badge 16x16, density 1: l = 8 + 20 + 14.14 - 8
        // - 1 = 33.14, t = 1 + 20 - 14.14 - 8 + 8 = 6.86.
        l = (float) (l + (radius + rad - badgeView.getMeasuredWidth()/2 - pd));
        t = (float) (pd + (radius - rad - badgeView.getMeasuredHeight()/2) + t);
        // The corner is truncated before the badge size is added, so the badge keeps its exact
        // measured width and height.
        r = (int) l + badgeView.getMeasuredWidth();
        b = (int) t + badgeView.getMeasuredHeight();

        badgeView.layout((int) l, (int) t, (int) r, (int) b);
    }

    private void layoutIcon(ImageView imageView) {
        float t, l, r, b;
        t = (getMeasuredHeight() - imageView.getMeasuredHeight()) / 2;
        l = (getMeasuredWidth() - imageView.getMeasuredWidth()) / 2;
        r = l + imageView.getMeasuredWidth();
        b = t + imageView.getMeasuredHeight();
        imageView.layout((int) l, (int) t, (int) r, (int) b);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and changes only the badge; the icon always stays
     * shown.
     */
    public void setBadgeVisibility(int visibility) {
        badgeView.setVisibility(visibility);
    }
}
