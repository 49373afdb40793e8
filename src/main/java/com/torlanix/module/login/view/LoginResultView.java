/*
 * Callbacks for a verification result screen on top of LoadCallback: phone errors, a result dialog
 * with flags, notices, terms, and going back or finishing the flow.
 */
package com.torlanix.module.login.view;

import com.torlanix.module.login.callback2.LoadCallback;

public interface LoginResultView extends LoadCallback {
    void showPhoneError(String msg);

    void showVerifyResult(boolean showOnce, String msg, boolean isNegative, boolean isPositive);

    void showNotice(String msg);

    void goBack();

    void finishFlow();

    void showTerms(String msg);
}
