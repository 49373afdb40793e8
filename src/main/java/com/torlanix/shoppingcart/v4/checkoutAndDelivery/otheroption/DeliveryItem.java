/*
 * Wraps either one delivery type row or a header or spacer tag for the option list. It keeps the
 * temperature string that picks the row's view type and a position code that picks its background.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery.otheroption;

import com.torlanix.data.model.shoppingcart.v4.DeliveryTypeList;

public class DeliveryItem {

    private DeliveryTypeList deliveryType;
    private String temperatureType;
    private int position;

    /**
     * Selection is stored on the wrapped DeliveryTypeList, so this works only for items built from
     * one, not for header items.
     */
    public boolean isSelected() {

        return deliveryType.getIsSelected();
    }

    public void setSelected(boolean selected) {
        deliveryType.setIsSelected(selected);
    }

    public DeliveryTypeList getDeliveryType() {

        return deliveryType;
    }

    public DeliveryItem(DeliveryTypeList type) {

        this.deliveryType = type;
        this.temperatureType = type.getTemperatureTypeDef();
    }

    /**
     * Builds a header or spacer row: the tag becomes the temperature type, and no delivery type is
     * set.
     */
    public DeliveryItem(String header) {

        temperatureType = header;
    }

    public String getTemperatureType() {

        return temperatureType;
    }

    public int getPosition() {

        return position;
    }

    public void setPosition(int position) {

        this.position = position;
    }
}
