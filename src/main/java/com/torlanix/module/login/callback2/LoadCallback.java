/*
 * Declares a callback pair for showing and hiding a loading indicator.
 */
package com.torlanix.module.login.callback2;

public interface LoadCallback {

    void showLoading();

    void hideLoading();
}
