package com.torlanix.product.secondscreen.model;

import com.torlanix.product.ProductItem;

/**
 * A blank row, shown when the chosen tab of the second screen has nothing to list.
 */
public class TabItem implements ProductItem {
}
