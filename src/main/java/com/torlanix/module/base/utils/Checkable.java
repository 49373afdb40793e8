/*
 * Lets an object report whether it is checked.
 */
package com.torlanix.module.base.utils;

public interface Checkable {

    boolean isChecked();
}
