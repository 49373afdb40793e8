/*
 * Pairs a pay type with a changeable checked flag that starts false and is read by the row views
 * when they bind.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery;

import com.torlanix.data.model.shoppingcart.v4.DisplayPayTypeList;

public class PayTypeSelection {
    private DisplayPayTypeList payType;
    private boolean checked = false;

    public PayTypeSelection(DisplayPayTypeList payType) {
        this.payType = payType;
    }

    public boolean isChecked() {
        return checked;
    }

    public DisplayPayTypeList getPayType() {
        return payType;
    }

    /**
     * Changing the flag does not redraw anything; a row shows the new value only after it is bound
     * again.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
