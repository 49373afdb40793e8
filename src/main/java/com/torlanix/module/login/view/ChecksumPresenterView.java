/*
 * Callbacks a checksum presenter drives on top of LoadCallback: a failure dialog, SMS-limit state
 * per cellphone, starting or resending verification with a CellphoneCallback, and phone-verify
 * navigation.
 */
package com.torlanix.module.login.view;

import com.torlanix.module.login.callback2.LoadCallback;
import com.torlanix.module.login.callback.CellphoneCallback;

public interface ChecksumPresenterView extends LoadCallback {

    void showFailDialog(String msg);

    void setSmsLimit(String cellphone, boolean isCountdown);

    void startVerify(String cellphone, CellphoneCallback callbackResponse);

    void resendVerify(String cellphone, CellphoneCallback callbackResponse);

    void showPhoneVerify();
}
