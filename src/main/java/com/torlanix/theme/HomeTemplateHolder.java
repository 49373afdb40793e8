/*
 * Mutable holder for a single ShopHomeTemplate; getTemplate returns null until setTemplate runs,
 * and each later call replaces the stored template.
 */
package com.torlanix.theme;

import com.torlanix.data.model.shopapp.home.ShopHomeTemplate;

public class HomeTemplateHolder {
    private ShopHomeTemplate template;

    public void setTemplate(ShopHomeTemplate template) {
        this.template = template;
    }

    public ShopHomeTemplate getTemplate() {
        return template;
    }
}
