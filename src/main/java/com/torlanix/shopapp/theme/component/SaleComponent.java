/*
 * Wraps a template component for SaleViewModel and SaleFactory, inheriting all behaviour.
 */
package com.torlanix.shopapp.theme.component;

import com.torlanix.data.model.shopapp.home.ShopHomeTemplateComponent;

public class SaleComponent extends BaseComponent {


    public SaleComponent(ShopHomeTemplateComponent component) {
        super(component);
    }
}
