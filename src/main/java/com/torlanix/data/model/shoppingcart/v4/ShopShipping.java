/*
 * Public fields are filled by name, and since Data has no initializer it stays null when the
 * response omits it.
 */
package com.torlanix.data.model.shoppingcart.v4;

import java.util.ArrayList;

/**
 * Response of the shop's shipping promotions: ReturnCode and one ShopShippingDetail per shipping
 * profile type in Data.
 */
public class ShopShipping {

    public String ReturnCode;
    public ArrayList<ShopShippingDetail> Data;
}
