/*
 * Inflates a shared layout into a vertical, centred LinearLayout and keeps its image, title,
 * subtitle and button views. Each setter fills one view and makes it visible. The button stays
 * hidden until a listener arrives; it then takes its text colour from the subclass's
 * getGlobalStyleColor. Every constructor runs the same initViews, so the four views exist before
 * any setter is called.
 */
package com.torlanix.module.base.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.module.base.AppResources;

/**
 * Empty state of a list: a picture, a title, a subtitle and a button. The button shows only once
 * a click listener is set, and its text takes the subclass's style colour.
 */
public abstract class BaseEmptyView extends LinearLayout {

    private ImageView imageView;
    private TextView titleView;
    private TextView subTitleView;
    private Button button;

    public BaseEmptyView(Context context) {
        super(context);
        initViews();
    }

    public BaseEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseEmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseEmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Inflates the shared layout straight into this view; the lookups below expect all four
        // ids to be in it.
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.base_empty_view, this, true);
        imageView = (ImageView) findViewById(AppResources.IdRes.empty_view_image);
        titleView = (TextView) findViewById(AppResources.IdRes.empty_view_title);
        subTitleView = (TextView) findViewById(AppResources.IdRes.empty_view_subtitle);
        button = (Button) findViewById(AppResources.IdRes.empty_view_button);
        // Hidden until setOnEmptyBtnClickListener gives it something to do.
        button.setVisibility(GONE);
    }

    /**
     * The colour of the button text.
     */
    public abstract int getGlobalStyleColor();

    public void setEmptyImage(@DrawableRes int resId) {
        imageView.setImageResource(resId);
        // Each setter also reveals its view, so parts that are never set keep whatever visibility
        // the layout gives them.
        imageView.setVisibility(VISIBLE);
    }

    public void setTitle(@StringRes int resId) {
        titleView.setText(resId);
        titleView.setVisibility(VISIBLE);
    }

    public void setSubTitle(@StringRes int resId) {
        subTitleView.setText(resId);
        subTitleView.setVisibility(VISIBLE);
    }

    public void setOnEmptyBtnClickListener(OnClickListener listener) {
        // The colour is requested each time a listener is set, not in the constructor, so a
        // subclass can rely on its own fields being ready.
        button.setTextColor(getGlobalStyleColor());
        button.setOnClickListener(listener);
        // Passing a null listener hides the button again.
        button.setVisibility(listener != null ? VISIBLE : GONE);
    }
}
