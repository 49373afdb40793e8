/*
 * Bundles coupon details and two promotion lists into one list entry whose payload, returned by
 * getItem, is an ECouponData holder; the view type is fixed at 0 and there is no image.
 */
package com.torlanix.ab.display;

import com.torlanix.data.model.ecoupon.ECouponDetail;
import com.torlanix.data.model.promotion.Promotion;

import java.util.ArrayList;

public class ECouponItem implements DisplayItem {
    private ECouponData couponData;

    /**
     * The three lists are stored by reference in a new ECouponData, so later changes to them show
     * through the payload.
     */
    public ECouponItem(ArrayList<ECouponDetail> coupons, ArrayList<Promotion> promotions,
                       ArrayList<Promotion> bonusPromotions) {
        couponData = new ECouponData(coupons, promotions, bonusPromotions);
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public Object getItem() {
        return getCouponData();
    }

    public ECouponData getCouponData() {
        return couponData;
    }

    /**
     * Inner (non-static) class, so each instance keeps a reference to the ECouponItem that created
     * it; its fields are public and can be reassigned.
     */
    public class ECouponData {
        public ArrayList<ECouponDetail> coupons;
        public ArrayList<Promotion> promotions;
        public ArrayList<Promotion> bonusPromotions;

        public ECouponData(ArrayList<ECouponDetail> coupons,
                           ArrayList<Promotion> promotions,
                           ArrayList<Promotion> bonusPromotions) {
            this.coupons = coupons;
            this.promotions = promotions;
            this.bonusPromotions = bonusPromotions;
        }
    }

}
