/*
 * Wraps a PromotionV2Detail as a typed item of type 1. A and C wrap the same model under types 4
 * and 5.
 */
package com.torlanix.promote.v2.item;

import com.torlanix.data.model.promotion.v2.PromotionV2Detail;

public class PromotionDetailItemB implements TypedItem<PromotionV2Detail> {

    private PromotionV2Detail detail;

    public PromotionDetailItemB(PromotionV2Detail item) {
        this.detail = item;
    }

    public PromotionV2Detail getDetail() {
        return detail;
    }

    @Override
    public int getType() {
        return 1;
    }
}
