/*
 * Drives two server requests for a LoginResultView through the MessageCallback methods.
 * showMessage requests a password reset for an account and, on the matching codes, follows up with
 * a phone dial verification status query. showDialog logs the member in with the entered password.
 * Login type, and for the login also the redirect URL, come from the LoginFlowHolder singleton.
 * The resetRequested and needsVerification flags are set along the way and passed to
 * showVerifyResult, so their values depend on which calls ran before. A successful login goes to
 * LoginSyncHelper, tracked as TorlaNixLogin.
 */
package com.torlanix.module.login.presenter;

import android.content.Context;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.login.callback.MessageCallback;
import com.torlanix.module.login.holder.LoginFlowHolder;
import com.torlanix.module.login.core.LoginSyncHelper;
import com.torlanix.module.login.model.RegistType;
import com.torlanix.module.login.util.StringUtils;
import com.torlanix.module.login.view.LoginResultView;
import com.torlanix.retrofit.TorlaNixApiClient;

/**
 * 重設密碼 Presenter.
 */
public class ResetPasswordPresenter implements MessageCallback {

    private Context context;
    private LoginResultView view;
    private LoginSyncHelper loginFlow;
    /**
     * True after showMessage and false after showDialog; passed to the view together with the
     * verification status.
     */
    private boolean resetRequested;
    /**
     * Set to true by response API3154 and not cleared anywhere here, so it stays true for later
     * status queries on the same presenter.
     */
    private boolean needsVerification;
    /**
     * Threshold for showErrorCode: a code of 4 shows the message as a phone error, while 5 or 7
     * finish the flow.
     */
    private final int maxAttempts = 5;
    /**
     * Page name sent with the verification status query.
     */
    private final String pageName = "ResetPassword";

    public ResetPasswordPresenter(Context context, int siteId, boolean isShowWelComeMessage, final LoginResultView view) {
        this.context = context;
        this.view = view;
        this.loginFlow = new LoginSyncHelper(context, siteId, isShowWelComeMessage, this.view);
    }

    @Override
    public void showDialog(String account, String password) {

        this.view.showLoading();

        // Cleared before the blank check, so the back navigation below also leaves the flag false.
        this.resetRequested = false;

        // A blank password hides loading and goes back without sending any request.
        if (StringUtils.isBlank(password)) {
            this.view.hideLoading();
            this.view.goBack();
        } else {
            this.sendResetRequest(account, password);
        }
    }

    @Override
    public void showErrorCode(int code, String message) {
        this.view.hideLoading();
        if (code >= this.maxAttempts) {
            this.view.finishFlow();
        } else {
            this.view.showPhoneError(message);
        }
    }

    @Override
    public void showMessage(String account) {

        this.view.showLoading();

        this.resetRequested = true;

        // Sends the account with the holder's current login type; the reply is routed by
        // handleVerifyResult.
        TorlaNixApiClient.requestTorlaNixPasswordReset(account, LoginFlowHolder.getInstance().getLoginType())
                .subscribeWith(new SafeSubscriber<LoginReturnCode>() {
                    @Override
                    public void onNext(LoginReturnCode returnCode) {
                        handleVerifyResult(returnCode);
                    }
                });
    }

    private void showMessage2(String message) {
        this.view.hideLoading();
        this.view.showNotice(message);
    }

    private void showServerMessage(String message) {
        this.view.hideLoading();
    }

    private void sendResetRequest(String account, String password) {
        // Sends a member login with the entered password, the holder's login type and redirect
        // URL; the reply goes to handleResetError.
        TorlaNixApiClient.loginTorlaNixMember(
                account,
                password,
                LoginFlowHolder.getInstance().getLoginType(),
                "AndroidApp",
                "Mobile",
                LoginFlowHolder.getInstance().getRedirectUrl()
        ).subscribeWith(new SafeSubscriber<LoginReturnCode>() {
            @Override
            public void onNext(LoginReturnCode returnCode) {
                handleResetError(returnCode);
            }
        });
    }

    private void handleVerifyResult(LoginReturnCode returnCode) {
        if (returnCode != null) {
            // API3151 and API3154 both query the verification status, and API3154 also marks that
            // verification is needed; API3159 hides loading and shows the terms text.
            if ("API3151".equals(returnCode.ReturnCode)) {
                this.requestResetStatus();
            } else if ("API3152".equals(returnCode.ReturnCode)) {
                // 無需處理
            } else if ("API3154".equals(returnCode.ReturnCode)) {
                this.needsVerification = true;
                this.requestResetStatus();
            } else if ("API3159".equals(returnCode.ReturnCode)) {
                this.view.hideLoading();
                this.view.showTerms(returnCode.Message);
            }
        }
    }

    private void requestResetStatus() {
        TorlaNixApiClient.fetchPhoneDialVerifyStatus(this.pageName)
                .subscribeWith(new SafeSubscriber<LoginReturnCode>() {
                    @Override
                    public void onNext(LoginReturnCode returnCode) {
                        handleResetStatus(returnCode);
                    }
                });
    }

    private void handleResetStatus(LoginReturnCode returnCode) {
        if (returnCode != null) {
            // Loading is hidden for any non-null response, including one whose code matches none
            // of the three below.
            this.view.hideLoading();
            // API3041 and API3042 both call showVerifyResult and differ only in the first
            // argument, true or false, passed along with Data and both flags.
            if ("API3041".equals(returnCode.ReturnCode)) {
                this.view.showVerifyResult(true, returnCode.Data, this.resetRequested, this.needsVerification);
            } else if ("API3042".equals(returnCode.ReturnCode)) {
                this.view.showVerifyResult(false, returnCode.Data, this.resetRequested, this.needsVerification);
            } else if ("API3049".equals(returnCode.ReturnCode)) {
                this.view.showTerms(returnCode.Message);
            }
        }
    }

    private void handleResetError(LoginReturnCode returnCode) {
        if (returnCode != null) {
            // API3091 goes through goBackToLogin, which hides loading and then shows it again
            // before tracking; API3092 shows the message as a notice.
            if ("API3091".equals(returnCode.ReturnCode)) {
                goBackToLogin();
            } else if ("API3092".equals(returnCode.ReturnCode)) {
                showMessage2(returnCode.Message);
            } else if ("API3099".equals(returnCode.ReturnCode)) {
                this.showServerMessage(returnCode.Message);
            }
        }
    }

    private void goBackToLogin() {
        view.hideLoading();
        this.navigateToLogin();
    }

    private void navigateToLogin() {
        // 跳轉登入頁
        this.view.showLoading();
        this.loginFlow.track(RegistType.TorlaNixLogin);
    }
}
