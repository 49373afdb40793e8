/*
 * Binds a member-tier promotion row in the check sale page list. The background, border and type
 * tag colours depend on whether the promotion's condition is met: theme colours when it is met,
 * fixed colour resources otherwise. The tag shows a member-loyalty string built from the tier
 * label of the promotion's member card name. Tapping the row reports the promotion to the
 * CheckSalePageListener.
 */
package com.torlanix.shoppingcart.v4.checksalepage.viewholder;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.promote.util.PromotionTypeHelper;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.shoppingcart.v4.checksalepage.CheckSalePageListAdapter;
import com.torlanix.shoppingcart.v4.checksalepage.CrmPromotionItem;
import com.torlanix.shoppingcart.v4.checksalepage.SalePageAdapter;

public class MemberPromotionViewHolder extends SalePageAdapter.SalePageItemHolder<CrmPromotionItem> {

    private CheckSalePageListAdapter.CheckSalePageListener listener;
    private TextView typeTagView;
    private TextView conditionTitleView;
    private TextView titleView;
    private TextView discountTitleView;
    private RelativeLayout backgroundLayout;
    private View borderView;

    public MemberPromotionViewHolder(View itemView, CheckSalePageListAdapter.CheckSalePageListener listener) {
        super(itemView);
        this.listener = listener;

        typeTagView = (TextView) itemView.findViewById(AppResources.IdRes2.promotion_type_tag);
        conditionTitleView = (TextView) itemView.findViewById(AppResources.IdRes2.promotion_condition_title);
        titleView = (TextView) itemView.findViewById(AppResources.IdRes2.promotion_title);
        discountTitleView = (TextView) itemView.findViewById(AppResources.IdRes2.promotion_discount_title);
        backgroundLayout = (RelativeLayout) itemView.findViewById(AppResources.IdRes2.background_layout);
        borderView = itemView.findViewById(AppResources.IdRes2.border_view);
    }

    @Override
    public void bind(final CrmPromotionItem promotion) {
        super.bind(promotion);

        // The drawable is tinted with the background colour for both colour arguments, chosen by
        // the same match flag.
        Drawable backgroundDrawable = ViewTintUtils.tintDrawableResource(
                AppResources.DrawableRes2.bg_shoppingcart_crm_promotion,
                getBackgroundColor(promotion.isPromotionMatchCondition()),
                getBackgroundColor(promotion.isPromotionMatchCondition())
        );
        // setBackground exists only from API 16 on, so older versions use setBackgroundDrawable to
        // set the same background.
        if (Build.VERSION.SDK_INT >= 16) {
            backgroundLayout.setBackground(backgroundDrawable);
        } else {
            backgroundLayout.setBackgroundDrawable(backgroundDrawable);
        }
        Drawable borderDrawable = ViewTintUtils.tintDrawableResource(
                AppResources.DrawableRes2.border_shoppingcart_crm_promotion,
                getBorderColor(promotion.isPromotionMatchCondition()),
                getBorderColor(promotion.isPromotionMatchCondition()));
        // 255 * 0.6 is 153.0, cast to 153, which makes the border about 60% opaque.
        borderDrawable.setAlpha((int) (255 * 0.6));
        if (Build.VERSION.SDK_INT >= 16) {
            borderView.setBackground(borderDrawable);
        } else {
            borderView.setBackgroundDrawable(borderDrawable);
        }

        typeTagView.setBackgroundColor(getTypeTagColor(promotion.isPromotionMatchCondition()));
        // Turns the member card name into a tier label, which is inserted into the
        // promotion_member_loyalty string.
        String memberTierLabel = PromotionTypeHelper.getMemberTierLabel(
                itemView.getContext(),
                promotion.getCrmShopMemberCardName()
        );
        typeTagView.setText(
                itemView.getContext().getString(AppResources.StringRes2.promotion_member_loyalty, memberTierLabel));

        conditionTitleView.setText(promotion.getPromotionConditionTitle());
        titleView.setText(promotion.getTitle());
        discountTitleView.setText(promotion.getPromotionDiscountTitle());

        // Replaced on each bind, so a tap reports the id, type name and match state of the
        // currently bound promotion.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPromotionToggle(promotion.getId(), promotion.getPromotionType().name(), promotion.isPromotionMatchCondition());
            }
        });
    }

    /**
     * Met promotions use the default theme colour; others use the non-match tag colour that
     * PromotionItemViewHolder also uses.
     */
    public int getTypeTagColor(boolean isPromotionMatchCondition) {
        return isPromotionMatchCondition ?
                ThemeColors.getDefaultGlobalStyleColor() :
                itemView.getContext().getResources().getColor(AppResources.ColorRes.bg_shoppingcart_non_match_promotion_type_tag);
    }

    /**
     * Met promotions use the light theme colour; others use the member promotion background
     * resource.
     */
    public int getBackgroundColor(boolean isPromotionMatchCondition) {
        return isPromotionMatchCondition ?
                ThemeColors.getGlobalStyleColorLight() :
                itemView.getContext().getResources().getColor(AppResources.ColorRes.member_promotion_background_color);
    }

    /**
     * Met promotions share the tag's default theme colour; others use the member promotion border
     * resource.
     */
    public int getBorderColor(boolean isPromotionMatchCondition) {
        return isPromotionMatchCondition ?
                ThemeColors.getDefaultGlobalStyleColor() :
                itemView.getContext().getResources().getColor(AppResources.ColorRes.member_promotion_border_color);
    }
}
