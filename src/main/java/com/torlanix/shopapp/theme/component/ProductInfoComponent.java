/*
 * Wraps a template component for ProductInfoViewModel; every method comes from the base class.
 */
package com.torlanix.shopapp.theme.component;

import com.torlanix.data.model.shopapp.home.ShopHomeTemplateComponent;

public class ProductInfoComponent extends BaseComponent {


    public ProductInfoComponent(ShopHomeTemplateComponent component) {
        super(component);
    }
}
