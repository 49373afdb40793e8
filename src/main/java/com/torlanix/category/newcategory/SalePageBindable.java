/*
 * Lets an adapter bind any sale-page row without knowing the row's concrete holder class.
 */
package com.torlanix.category.newcategory;

import com.torlanix.data.model.salepage.SalePageShort;

/**
 * A list row that shows one sale page at a given adapter position.
 */
public interface SalePageBindable {
    void bind(SalePageShort item, int position);
}
