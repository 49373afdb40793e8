/*
 * Supplies a text label on demand; MenuItemLogin reads its label through it.
 */
package com.torlanix.module.base.menu;

public interface LabelProvider {

    String getLabel();
}
