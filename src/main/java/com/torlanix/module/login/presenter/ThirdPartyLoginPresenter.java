/*
 * Handles login through a third-party source in two steps. checkThirdPartyLogin asks the server
 * for the registration status of the source kept in LoginFlowHolder and routes the reply to one of
 * the five ThirdPartyLoginCallback methods. loginWithThirdParty logs a member in by id and either
 * continues the login flow or reports the failure. Each step stores its callback in a field that
 * the private handlers read when the response arrives. Network errors from both requests hide
 * loading on the LoadCallback, which also backs the LoginSyncHelper created in the constructor.
 */
package com.torlanix.module.login.presenter;

import android.content.Context;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.data.model.login.LoginThirdPartyReturnCode;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.login.constants.AccessTokenApiKeys;
import com.torlanix.module.login.constants.AuthSessionApiKeys;
import com.torlanix.module.login.holder.LoginFlowHolder;
import com.torlanix.module.login.core.LoginSyncHelper;
import com.torlanix.module.login.callback2.LoadCallback;
import com.torlanix.module.login.model.RegistType;
import com.torlanix.retrofit.TorlaNixApiClient;

public class ThirdPartyLoginPresenter {

    private Context context;
    private int siteId;
    private LoadCallback loginView;
    /**
     * Most recent replies of the two requests, overwritten each time a response arrives.
     */
    private LoginThirdPartyReturnCode thirdPartyReturnCode;
    private LoginReturnCode returnCode;
    private LoginResultCallback loginCallback;
    private ThirdPartyLoginCallback thirdPartyCallback;
    private LoginSyncHelper loginFlow;
    private DisposableContainer disposables = new DisposableContainer();

    public interface ThirdPartyLoginCallback {

        void onNoThirdPartyToken();

        void onThirdPartySuccess(LoginThirdPartyReturnCode returnCode);

        void onThirdPartyBindRequired(LoginThirdPartyReturnCode returnCode);

        void onThirdPartyError(LoginThirdPartyReturnCode returnCode);

        void onThirdPartyFailure(LoginThirdPartyReturnCode returnCode);
    }

    public interface LoginResultCallback {

        void onLoginResult(LoginReturnCode returnCode);
    }

    /**
     * @param context             Context
     * @param siteId              SiteId
     * @param isShowWelcomeDialog 是否顯示歡迎詞
     * @param loginView           用來處理一般錯誤事件
     */
    public ThirdPartyLoginPresenter(Context context, int siteId, boolean isShowWelcomeDialog, LoadCallback loginView) {
        this.context = context;
        this.siteId = siteId;
        this.loginView = loginView;
        this.loginFlow = new LoginSyncHelper(this.context, this.siteId, isShowWelcomeDialog, this.loginView);
    }

    /**
     * 清除資源
     */
    public void dispose() {
        disposables.clear();
    }

    /**
     * 檢查使用者是否還有 Third Party Token，如果有，嘗試使用此 Token 登入；
     * 若無 Token or 使用 Token 登入失敗，則返回給外層 callback 檢查結果
     *
     * @param thirdPartyCallback 用來處理回傳結果
     */
    public void checkThirdPartyLogin(ThirdPartyLoginCallback thirdPartyCallback) {
        this.thirdPartyCallback = thirdPartyCallback;

        // A non-empty login source triggers the status request. An empty one reports
        // onNoThirdPartyToken at once, provided a callback was given.
        if (!LoginFlowHolder.getInstance().getLoginSource().isEmpty()) {
            this.thirdPartyCallback = thirdPartyCallback;
            TorlaNixApiClient.fetchThirdpartyRegisterStatus(
                    this.siteId,
                    LoginFlowHolder.getInstance().getLoginSource()
            ).subscribeWith(new SafeSubscriber<LoginThirdPartyReturnCode>() {
                @Override
                public void onNext(LoginThirdPartyReturnCode thirdPartyReturnCode) {
                    handleThirdPartyCode(thirdPartyReturnCode);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    onRequestError();
                }
            });
        } else {
            if (this.thirdPartyCallback != null) {
                this.thirdPartyCallback.onNoThirdPartyToken();
            }
        }
    }

    /**
     * 嘗試使用 Third Party Token 進行登入，在外層 callback 處理登入結果
     *
     * @param loginCallback  處理驗證結果的 callback
     * @param memberId       Third Party Token
     */
    public void loginWithThirdParty(String defaultGroupId, LoginResultCallback loginCallback, String memberId) {
        this.loginCallback = loginCallback;
        // defaultGroupId is sent as the last argument, after the two fixed client labels.
        TorlaNixApiClient.loginThirdpartyMember(
                memberId,
                this.siteId,
                "AndroidApp",
                "Mobile",
                defaultGroupId
        ).subscribeWith(new SafeSubscriber<LoginReturnCode>() {
            @Override
            public void onNext(LoginReturnCode returnCode) {
                handleLoginCode(returnCode);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onRequestError();
            }
        });
    }

    private void handleThirdPartyCode(LoginThirdPartyReturnCode thirdPartyReturnCode) {
        this.thirdPartyReturnCode = thirdPartyReturnCode;
        // Without a callback the reply is only stored.
        if (this.thirdPartyCallback != null) {
            // Codes are checked in order. Success and bind-required also need non-null data, while
            // apiTokenThree and apiTokenError are forwarded whatever the data. A success code with
            // null data therefore falls through to the remaining checks and is ignored unless it
            // equals one of the later keys.
            if (AccessTokenApiKeys.apiTokenOne.equals(this.thirdPartyReturnCode.getReturnCode()) && this.thirdPartyReturnCode.getData() != null) {
                this.thirdPartyCallback.onThirdPartySuccess(this.thirdPartyReturnCode);
            } else if (AccessTokenApiKeys.apiTokenTwo.equals(this.thirdPartyReturnCode.getReturnCode()) && this.thirdPartyReturnCode.getData() != null) {
                this.thirdPartyCallback.onThirdPartyBindRequired(this.thirdPartyReturnCode);
            } else if (AccessTokenApiKeys.apiTokenThree.equals(this.thirdPartyReturnCode.getReturnCode())) {
                this.thirdPartyCallback.onThirdPartyError(this.thirdPartyReturnCode);
            } else if (AccessTokenApiKeys.apiTokenError.equals(this.thirdPartyReturnCode.getReturnCode())) {
                this.thirdPartyCallback.onThirdPartyFailure(this.thirdPartyReturnCode);
            }
        }
    }

    private void handleLoginCode(LoginReturnCode loginReturnCode) {
        returnCode = loginReturnCode;
        // With no loginCallback neither branch runs, but the response is still stored in the
        // field.
        if (loginCallback != null) {
            // apiAuthOne continues through LoginSyncHelper, tracked as ThirdParty, without calling
            // loginCallback; only apiAuthError reaches the callback, and any other code is
            // dropped.
            if (AuthSessionApiKeys.apiAuthOne.equals(returnCode.ReturnCode)) {
                loginFlow.track(RegistType.ThirdParty);
            } else if (AuthSessionApiKeys.apiAuthError.equals(returnCode.ReturnCode)) {
                loginCallback.onLoginResult(returnCode);
            }
        }
    }

    /**
     * Shared failure path for both requests in this class.
     */
    private void onRequestError() {
        loginView.hideLoading();
    }
}
