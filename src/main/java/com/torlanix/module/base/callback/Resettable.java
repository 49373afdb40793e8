/*
 * Contract for an object that can return itself to a reset state.
 */
package com.torlanix.module.base.callback;

public interface Resettable {
    void reset();
}
