/*
 * Renders one promotion row showing whether its condition is met, plus its title, and forwards
 * clicks to the cart listener. The constructor inflates and attaches the row layout and caches its
 * views. bind then styles the state label, sets the title and installs a click handler that maps
 * the promotion's condition and discount types to a PromotionTypeDef name. The handler captures
 * the promotion and the listener, so a later bind replaces both.
 */
package com.torlanix.shoppingcart.v4.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources.ColorRes;
import com.torlanix.AppResources.DrawableRes2;
import com.torlanix.AppResources.IdRes2;
import com.torlanix.AppResources.LayoutRes;
import com.torlanix.AppResources.StringRes2;
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef;
import com.torlanix.data.model.shoppingcart.v4.SalePagePromotionList;
import com.torlanix.promote.util.PromotionTypeHelper;
import com.torlanix.shoppingcart.v4.checksalepage.CheckSalePageListAdapter;
import com.torlanix.theme.ViewTintUtils;

public class ShoppingCartActivityItemView extends RelativeLayout {

    private View contentView;
    private TextView stateText;
    private TextView titleText;
    private RelativeLayout rootLayout;

    /**
     * Only a code constructor exists, so this view is created in code, as
     * ShoppingCartActivitiesView does, and not from XML.
     */
    public ShoppingCartActivityItemView(Context context) {
        super(context);
        this.initViews();
    }

    private void initViews() {
        // Inflated without a parent and then added to this layout, so rootLayout and the text
        // views sit one level below this view.
        contentView = LayoutInflater.from(this.getContext()).inflate(LayoutRes.shoppingcart_activities_view_layout, null);
        stateText = (TextView) contentView.findViewById(IdRes2.item_activity_state);
        titleText = (TextView) contentView.findViewById(IdRes2.item_activity_title);
        rootLayout = (RelativeLayout) contentView.findViewById(IdRes2.activity_root_layout);
        this.addView(contentView);
    }

    public void bind(final SalePagePromotionList promotion, final CheckSalePageListAdapter.CheckSalePageListener listener) {
        // In both the matched and unmatched branches, the icon tint and the label color come from
        // the same color resource, so icon and text always share one color.
        if (promotion.getIsConditionMatched()) {
            // Puts the icon on the left side; the zeros leave the top, right and bottom drawables
            // empty.
            stateText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes2.icon_cart_conform_state, 0, 0, 0);
            ViewTintUtils.tintCompoundDrawable(stateText, this.getActivityEnableColor(), this.getActivityEnableColor());
            stateText.setText(contentView.getContext().getString(StringRes2.shoppingcart_activity_match));
            ViewTintUtils.setTextColor(stateText, this.getActivityEnableColor());
        } else {
            stateText.setCompoundDrawablesWithIntrinsicBounds(DrawableRes2.icon_cart_incompatible_state, 0, 0, 0);
            ViewTintUtils.tintCompoundDrawable(stateText, this.getActivityDisableColor(), this.getActivityDisableColor());
            stateText.setText(contentView.getContext().getString(StringRes2.shoppingcart_activity_non_match));
            ViewTintUtils.setTextColor(stateText, this.getActivityDisableColor());
        }

        titleText.setText(promotion.getTitle());

        // The handler goes on the inner rootLayout, not on this view, so only taps inside the
        // inflated layout reach it.
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String conditionType = promotion.getPromotionConditionTypeDef();
                String conditionDiscountType = promotion.getPromotionConditionDiscountTypeDef();
                // Checks run in this order and the first match wins. CRM member-tier promotions
                // are reported as TotalPrice. Types matching none of the four, such as total-price
                // free gifts, produce no callback.
                if (PromotionTypeHelper.isReachQtyFixedPrice(conditionType, conditionDiscountType)) {
                    listener.onPromotionClick(promotion.getPromotionId(), PromotionTypeDef.ReachQty.name());
                } else if (PromotionTypeHelper.isTotalPriceDiscount(conditionType, conditionDiscountType)) {
                    listener.onPromotionClick(promotion.getPromotionId(), PromotionTypeDef.TotalPrice.name());
                } else if (PromotionTypeHelper.isTotalQtyDiscount(conditionType, conditionDiscountType)) {
                    listener.onPromotionClick(promotion.getPromotionId(), PromotionTypeDef.TotalQty.name());
                } else if (PromotionTypeHelper.isCrmMemberTierDiscount(conditionType, conditionDiscountType)) {
                    listener.onPromotionClick(promotion.getPromotionId(), PromotionTypeDef.TotalPrice.name());
                }
            }
        });
    }

    /**
     * Both color getters resolve the resource again on every call, through the inflated view's
     * context; bind calls each of them three times.
     */
    private int getActivityEnableColor() {
        return contentView.getContext().getResources().getColor(ColorRes.icon_text_shoppingcart_activities_enable);
    }

    private int getActivityDisableColor() {
        return contentView.getContext().getResources().getColor(ColorRes.icon_text_shoppingcart_activities_disable);
    }
}
