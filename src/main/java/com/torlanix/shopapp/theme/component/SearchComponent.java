/*
 * Wraps a template component for SearchViewModel and SearchFactory, inheriting all behaviour.
 */
package com.torlanix.shopapp.theme.component;

import com.torlanix.data.model.shopapp.home.ShopHomeTemplateComponent;

public class SearchComponent extends BaseComponent {


    public SearchComponent(ShopHomeTemplateComponent component) {
        super(component);
    }
}
