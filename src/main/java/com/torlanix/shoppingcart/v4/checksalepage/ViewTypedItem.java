/*
 * Contract for list rows: a view type code and a span count.
 */
package com.torlanix.shoppingcart.v4.checksalepage;

public interface ViewTypedItem {
    int getViewType();

    int getSpanCount();
}
