/*
 * Reports whether an item is sold out; read by the sold-out overlay and the title-and-price
 * layout.
 */
package com.torlanix.module.base.views.productinfo;

public interface SoldOutAware {
    boolean isSoldOut();
}
