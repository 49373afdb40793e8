/*
 * Extends LoadCallback with four message callbacks: warning, success, overlay and failed check.
 */
package com.torlanix.module.login.view;

import com.torlanix.module.login.callback2.LoadCallback;

public interface PhoneVerifyView extends LoadCallback {
    void showWarning(String msg);

    void showSuccess(String msg);

    void showOverlay(String msg);

    void showCheckFailed(String msg);
}
