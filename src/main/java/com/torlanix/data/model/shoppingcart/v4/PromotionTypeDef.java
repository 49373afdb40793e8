/*
 * Four promotion kinds; renaming a constant changes the type string it stands for.
 */
package com.torlanix.data.model.shoppingcart.v4;

/**
 * The kinds of promotion the cart links to. The names are the type strings the cart passes around
 * when a promotion is opened.
 */
public enum PromotionTypeDef {
    TotalPrice,
    TotalQty,
    ReachQty,
    TotalPriceFreeGift
}
