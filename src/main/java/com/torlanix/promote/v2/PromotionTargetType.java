/*
 * Enumerates the two target kinds, Shop and PromotionSalePage.
 */
package com.torlanix.promote.v2;

public enum PromotionTargetType {
    Shop,
    PromotionSalePage
}
