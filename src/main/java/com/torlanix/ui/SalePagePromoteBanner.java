/*
 * Builds a banner of promotions whose time range is current, one page per promotion inside an
 * IndicatorViewFlipper. initView creates that flipper and adds it as this layout's child.
 * setPromotions then replaces its pages with inflated content views, each showing an icon chosen
 * by promotion type, the joined rules, the start-to-end time, and a click that logs an analytics
 * event and opens that promotion. Flipping starts only when more than one page ends up in the
 * banner.
 */
package com.torlanix.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.promotion.Promotion;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.utils.DateUtils2;
import com.torlanix.promote.util.PromotionTypeHelper;
import com.torlanix.ad.AppNavigator;
import com.torlanix.theme.ViewTintUtils;

import java.util.ArrayList;

public class SalePagePromoteBanner extends RelativeLayout {

    /**
     * Holds one page per shown promotion; created in initView and cleared and refilled by each
     * setPromotions call.
     */
    private IndicatorViewFlipper bannerView;

    public SalePagePromoteBanner(final Context context) {
        super(context);
        this.initView();
    }

    public SalePagePromoteBanner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public SalePagePromoteBanner(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    public void initView() {
        // Inflated without a parent, so this layout is never attached to the screen; it is used
        // only to look up the pager handed to setParentViewPager.
        final View view = LayoutInflater.from(this.getContext())
            .inflate(AppResources.LayoutRes.salepage_promote_banner, null);

        this.bannerView = new IndicatorViewFlipper(this.getContext());

        this.bannerView.setBackgroundColor(ThemeColors.getPrimaryColor());
        this.bannerView.setParentViewPager((ViewPager) view.findViewById(AppResources.IdRes2.salepage_promote_banner_pager));

        // Full width with height taken from the content, so the banner is as tall as its pages.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.bannerView.setLayoutParams(params);
        this.bannerView.setIndicatorPaddingBottom(10.0f);
        this.addView(this.bannerView);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Passes touch interception through unchanged.
        return super.onInterceptTouchEvent(ev);
    }

    public void setPromotions(final ArrayList<Promotion> promotions) {
        // A null or empty list returns before removeAllViews, so earlier pages stay in place.
        if (promotions == null || promotions.isEmpty()) {
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from(this.getContext());

        // Clearing first makes repeated calls replace the pages instead of appending to them.
        this.bannerView.removeAllViews();
        // One params object is shared by every page: full size with a 5 dp top margin and an 8 dp
        // bottom margin, converted to pixels with the app's display metrics.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0,
                DimensionUtils.dpToPx(5.0f, TorlaNixApp.getAppResources().getDisplayMetrics()),
                0,
                DimensionUtils.dpToPx(8.0f, TorlaNixApp.getAppResources().getDisplayMetrics()));
        for (final Promotion promotion : promotions) {
            // Promotions for which isInRange on their start and end times is false are logged and
            // skipped, so the banner can end up with fewer pages than the list, or none.
            if (!DateUtils2.isInRange(promotion.StartTime.getTimeLong(), promotion.EndTime.getTimeLong())) {
                Log.d("TorlaNix", "Skip promotion: " + promotion.Id + ", " + promotion.Title);
                continue;
            }

            final View promoteContentView = inflater.inflate(AppResources.LayoutRes.salepage_promote_banner_content, null);
            promoteContentView.setLayoutParams(params);

            final ImageView promoteIcon = (ImageView) promoteContentView.findViewById(AppResources.IdRes2.salepage_promote_icon);
            final TextView promoteRules = (TextView) promoteContentView.findViewById(AppResources.IdRes2.salepage_promote_rules);
            final TextView promoteTimes = (TextView) promoteContentView.findViewById(AppResources.IdRes2.salepage_promote_times);

            // Rules and times both use the header link font color for both color states.
            ViewTintUtils.setTextColorPair(promoteRules, ThemeColors.getGlobalHeaderLinkFontColor(), ThemeColors.getGlobalHeaderLinkFontColor());
            ViewTintUtils.setTextColorPair(promoteTimes, ThemeColors.getGlobalHeaderLinkFontColor(), ThemeColors.getGlobalHeaderLinkFontColor());

            // A total-price discount or a total-quantity discount gets the sale icon; otherwise a
            // total-price free gift gets the premium icon, and anything else gets the promo icon.
            // All three tint the icon with the same arguments.
            if (!this.isSale(promotion) && !this.isPromo(promotion)) {
                if (this.isPremium(promotion)) {
                    promoteIcon.setImageResource(AppResources.DrawableRes2.icon_category_premium);
                    ViewTintUtils.tintImageView(promoteIcon, -1, -1);
                } else {
                    promoteIcon.setImageResource(AppResources.DrawableRes2.icon_category_promo);
                    ViewTintUtils.tintImageView(promoteIcon, -1, -1);
                }
            } else {
                promoteIcon.setImageResource(AppResources.DrawableRes2.icon_category_sale);
                ViewTintUtils.tintImageView(promoteIcon, -1, -1);
            }

            final StringBuilder rulesBuilder = new StringBuilder("");
            rulesBuilder.append(this.getContext().getString(AppResources.StringRes2.sale_page_section_item));
            // Rules follow the prefix string and are joined with "/", e.g. rules "A", "B", "C"
            // give the prefix then "A/B/C"; an empty array leaves only the prefix.
            for (int i=0; i<promotion.Rules.length; ++i) {
                rulesBuilder.append(promotion.Rules[i]);
                if (i < promotion.Rules.length-1) {
                    rulesBuilder.append("/");
                }
            }
            promoteRules.setText(rulesBuilder);

            // Start and end are formatted with the same resource pattern and joined with "~".
            promoteTimes.setText(DateUtils2.formatMillis(promotion.StartTime.getTimeLong(), this.getContext().getString(AppResources.StringRes2.date_format_mm_dd_aa_hh_mm)) + "~" +
                            DateUtils2.formatMillis(promotion.EndTime.getTimeLong(), this.getContext().getString(AppResources.StringRes2.date_format_mm_dd_aa_hh_mm)));

            // The listener captures this iteration's promotion; a click logs the banner event
            // first and then opens the promote screen for that promotion's Id.
            promoteContentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                   AnalyticsFacade.trackPageEvent(SalePagePromoteBanner.this.getContext().getString(AppResources.StringRes2.ga_category_ui_action),
                                                  SalePagePromoteBanner.this.getContext().getString(AppResources.StringRes2.ga_action_theme_default),
                                                  SalePagePromoteBanner.this.getContext().getString(AppResources.StringRes2.ga_label_salepage_promote_banner));

                    AppNavigator.startPromoteActivity(SalePagePromoteBanner.this.getContext(), promotion.Id, false);
                }
            });
            this.bannerView.addView(promoteContentView);
        }

        // With zero or one page left after skipping, flipping is not started, so a single page
        // stays still.
        if (this.bannerView.getChildCount() > 1) {
            this.bannerView.startFlipping();
        }
    }

    /**
     * Each type check passes the promotion's condition type and discount type to
     * PromotionTypeHelper; isPremium is consulted only when isSale and isPromo are both false.
     */
    private boolean isPremium(final Promotion p) {
        return PromotionTypeHelper.isTotalPriceFreeGift(p.PromotionConditionType,
                p.PromotionConditionDiscountType);
    }

    private boolean isSale(final Promotion p) {
        return PromotionTypeHelper.isTotalPriceDiscount(p.PromotionConditionType,
                p.PromotionConditionDiscountType);
    }

    private boolean isPromo(final Promotion p) {
        return PromotionTypeHelper.isTotalQtyDiscount(
                p.PromotionConditionType, p.PromotionConditionDiscountType);
    }
}
