/*
 * Pairs with NotifyTargetType by position. A new key must be added at the same index in both
 * enums, or every later key shifts onto the wrong target.
 */
package com.torlanix.data.enums;

/**
 * The lower-case target keys a push message carries in its "o" field. The constant at each
 * ordinal stands for the NotifyTargetType at the same ordinal, so the order must match it.
 */
public enum NotifyTargetKey {
    salepage,
    mallhome,
    shophome,
    shopsalepagecategory,
    mallsalepagecategory,
    notificationcenter,
    questionlist,
    tradesorderlist,
    tradesorderdetail,
    tradesorderdetailv2,
    invoice,
    invoicev2,
    custom,
    locationlist,
    coupon,
    couponlist,
    mycouponlist,
    ecoupon,
    myecoupon,
    ecouponlist,
    article,
    video,
    album,
    articlelist,
    videolist,
    albumlist,
    hotsaleweekly,
    hotsaledaily,
    search,
    promotion,
    promotionlist,
    activity,
    locationrewardpoint,
    memberprofile
}
