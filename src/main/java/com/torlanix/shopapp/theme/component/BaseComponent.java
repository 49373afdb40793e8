/*
 * Holds one template component record for subclasses and derives a display code from it: the ad
 * code when it is not blank, otherwise the component name.
 */
package com.torlanix.shopapp.theme.component;

import com.torlanix.data.model.shopapp.home.ShopHomeTemplateComponent;
import com.torlanix.module.base.utils.StringUtils;

public abstract class BaseComponent {
    protected ShopHomeTemplateComponent component;

    public BaseComponent(ShopHomeTemplateComponent component) {
        this.component = component;
    }

    public String getComponentName() {
        return component.ComponentName;
    }

    public String getDisplayCode() {
        // When StringUtils.isBlank reports the ad code blank and the name is Grid, the result is
        // Grid.
        return !StringUtils.isBlank(component.AdCode) ? component.AdCode : getComponentName();
    }
}
