/*
 * Wraps a template component for HotSaleRankingViewModel; every method comes from the base class.
 */
package com.torlanix.shopapp.theme.component;

import com.torlanix.data.model.shopapp.home.ShopHomeTemplateComponent;

public class BannerComponent extends BaseComponent {


    public BannerComponent(ShopHomeTemplateComponent component) {
        super(component);
    }
}
