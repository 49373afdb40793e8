/*
 * Contract all twelve view models here implement, raw-typed: display item, component, title and
 * fixed view-type code.
 */
package com.torlanix.shopapp.theme.model;

import com.torlanix.ab.display.DisplayItem;
import com.torlanix.shopapp.theme.component.BaseComponent;

public interface ThemeItem<T1 extends DisplayItem, T2 extends BaseComponent> {

    T1 getProductItem();

    T2 getComponentModel();

    String getTitle();

    int getViewType();

}
