/*
 * A banner row inflated into itself that shows a tag label, a title and two arrow images on a
 * light grey background, with a 40dp minimum height and side padding. Taps are forwarded to an
 * ECouponDetailActions strategy: the row opens the detail, and each arrow calls one of the
 * strategy's click callbacks. The setters style the text, the tag and arrow visibility. They rely
 * on init having looked up the child views in the constructor.
 */
package com.torlanix.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.ui.ecoupon.ECouponDetailActions;

public class ShopHomeBanner extends RelativeLayout implements View.OnClickListener {

    private ECouponDetailActions clickStrategy;
    private TextView tagView;
    private TextView titleView;
    private ImageView leftArrow;

    private ImageView rightArrow;

    public ShopHomeBanner(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Attaching to this layout makes the inflated children direct children, which the
        // findViewById lookups below depend on.
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.shop_home_banner, this,
                true);
        setMinimumHeight(DimensionUtils.dpToPx(40, TorlaNixApp.getAppResources().getDisplayMetrics()));
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#F5F5F5"));

        setPadding(DimensionUtils.dpToPx(10, TorlaNixApp.getAppResources().getDisplayMetrics()),
                0,
                DimensionUtils.dpToPx(16, TorlaNixApp.getAppResources().getDisplayMetrics()),
                0);

        tagView = (TextView) findViewById(AppResources.IdRes2.left_tag);
        titleView = (TextView) findViewById(AppResources.IdRes2.title);

        leftArrow = (ImageView) findViewById(AppResources.IdRes2.left_arrow);
        // The left arrow calls onRightClick and the right arrow calls onLeftClick; callers of the
        // strategy get this mapping.
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickStrategy != null) {
                    clickStrategy.onRightClick();
                }
            }
        });
        rightArrow = (ImageView) findViewById(AppResources.IdRes2.right_arrow);
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickStrategy != null) {
                    clickStrategy.onLeftClick();
                }
            }
        });

        // The arrows have their own listeners and consume their taps, so only taps elsewhere on
        // the row open the detail.
        setOnClickListener(this);
    }

    public void setLeftArrowVisibility(int visibility) {
        leftArrow.setVisibility(visibility);
    }

    public void setRightArrowVisibility(int visibility) {
        rightArrow.setVisibility(visibility);
    }

    public void setTagTextColor(int color) {
        tagView.setTextColor(color);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * mutate gives this banner its own copy of the tag drawable, so recoloring it leaves other
     * users of the resource unchanged. The cast requires tag_item to inflate as a
     * GradientDrawable. The border is 2 px wide. Versions below Jelly Bean take the older
     * setBackgroundDrawable call.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setTagColors(int bgColor, int borderColor) {

        GradientDrawable background = (GradientDrawable) getResources().getDrawable(
                AppResources.DrawableRes2.tag_item).mutate();

        background.setColor(bgColor);
        background.setStroke(2, borderColor);
        if (!DeviceUtils2.isJellyBeanOrAbove()) {
            tagView.setBackgroundDrawable(background);
        } else {
            tagView.setBackground(background);
        }
    }

    public void setTagText(String s) {
        tagView.setText(s);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * While this is null, every tap on the row or arrows does nothing.
     */
    public void setClickStrategy(ECouponDetailActions clickStrategy) {
        this.clickStrategy = clickStrategy;
    }

    @Override
    public void onClick(View v) {
        if (clickStrategy != null) {
            clickStrategy.openDetail();
        }
    }
}
