/*
 * Wraps a template component for ProductGroupViewModel; every method comes from the base class.
 */
package com.torlanix.shopapp.theme.component;

import com.torlanix.data.model.shopapp.home.ShopHomeTemplateComponent;

public class ProductGroupComponent extends BaseComponent {


    public ProductGroupComponent(ShopHomeTemplateComponent component) {
        super(component);
    }
}
