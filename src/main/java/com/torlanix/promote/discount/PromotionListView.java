/*
 * Callback that tells a view its promotion list has changed.
 */
package com.torlanix.promote.discount;

public interface PromotionListView {
    void onPromotionsChanged();
}
