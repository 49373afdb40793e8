/*
 * Declares a host that accepts callbacks, each notified through a single no-argument onResult
 * method.
 */
package com.torlanix.module.base.callback;

public interface CallbackHost {

    void addCallback(Callback callback);

    interface Callback {
        void onResult();
    }
}
