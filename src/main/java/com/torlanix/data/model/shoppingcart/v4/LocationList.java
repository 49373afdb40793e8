package com.torlanix.data.model.shoppingcart.v4;

import com.torlanix.data.model.newo2o.LocationListDataList;

/**
 * A store offered for pickup at checkout. It is the same store record as the O2O location list's,
 * under the cart's name.
 */
public class LocationList extends LocationListDataList {
}
