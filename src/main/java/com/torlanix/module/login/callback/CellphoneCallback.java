/*
 * Single-method callback that CellphoneLoginPresenter implements to receive a cellphone number.
 */
package com.torlanix.module.login.callback;

public interface CellphoneCallback {

    void submitCellphone(String cellphone);
}
