/*
 * Fifteen message kinds. Matching compares names ignoring case, so a server Type of "invoicev2"
 * maps to InvoiceV2 and not to Invoice.
 */
package com.torlanix.data.type;

/**
 * Kinds of notification-centre message, matched (ignoring case) against NotifyMessage.Type to
 * pick the row icon. AllAct and ShopAct are the promotional messages of the normal tab.
 */
public enum NotifyMessageType {
    AllAct,
    ShopAct,
    TradesOrderDetail,
    TradesOrderDetailV2,
    TradesOrderList,
    StoreCloseCancel,
    Invoice,
    InvoiceV2,
    CustomerService,
    TraceListPriceReduction,
    MyECoupon,
    ECoupon,
    EcouponList,
    Coupon,
    LocationRewardPoint
}
