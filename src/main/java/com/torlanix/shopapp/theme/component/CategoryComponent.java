/*
 * Wraps a template component for CategoryViewModel and CategoryFactory; every method is inherited
 * unchanged.
 */
package com.torlanix.shopapp.theme.component;

import com.torlanix.data.model.shopapp.home.ShopHomeTemplateComponent;

public class CategoryComponent extends BaseComponent {

    public CategoryComponent(ShopHomeTemplateComponent component) {
        super(component);
    }
}
