/*
 * Adds retry-verify, timeout and retry prompts on top of the ChecksumPresenterView callbacks.
 */
package com.torlanix.module.login.view;

import com.torlanix.module.login.callback.CellphoneCallback;

public interface ChecksumActions extends ChecksumPresenterView {

    void retryVerify(String cellphone, CellphoneCallback callbackResponse);

    void showTimeout(String msg);

    void showRetry();

}
