/*
 * Wraps a template component for HotSaleViewModel and HotSaleFactory, inheriting all behaviour.
 */
package com.torlanix.shopapp.theme.component;

import com.torlanix.data.model.shopapp.home.ShopHomeTemplateComponent;

public class HotSaleComponent extends BaseComponent {


    public HotSaleComponent(ShopHomeTemplateComponent component) {
        super(component);
    }
}
