/*
 * Filled from the ShopIntroduceEntity key of ShopIntroduction. Its PromotionList uses the model
 * from the promotion package, not the salepagev2info Promotion, and either list is null when
 * absent.
 */
package com.torlanix.data.model.shopinfo;

import com.torlanix.data.model.ecoupon.ECouponDetail;
import com.torlanix.data.model.promotion.Promotion;

import java.util.ArrayList;

/**
 * The shop's introduction: name, root sale page category, announcement note, online customer
 * service code, and its current promotions and e-coupons.
 */
public class ShopIntroduceEntity {

    public String ShopName;

    public int CategoryId;

    public String ShopNote;

    public String OnlineCRMCode;

    public ArrayList<Promotion> PromotionList;

    public ArrayList<ECouponDetail> ECouponList;
}
