/*
 * Callback with three ways to pass a message on: plain, with a title, or with an int type.
 */
package com.torlanix.module.login.callback;

public interface MessageCallback {

    void showMessage(String message);

    void showDialog(String title, String message);

    void showErrorCode(int type,String message);
}
