/*
 * Validates a new password and, when it passes, submits it to TorlaNixApiClient. The
 * isResetPassword flag of openShopLogin decides whether it goes as a password reset or as the
 * final step of registration. Response codes are mapped to calls on the PhoneVerifyView. The
 * success code of each flow is handed to a LoginSyncHelper built in the constructor with the same
 * site and view. A rejected password never reaches the network and only shows a localized warning.
 */
package com.torlanix.module.login.presenter;

import android.content.Context;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.login.LoginResources;
import com.torlanix.module.login.callback.ShopCallback;
import com.torlanix.module.login.core.LoginSyncHelper;
import com.torlanix.module.login.model.RegistType;
import com.torlanix.module.login.view.PhoneVerifyView;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 設定密碼 Presenter.
 */
public class RegisterPasswordPresenter implements ShopCallback {

    private Context context;
    private PhoneVerifyView view;
    private LoginSyncHelper loginFlow;
    private int siteId;
    /**
     * Sent with both the reset and the register request as the device identifier.
     */
    private String deviceId;

    public RegisterPasswordPresenter(Context context, int siteId, String deviceId, boolean shouldShowWelcome, PhoneVerifyView view) {
        this.context = context;
        this.siteId = siteId;
        this.deviceId = deviceId;
        this.view = view;
        // The helper receives the same view instance as this presenter, together with the welcome
        // flag.
        loginFlow = new LoginSyncHelper(context, siteId, shouldShowWelcome, this.view);
    }

    @Override
    public void openShopLogin(String account, String password, boolean isResetPassword) {
        // Accepts 6 to 20 ASCII digits or letters and nothing else: "abc123" matches, "abc12" is
        // one character short, and "abc_123" fails on the underscore.
        Pattern pattern = Pattern.compile("[\\u0030-\\u0039\\u0041-\\u005A\\u0061-\\u007A]{6,20}");
        Matcher matcher = pattern.matcher(password);

        // matches() requires the whole password to fit the pattern, so a single extra symbol
        // anywhere rejects it.
        if (matcher.matches()) {

            // Each request's onError hides this indicator again.
            view.showLoading();

            // Both branches send the same arguments in the same order; they differ only in the
            // endpoint and in which handler reads the response.
            if (isResetPassword) {
                // 重設密碼
                TorlaNixApiClient.finishTorlaNixPasswordReset(account,
                        siteId,
                        password,
                        "AndroidApp",
                        "Mobile",
                        deviceId
                ).subscribeWith(new SafeSubscriber<LoginReturnCode>() {
                    @Override
                    public void onNext(LoginReturnCode returnCode) {
                        handleResetResult(returnCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideLoading();
                    }
                });
            } else {
                // 註冊
                TorlaNixApiClient.finishTorlaNixRegister(account,
                        siteId,
                        password,
                        "AndroidApp",
                        "Mobile",
                        deviceId
                ).subscribeWith(new SafeSubscriber<LoginReturnCode>() {
                    @Override
                    public void onNext(LoginReturnCode returnCode) {
                        handleRegisterResult(returnCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideLoading();
                    }
                });
            }
        } else {
            // The warning text is a string resource looked up through context.
            String message = context.getResources().getString(LoginResources.string.login_setting_passwd_error);
            view.showWarning(message);
        }
    }

    private void handleResetResult(LoginReturnCode returnCode) {
        // A null response, or a code other than the four listed, causes no view change.
        if (returnCode != null) {
            // Only API3161 continues into the login flow, tracked as TorlaNixReset; the other
            // codes pass the server's Message to a warning, a check-failed display or an overlay.
            if ("API3161".equals(returnCode.ReturnCode)) {
                this.loginFlow.track(RegistType.TorlaNixReset);
            } else if ("API3162".equals(returnCode.ReturnCode)) {
                this.view.showWarning(returnCode.Message);
            } else if ("API3163".equals(returnCode.ReturnCode)) {
                this.view.showCheckFailed(returnCode.Message);
            } else if ("API3169".equals(returnCode.ReturnCode)) {
                this.view.showOverlay(returnCode.Message);
            }
        }
    }

    private void handleRegisterResult(LoginReturnCode returnCode) {
        // Five codes are handled; a null response or any other code is ignored.
        if (returnCode != null) {
            // Only API3081 continues into the login flow, tracked as TorlaNixRegist; API3083 shows
            // its message as success, and the rest as a warning, a check failure or an overlay.
            if ("API3081".equals(returnCode.ReturnCode)) {
                this.loginFlow.track(RegistType.TorlaNixRegist);
            } else if ("API3082".equals(returnCode.ReturnCode)) {
                this.view.showWarning(returnCode.Message);
            } else if ("API3083".equals(returnCode.ReturnCode)) {
                this.view.showSuccess(returnCode.Message);
            } else if ("API3084".equals(returnCode.ReturnCode)) {
                this.view.showCheckFailed(returnCode.Message);
            } else if ("API3089".equals(returnCode.ReturnCode)) {
                this.view.showOverlay(returnCode.Message);
            }
        }
    }

}
