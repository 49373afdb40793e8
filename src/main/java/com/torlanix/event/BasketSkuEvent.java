/*
 * Immutable event carrying a SKU choice; all fields are final and set once in the constructor, so
 * subscribers can share one instance.
 */
package com.torlanix.event;

/**
 * Posted by the SKU dialog in basket mode: the chosen SKU and quantity go to the promotion
 * basket instead of the shopping cart.
 */
public class BasketSkuEvent {
    private final int skuId;
    private final int qty;
    private final String skuPropertyName;

    /**
     * No checks are made here: skuId and qty pass through as given.
     */
    public BasketSkuEvent(int skuId, int qty, String skuPropertyName) {
        this.skuId = skuId;
        this.qty = qty;
        this.skuPropertyName = skuPropertyName;
    }

    public int getSkuId() {
        return skuId;
    }

    public int getQty() {
        return qty;
    }

    public String getSkuPropertyName() {
        return skuPropertyName;
    }
}
