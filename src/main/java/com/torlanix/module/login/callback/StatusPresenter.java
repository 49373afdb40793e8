package com.torlanix.module.login.callback;

/**
 * Asks the server which verification ways (such as dialing) are open for a cellphone number.
 */
public interface StatusPresenter {

    void submitCode(String cellPhone);
}
