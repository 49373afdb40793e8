/*
 * Wraps a PromotionV2Detail as a typed item of type 5. A and B wrap the same model under types 4
 * and 1.
 */
package com.torlanix.promote.v2.item;

import com.torlanix.data.model.promotion.v2.PromotionV2Detail;

public class PromotionDetailItemC implements TypedItem<PromotionV2Detail> {
    public PromotionV2Detail getDetail() {
        return detail;
    }

    private PromotionV2Detail detail;

    public PromotionDetailItemC(PromotionV2Detail item) {
        this.detail = item;
    }

    @Override
    public int getType() {
        return 5;
    }
}
