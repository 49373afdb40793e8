/*
 * Contract for something that can report readiness and reload itself.
 */
package com.torlanix.module.base.callback;

public interface Reloadable {
    boolean isReady();

    void reload();
}
