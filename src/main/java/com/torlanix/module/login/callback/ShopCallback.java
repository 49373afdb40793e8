/*
 * Single-method callback taking a cellphone, a source string and a boolean flag.
 */
package com.torlanix.module.login.callback;

public interface ShopCallback {

    void openShopLogin(String cellphone, String source, boolean verifyFail);
}
