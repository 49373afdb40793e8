/*
 * List item wrapping a non-null list of sale page properties; the getter hands back the same list
 * instance given to the constructor, so later changes to that list show through.
 */
package com.torlanix.product.secondscreen.model;

import android.support.annotation.NonNull;

import com.torlanix.data.model.salepage.SalePageNotKeyProperty;
import com.torlanix.product.ProductItem;

import java.util.ArrayList;

public class SpecListItem implements ProductItem {

    @NonNull
    private ArrayList<SalePageNotKeyProperty> properties;

    public SpecListItem(@NonNull ArrayList<SalePageNotKeyProperty> properties) {
        this.properties = properties;
    }

    @NonNull
    public ArrayList<SalePageNotKeyProperty> getProperties() {
        return properties;
    }
}
