/*
 * Seventeen link target types. Because matching ignores case, adding a constant that differs from
 * an existing one only in case would make matches ambiguous.
 */
package com.torlanix.data.type;

/**
 * Target types of layout template links, matched (ignoring case) with LayoutTargetInfo.TargetType.
 * Article, Album and Video are the info-module content kinds; callers also compare those names,
 * ignoring case, with the type strings of info-module items.
 */
public enum InfoModuleType {
    Article,
    Album,
    Video,
    SalePage,
    SalePageCategory,
    ShopSalePageCategory,
    Shop,
    LocationList,
    Coupon,
    ECoupon,
    ECouponList,
    Search,
    HotSaleWeekly,
    Promotion,
    PromotionList,
    Activity,
    Custom
}
