/*
 * Wraps a template component for TabViewModel; all behaviour comes from the base class.
 */
package com.torlanix.shopapp.theme.component;

import com.torlanix.data.model.shopapp.home.ShopHomeTemplateComponent;

public class TabComponent extends BaseComponent {


    public TabComponent(ShopHomeTemplateComponent component) {
        super(component);
    }
}
