/*
 * Builds a compound view from an inflated layout that holds a text view and a dot image, and
 * styles both from XML attributes: text, colour, dot visibility and text size. It measures and
 * places its children itself. The text is centred, and the dot is placed up and to the right of
 * where the text's characters are estimated to end. onMeasure counts the image child's height
 * twice so that there is room above the text. onLayout depends on the text view being child 0 and
 * the image child 1, in the inflated order. show and hide toggle the dot, and the setters forward
 * to the text view.
 */
package com.torlanix.badge;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.module.base.ui.DimensionUtils;

public class DotTextView extends RelativeLayout {
    private TextView textView;
    private ImageView dot;
    private int badgeColor;
    private String badgeText;
    private float textSize;

    public DotTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs, defStyle);
    }

    public DotTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, 0);
    }

    public DotTextView(Context context) {
        super(context);
        initView(null, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DotTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(attrs, defStyle);
    }

    private void initView(AttributeSet attrs, int defStyle) {
        // Attaching to this view puts the layout's children directly under it and returns this
        // view, so the lookups below search this view's own children.
        View view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.sidebar_card_badge_layout, this, true);

        textView = (TextView) view.findViewById(AppResources.IdRes2.sidebar_card_badge_textview);
        dot = (ImageView) view.findViewById(AppResources.IdRes2.sidebar_card_badge_img);
        //Attrs
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.StyleableRes.DotTextView, defStyle, 0);
        badgeText = typedArray.getString(AppResources.StyleableRes.DotTextView_badge_text);
        // The fallback colour is used both when the attribute is absent and when it cannot be
        // resolved.
        if (typedArray.hasValue(AppResources.StyleableRes.DotTextView_badge_color))
            badgeColor = typedArray.getColor(AppResources.StyleableRes.DotTextView_badge_color, Color.parseColor("#ff2222"));
        else
            badgeColor = Color.parseColor("#ff2222");
        // The dot stays hidden unless badge_isshow is set to true.
        boolean showDot = typedArray.getBoolean(AppResources.StyleableRes.DotTextView_badge_isshow, false);
        // getDimensionPixelSize converts dp or sp to pixels, while the fallback 12 is already in
        // pixels.
        textSize = (float) typedArray.getDimensionPixelSize(AppResources.StyleableRes.DotTextView_badge_textsize, 12);
        typedArray.recycle();


        if (showDot) {
            dot.setVisibility(VISIBLE);
        } else {
            dot.setVisibility(GONE);
        }

        textView.setText(badgeText);
        textView.setTextColor(badgeColor);
        // Applied in pixels because the value above is already converted; applying it in sp would
        // scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = 0;
        int measuredHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Each child is measured against the full parent spec with no space marked as used, so
            // the children do not limit one another.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            measuredWidth += child.getMeasuredWidth();

            if (child instanceof ImageView) {
                // The image child counts twice; e.g. text 16 high and dot 8 high give 16 + 16 = 32
                // before padding, while the widths simply add.
                measuredHeight += 2*child.getMeasuredHeight();
            } else {
                measuredHeight += child.getMeasuredHeight();
            }

        }
        measuredWidth = measuredWidth + getPaddingLeft() + getPaddingRight();
        measuredHeight = measuredHeight + getPaddingBottom() + getPaddingTop();

        // resolveSize keeps the sum under AT_MOST, caps it at the spec size, and replaces it with
        // the spec size under EXACTLY.
        setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec), resolveSize(measuredHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        TextView textView = (TextView) getChildAt(0);
        ImageView dot = (ImageView) getChildAt(1);
        layoutText(textView);
        layoutDot(textView, dot);
    }

    private void layoutDot(TextView text, ImageView img) {
        float t;
        float l;
        float r;
        float b;
        float pr = DimensionUtils.dpToPx(4f, getResources().getDisplayMetrics());
        float pl = DimensionUtils.dpToPx(4f, getResources().getDisplayMetrics());
        // Estimates the text's span as textSize times the number of characters, then adds 4dp.
        // E.g. width 60, text view 30 wide, size 12, two characters: 30 + (60 - 24) / 2 + 4 = 52
        // at density 1.
        l = text.getMeasuredWidth() + (getMeasuredWidth() - text.getTextSize() * text.getText().length()) / 2 + pr;
        // Lifts the dot by its own height above the estimated glyph top, then lowers it by 4dp.
        // E.g. height 32, size 12, dot 8: (32 - 12) / 2 - 8 + 4 = 6.
        t = (getMeasuredHeight()-text.getTextSize())/2 -img.getMeasuredHeight() + pl;
        // l and t are truncated before the dot's size is added, so the right and bottom edges are
        // whole pixels away from the truncated corner.
        r = (int) l + img.getMeasuredWidth();
        b = (int) t + img.getMeasuredHeight();
        img.layout((int) l, (int) t, (int) r, (int) b);
    }

    private void layoutText(TextView textView) {
        float t, l, r, b;
        // Both differences are ints, so halving truncates before the float assignment; e.g. an odd
        // gap of 5 gives 2.
        t = (getMeasuredHeight() - textView.getMeasuredHeight()) / 2;
        l = (getMeasuredWidth() - textView.getMeasuredWidth()) / 2;
        r = l + textView.getMeasuredWidth();
        b = t + textView.getMeasuredHeight();
        textView.layout((int) l, (int) t, (int) r, (int) b);
    }



    public void show() {
        dot.setVisibility(View.VISIBLE);
    }

    public void hide() {
        dot.setVisibility(View.GONE);
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * This overload uses the TextView default unit, sp, unlike the pixel size applied from the
     * attribute.
     */
    public void setTextSize(int textSize) {
        textView.setTextSize(textSize);
    }
}
