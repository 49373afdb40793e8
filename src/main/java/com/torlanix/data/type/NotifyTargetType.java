/*
 * Thirty-four targets, matched by name ignoring case, so a TargetType of "salepage" resolves to
 * SalePage. Adding, removing or reordering a constant means updating NotifyTargetKey at the same
 * position.
 */
package com.torlanix.data.type;

/**
 * Where a notification or push message leads, matched (ignoring case) against
 * NotifyMessage.TargetType. NotifyTargetKey lists the push keys in the same order: keep the two in
 * step.
 */
public enum NotifyTargetType {
    SalePage,
    MallHome,
    ShopHome,
    ShopSalePageCategory,
    MallSalePageCategory,
    NotificationCenter,
    QuestionList,
    TradesOrderList,
    TradesOrderDetail,
    TradesOrderDetailV2,
    Invoice,
    InvoiceV2,
    Custom,
    LocationList,
    Coupon,
    CouponList,
    MyCouponList,
    ECoupon,
    MyECoupon,
    ECouponList,
    Article,
    Video,
    Album,
    ArticleList,
    VideoList,
    AlbumList,
    HotSaleWeekly,
    HotSaleDaily,
    Search,
    Promotion,
    PromotionList,
    Activity,
    LocationRewardPoint,
    MemberProfile
}
