/*
 * One flag, IsEnable; a reply without the key leaves it false, the same as a closed shop.
 */
package com.torlanix.data.model.shopapp;

/**
 * Whether the shop's app is open; false shows the shop-closed dialog.
 */
public class ShopStatus {

    public boolean IsEnable;
}
