/*
 * Row model for a promotion line. It wraps a PromotionList and forwards its title, type title,
 * condition, discount and match fields on each call. Its view type is fixed at 10014, which the
 * adapter builds as a promotion item holder.
 */
package com.torlanix.shoppingcart.v4.checksalepage;

import com.torlanix.data.model.shoppingcart.v4.PromotionList;
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef;

public class PromotionItem implements ViewTypedItem {

    private PromotionList promotion;
    private int viewType;
    private PromotionTypeDef promotionType;

    /**
     * The promotion type comes from the caller and is kept beside the wrapped promotion, not
     * derived from it.
     */
    public PromotionItem(PromotionList promotion, PromotionTypeDef promotionType) {
        this.promotion = promotion;
        this.viewType = 10014;
        this.promotionType = promotionType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public int getSpanCount() {
        return 0;
    }

    public boolean isPromotionMatchCondition() {
        return promotion.getIsPromotionMatchCondition();
    }

    public String getPromotionTypeTitle() {
        return promotion.getPromotionTypeTitle();
    }

    public String getPromotionConditionTitle() {
        return promotion.getPromotionConditionTitle();
    }

    public String getTitle() {
        return promotion.getTitle();
    }

    public String getPromotionDiscountTitle() {
        return promotion.getPromotionDiscountTitle();
    }

    public PromotionTypeDef getPromotionType() {
        return promotionType;
    }

    public int getId() {
        return promotion.getId();
    }
}
