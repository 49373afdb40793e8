/*
 * Wraps a template component for GridViewModel and GridFactory, inheriting all behaviour.
 */
package com.torlanix.shopapp.theme.component;

import com.torlanix.data.model.shopapp.home.ShopHomeTemplateComponent;

public class GridComponent extends BaseComponent {


    public GridComponent(ShopHomeTemplateComponent component) {
        super(component);
    }
}
