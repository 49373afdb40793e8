/*
 * Plain public fields filled by name when parsed. None has an initializer, so each stays null when
 * the response leaves it out, and that includes the DisplayText list.
 */
package com.torlanix.data.model.shoppingcart.v4;

import com.torlanix.data.model.gson.TorlanixDate;

import java.util.ArrayList;

/**
 * A shipping promotion for one shipping profile type: the texts to show (tag, then message), their
 * colour ("#rrggbb") and when the promotion stops being shown.
 */
public class ShopShippingDetail {

    public String ShippingProfileTypeDef;
    public ArrayList<String> DisplayText;
    public String ColorCode;
    public TorlanixDate DisplayEndDateTime;
}
