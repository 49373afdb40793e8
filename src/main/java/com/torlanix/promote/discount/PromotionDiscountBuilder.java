/*
 * Turns one PromotionDiscount response into display items and keeps only promotions that are
 * running at the moment the builder was created.
 */
package com.torlanix.promote.discount;

import com.torlanix.data.model.promotion.discount.PromotionDiscount;
import com.torlanix.data.model.promotion.discount.PromotionDiscountList;
import com.torlanix.data.model.promotion.helper.PromotionDiscountUtils;
import com.torlanix.promote.discount.model.PromotionDiscountItem;
import com.torlanix.promote.discount.model.PromotionDiscountListItem;

import java.util.ArrayList;
import java.util.List;

public class PromotionDiscountBuilder {

    private PromotionDiscount discount;
    /**
     * A single timestamp taken at construction is used for every start and end check, so all rows
     * of one response are judged against the same instant.
     */
    private long createdAt = System.currentTimeMillis();

    public PromotionDiscountBuilder(PromotionDiscount promotionDiscount) {
        this.discount = promotionDiscount;
    }

    public ArrayList<PromotionDiscountItem> buildItems() {

        List<PromotionDiscountList> promoList = discount.getData().getPromotionList();
        ArrayList<PromotionDiscountItem> items = new ArrayList<>();

        for (PromotionDiscountList pdl : promoList) {
            // A promotion is kept when PromotionDiscountUtils reports it started and not ended
            // relative to createdAt; the rest are dropped, so the result can be shorter than the
            // response list.
            if( isStarted(pdl.getStartDateTime().getTimeLong()) &&
                    !isEnded(pdl.getEndDateTime().getTimeLong())) {

                items.add(new PromotionDiscountListItem(pdl));
            }
        }

        return items;
    }

    private boolean isStarted(long sdt) {
        return PromotionDiscountUtils.isPromoteStart(createdAt, sdt);
    }

    private boolean isEnded(long edt) {
        return PromotionDiscountUtils.isPromoteEnd(createdAt, edt);
    }
}
