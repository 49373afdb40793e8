/*
 * Header card for a promotion detail page. bindDetail writes the title and the date range, then
 * rebuilds the rules list as one TextView per rule. For reach-quantity fixed-price promotions it
 * colours each digit in the rules and appends one extra line. The layout, white background and
 * elevation are set once, at construction.
 */
package com.torlanix.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.ad.AppUtils;
import com.torlanix.data.model.promotion.Promotion;
import com.torlanix.data.model.promotion.PromotionDetail;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.promote.util.PromotionTypeHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PromotionDetailHeader extends RelativeLayout {
    /**
     * Since inflate attaches to this view, this field refers to the header itself.
     */
    private View headerView;

    public PromotionDetailHeader(Context context) {
        super(context);
        init();
    }

    public PromotionDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PromotionDetailHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        headerView = inflater.inflate(AppResources.LayoutRes.promotion_banner_layout, this, true);
        this.setBackgroundColor(Color.WHITE);
        ViewCompat.setElevation(this, 6);
    }

    private View getView() {
        return headerView;
    }

    public void bindDetail(PromotionDetail detail) {
        Promotion promotion = detail.PromotionDetail;

        // Reuses the free-gift header's view ids, so the inflated banner layout must contain them.
        TextView title = (TextView)getView().findViewById(AppResources.IdRes.promotion_detail_freegift_header_title);
        title.setText(promotion.Title);
        title.setTextColor(ThemeColors.getShoppingCartCountBackgroundColor());

        // Without both times, the detail line keeps its previous text.
        if(promotion.StartTime != null && promotion.EndTime != null) {
            ((TextView) getView().findViewById(AppResources.IdRes.promotion_detail_freegift_header_detail))
                    .setText(AppUtils.formatDateRange(promotion.StartTime.getTime(), promotion.EndTime.getTime(),
                                                      131153) + "\n" + promotion.Detail );
        }

        // Controls both the digit colouring and the extra closing line below.
        boolean isFixDiscount = PromotionTypeHelper.isReachQtyFixedPrice(
                detail.PromotionDetail.PromotionConditionType, detail.PromotionDetail.PromotionConditionDiscountType);

        LinearLayout rulesContainer = (LinearLayout)getView().findViewById(AppResources.IdRes.promote_activity_detail_rules_container);
        // Clearing first keeps a repeated bind from stacking lines left by earlier calls.
        rulesContainer.removeAllViews();
        // Rules must be non-null. An empty array adds no rule lines, but a fixed-price promotion
        // still gets its extra line.
        for (int i = 0; i < promotion.Rules.length; i++) {
            TextView txtView = new TextView(getContext());

            if (isFixDiscount) {
                String text = getContext().getString(AppResources.StringRes.product_salepage_startwith_dot, promotion.Rules[i]);
                // Matches one digit at a time, so each digit gets its own span: in a rule reading
                // "buy 2 for 199", the 2, 1, 9 and 9 are coloured and the words keep the style's
                // colour.
                Pattern p = Pattern.compile("\\d");
                Matcher matcher = p.matcher(text);
                Spannable sb = new SpannableString(text);
                while (matcher.find()) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(ColorDefaults.defaultColor);
                    sb.setSpan(fcs, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                txtView.setText(sb);
            } else {
                txtView.setText(getContext().getString(AppResources.StringRes.product_salepage_startwith_dot, promotion.Rules[i]));
            }
            // The style is applied after the text, and the spans still override the colour of the
            // digits.
            txtView.setTextAppearance(getContext(), AppResources.StyleRes.PromoteActivityDetailTitle_Description);
            rulesContainer.addView(txtView);
        }

        // Appended after every rule, so the extra line is always last.
        if (isFixDiscount) {
            TextView txtView = new TextView(getContext());
            txtView.setText(getContext().getString(AppResources.StringRes.product_salepage_startwith_dot, getContext().getString(AppResources.StringRes.select_coupon_circular_count)));
            txtView.setTextAppearance(getContext(), AppResources.StyleRes.PromoteActivityDetailTitle_Description);
            rulesContainer.addView(txtView);
        }
    }
}
