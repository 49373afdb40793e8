/*
 * Row model for a member-tier promotion. It wraps a PromotionList and reads its titles and match
 * flag on each call. Its view type is fixed at 10017, which the adapter builds as a member
 * promotion holder. The promotion type is passed in by the caller and not read from the list.
 */
package com.torlanix.shoppingcart.v4.checksalepage;

import com.torlanix.data.model.promotion.v2.PromotionTargetMemberTierList;
import com.torlanix.data.model.shoppingcart.v4.PromotionList;
import com.torlanix.data.model.shoppingcart.v4.PromotionTypeDef;

public class CrmPromotionItem implements ViewTypedItem {

    private PromotionList promotion;
    private int viewType;
    private PromotionTypeDef promotionType;

    public CrmPromotionItem(PromotionList promotion, PromotionTypeDef promotionType) {
        this.promotion = promotion;
        this.viewType = 10017;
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

    /**
     * Scans the tiers in list order and returns the card name of the first tier whose isMatch is
     * true. If no tier matches, or the list is empty, it returns an empty string.
     */
    public String getCrmShopMemberCardName() {
        for (PromotionTargetMemberTierList item :
                promotion.getPromotionTargetMemberTierList()) {
            if (item.isMatch()) {
                return item.getCrmShopMemberCardName();
            }
        }
        return "";
    }
}
