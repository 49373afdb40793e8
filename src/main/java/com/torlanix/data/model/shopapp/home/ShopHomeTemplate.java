/*
 * Plain holder whose list is null, not empty, when the theme JSON has no ComponentList key.
 */
package com.torlanix.data.model.shopapp.home;

import java.util.ArrayList;

/**
 * The shop home layout read from the bundled theme JSON: the components in display order.
 */
public class ShopHomeTemplate {

    public ArrayList<ShopHomeTemplateComponent> ComponentList;
}
