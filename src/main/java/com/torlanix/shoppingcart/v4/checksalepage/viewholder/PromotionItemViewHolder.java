/*
 * Binds a regular promotion row in the check sale page list. The type tag switches its icon and
 * background between a met and an unmet state, and the icon is then tinted white. The three title
 * views take their text from the item, and tapping the promotion layout reports the promotion to
 * the CheckSalePageListener.
 */
package com.torlanix.shoppingcart.v4.checksalepage.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.shoppingcart.v4.checksalepage.CheckSalePageListAdapter;
import com.torlanix.shoppingcart.v4.checksalepage.PromotionItem;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageAdapter;

public class PromotionItemViewHolder extends SalePageAdapter.SalePageItemHolder<PromotionItem> {

    private RelativeLayout container;
    private TextView typeTagView;
    private TextView conditionTitleView;
    private TextView titleView;
    private TextView discountTitleView;
    private CheckSalePageListAdapter.CheckSalePageListener listener;

    public PromotionItemViewHolder(View itemView, CheckSalePageListAdapter.CheckSalePageListener listener) {
        super(itemView);
        this.listener = listener;

        container = (RelativeLayout) itemView.findViewById(AppResources.IdRes2.promotion_layout);
        typeTagView = (TextView) itemView.findViewById(AppResources.IdRes2.promotion_type_tag);
        conditionTitleView = (TextView) itemView.findViewById(AppResources.IdRes2.promotion_condition_title);
        titleView = (TextView) itemView.findViewById(AppResources.IdRes2.promotion_title);
        discountTitleView = (TextView) itemView.findViewById(AppResources.IdRes2.promotion_discount_title);
    }

    @Override
    public void bind(final PromotionItem promotion) {
        super.bind(promotion);

        // The icon and the background are both chosen from the same match flag, so they always
        // agree.
        if (promotion.isPromotionMatchCondition()) {
            typeTagView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes2.icon_cart_conform_state, 0, 0, 0);
            typeTagView.setBackgroundColor(getMatchColor());
        } else {
            typeTagView.setCompoundDrawablesWithIntrinsicBounds(AppResources.DrawableRes2.icon_cart_incompatible_state, 0, 0, 0);
            typeTagView.setBackgroundColor(getNonMatchColor());
        }
        typeTagView.setText(promotion.getPromotionTypeTitle());
        // Tinting runs after the icon is set, so the white tint applies to whichever state icon
        // was just assigned.
        ViewTintUtils.tintCompoundDrawable(typeTagView, getWhiteColor(), getWhiteColor());

        conditionTitleView.setText(promotion.getPromotionConditionTitle());
        titleView.setText(promotion.getTitle());
        discountTitleView.setText(promotion.getPromotionDiscountTitle());

        // The listener sits on the inner promotion layout, not on itemView, so only taps inside
        // that layout report the promotion.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPromotionToggle(promotion.getId(), promotion.getPromotionType().name(), promotion.isPromotionMatchCondition());
            }
        });
    }

    /**
     * This getter and the two below read colours from resources on each call rather than caching
     * them.
     */
    public int getWhiteColor() {
        return itemView.getContext().getResources().getColor(AppResources.ColorRes.white);
    }

    public int getMatchColor() {
        return itemView.getContext().getResources().getColor(AppResources.ColorRes.bg_shoppingcart_match_promotion_type_tag);
    }

    public int getNonMatchColor() {
        return itemView.getContext().getResources().getColor(AppResources.ColorRes.bg_shoppingcart_non_match_promotion_type_tag);
    }
}
