/*
 * Two callbacks, carrying no data, signalling a detail shown or hidden.
 */
package com.torlanix.infomodule.detail;

public interface DetailLoadListener {

    void onShown();

    void onHidden();
}
