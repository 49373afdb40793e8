/*
 * Provides an init entry point whose body performs no work.
 */
package com.torlanix.hooks;

public class EmptyHooks {
    public static void init() {
        // do nothing
    }
}
