/*
 * Wraps a PromotionV2Detail as a typed item of type 4. B and C wrap the same model under types 1
 * and 5.
 */
package com.torlanix.promote.v2.item;

import com.torlanix.data.model.promotion.v2.PromotionV2Detail;

public class PromotionDetailItemA implements TypedItem<PromotionV2Detail> {
    public PromotionV2Detail getDetail() {
        return detail;
    }

    private PromotionV2Detail detail;

    public PromotionDetailItemA(PromotionV2Detail item) {
        this.detail = item;
    }

    @Override
    public int getType() {
        return 4;
    }
}
