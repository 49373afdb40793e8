/*
 * Wraps a template component for BrandViewModel; all behaviour comes from the base class.
 */
package com.torlanix.shopapp.theme.component;

import com.torlanix.data.model.shopapp.home.ShopHomeTemplateComponent;

public class BrandComponent extends BaseComponent {


    public BrandComponent(ShopHomeTemplateComponent component) {
        super(component);
    }
}
