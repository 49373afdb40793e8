/*
 * Shipping hint row model. The caller supplies a delivery type, a precomputed shipping fee, the
 * sale page groups the hint covers and a span count. Temperature type and shipping profile type
 * are read from the delivery type on each call. Its view type is 10010, which the adapter builds
 * as a shipping holder.
 */
package com.torlanix.shoppingcart.v4.checksalepage;

import com.torlanix.data.model.shoppingcart.v4.DeliveryTypeList;
import com.torlanix.data.model.shoppingcart.v4.SalePageGroupList;

import java.util.List;

public class ShippingHintItem implements ViewTypedItem {
    private DeliveryTypeList deliveryType;
    private int viewType;
    private double shippingFee;
    private List<SalePageGroupList> salePageGroups;
    private int spanCount;

    public ShippingHintItem(DeliveryTypeList deliveryType, double shippingFee,
                            List<SalePageGroupList> salePageGroups, int spanCount) {
        this.deliveryType = deliveryType;
        this.viewType = 10010;
        this.shippingFee = shippingFee;
        this.salePageGroups = salePageGroups;
        this.spanCount = spanCount;
    }

    public double getShippingFee() {
        return shippingFee;
    }

    public String getTemperatureType() {
        return deliveryType.getTemperatureTypeDef();
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public int getSpanCount() {
        return spanCount;
    }

    public String getShippingProfileType() {
        return deliveryType.getShippingProfileTypeDef();
    }

    public List<SalePageGroupList> getSalePageGroups() {
        return salePageGroups;
    }
}
