/*
 * Marker type with no members, implemented by PromotionDiscountListItem.
 */
package com.torlanix.promote.discount.model;

public interface PromotionDiscountItem {

}
