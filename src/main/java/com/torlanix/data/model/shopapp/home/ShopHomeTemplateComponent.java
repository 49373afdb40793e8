/*
 * Two strings per entry; AdCode stays null when the component in the theme JSON has none.
 */
package com.torlanix.data.model.shopapp.home;

/**
 * One shop home component: its name (e.g. "SpBanner", "HotSaleRank") and the code of the layout
 * template that fills it, if any.
 */
public class ShopHomeTemplateComponent {

    public String ComponentName;

    public String AdCode;
}
