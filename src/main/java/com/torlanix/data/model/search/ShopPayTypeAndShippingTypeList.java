/*
 * Envelope whose Data holds the pay type and shipping type lists of PayAndShippingList.
 */
package com.torlanix.data.model.search;

/**
 * Reply of the shop pay and shipping types call.
 */
public class ShopPayTypeAndShippingTypeList {

    public String ReturnCode;

    public PayAndShippingList Data;

    public String Message;
}
