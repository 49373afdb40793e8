/*
 * Wraps one LocationList as a raw DataItem. Because the type is raw, getItem returns it as Object,
 * and callers must cast it back.
 */
package com.torlanix.shoppingcart.v4.checkoutAndDelivery.location;

import com.torlanix.data.model.shoppingcart.v4.LocationList;

public class LocationDataItem implements DataItem {

    private LocationList location;

    @Override
    public Object getItem() {
        return getLocation();
    }

    public LocationDataItem(LocationList location) {
        this.location = location;
    }

    public LocationList getLocation() {
        return location;
    }
}
