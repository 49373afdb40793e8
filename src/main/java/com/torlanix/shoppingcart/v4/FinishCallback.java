/*
 * Callback with no arguments, signalled when an operation has finished.
 */
package com.torlanix.shoppingcart.v4;

public interface FinishCallback {
    void onFinished();
}
