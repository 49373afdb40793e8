/*
 * Pairs a shipping type with a checked flag that defaults to false; ShippingView passes each one
 * to its row when binding.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery;

import com.torlanix.data.model.shoppingcart.v4.DisplayShippingTypeList;

public class ShippingTypeSelection {

    private DisplayShippingTypeList shippingType;
    /**
     * Starts false and only setChecked changes it. Rows see the new value on the next setupData.
     */
    private boolean checked;

    public ShippingTypeSelection(DisplayShippingTypeList shippingType) {
        this.shippingType = shippingType;
    }

    public DisplayShippingTypeList getShippingType() {
        return shippingType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
