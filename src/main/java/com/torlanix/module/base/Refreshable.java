/*
 * Single-method contract: implementers do their refresh work when refresh is called.
 */
package com.torlanix.module.base;

public interface Refreshable {
    public void refresh();
}
