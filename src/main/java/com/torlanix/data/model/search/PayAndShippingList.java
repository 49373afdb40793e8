/*
 * Two lists of the same type; neither has a default, so either is null when the reply leaves it
 * out.
 */
package com.torlanix.data.model.search;

import java.util.ArrayList;

/**
 * The pay types and shipping types a shop offers, used as search filters.
 */
public class PayAndShippingList {

    public ArrayList<PayAndShippingType> PayTypeList;

    public ArrayList<PayAndShippingType> ShippingTypeList;
}
