/*
 * Event carrying a promotion list; receivers read from it whether the sale page toggle should be
 * visible.
 */
package com.torlanix.event;

import com.torlanix.data.model.promotion.Promotion;

import java.util.ArrayList;

public class SalePageToggleEvent {
    ArrayList<Promotion> mPromotions;

    public SalePageToggleEvent(ArrayList<Promotion> promotions) {
        mPromotions = promotions;
    }

    /**
     * True only for a non-null, non-empty list.
     */
    public boolean getShouldSalePageToggleVisible() {
        return mPromotions != null && mPromotions.size() > 0;
    }
}
