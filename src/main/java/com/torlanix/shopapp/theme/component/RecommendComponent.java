/*
 * Wraps a template component for RecommendViewModel and RecommendFactory; every method is
 * inherited unchanged.
 */
package com.torlanix.shopapp.theme.component;

import com.torlanix.data.model.shopapp.home.ShopHomeTemplateComponent;

public class RecommendComponent extends BaseComponent {


    public RecommendComponent(ShopHomeTemplateComponent component) {
        super(component);
    }
}
