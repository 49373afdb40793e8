/*
 * Declares one callback taking a data item and its list position.
 */
package com.torlanix.module.base.views.adapter;

public interface ItemBinder<D> {
    void bind(D data, int position);
}
