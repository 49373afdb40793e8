/*
 * Drives the cellphone step of login: it checks the number's format, sends it through the injected
 * LoginApi and turns each returned code into a call on ChecksumPresenterView. Requests from
 * loginWithCode, registerWithCode and submitCellphone are added to one DisposableContainer that
 * dispose clears. Each response is cast to LoginReturnCode and sent to a private handler chosen by
 * the calling method or by the LoginApi subclass. LoginSessionHolder and LoginFlowHolder
 * singletons supply session state, the login type, account id and redirect URL.
 */
package com.torlanix.module.login.presenter;

import android.content.Context;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.login.LoginResources;
import com.torlanix.module.login.api.LoginApi;
import com.torlanix.module.login.api.impl.AccountTokenLoginApi;
import com.torlanix.module.login.api.impl.GuestLoginApi;
import com.torlanix.module.login.callback.CellphoneCallback;
import com.torlanix.module.login.core.LoginSyncHelper;
import com.torlanix.module.login.holder.LoginFlowHolder;
import com.torlanix.module.login.holder.LoginSessionHolder;
import com.torlanix.module.login.model.RegistType;
import com.torlanix.module.login.util.StringUtils;
import com.torlanix.module.login.view.ChecksumActions;
import com.torlanix.module.login.view.ChecksumPresenterView;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.regex.Pattern;

public class CellphoneLoginPresenter implements CellphoneCallback {

    private Context context;

    private ChecksumPresenterView view;

    private LoginApi mApiService;

    private DisposableContainer apiClient = new DisposableContainer();

    private LoginSyncHelper loginTracker;

    public CellphoneLoginPresenter(Context context, int shopId, boolean isFromShop, ChecksumPresenterView view, LoginApi apiService) {
        this.context = context;
        this.view = view;
        this.mApiService = apiService;

        // Built once here with the shop id and source flag; handleFacebookLogin reuses it to track
        // a Facebook login.
        loginTracker = new LoginSyncHelper(context, shopId, isFromShop, view);
    }

    public void dispose() {
        apiClient.clear();
    }

    /**
     * A valid number goes to verification when LoginSessionHolder reports a logged-in session,
     * otherwise to loginWithCode when a social link exists; an invalid number hides loading and
     * asks the view to retry with the format error tip, passing this presenter as callback.
     */
    public void login(String cellphone) {

        view.showLoading();

        if (isValidCellphone(cellphone)) {

            if (LoginSessionHolder.getInstance().isLoggedIn()) {

                view.startVerify(context.getResources().getString(LoginResources.string.login_fb_next_tip), this);

            } else if (LoginSessionHolder.getInstance().isSocialLinked()) {

                loginWithCode(cellphone);
            }
        } else {
            view.hideLoading();
            view.resendVerify(context.getResources().getString(LoginResources.string.login_main_cellphone_format_error_tip), this);
        }
    }

    private boolean isValidCellphone(String cellphone) {
        if (StringUtils.isBlank(cellphone)) {
            return false;
        }
        // Ten digits starting with 09
        Pattern pattern = Pattern.compile("09\\d{8}");
        // matches() requires the whole string to fit, so "0912345678" passes while "912345678" or
        // "0912-345678" fail, and \d here accepts ASCII digits only.
        return pattern.matcher(cellphone).matches();
    }

    public void loginWithCode(String cellphone) {

        view.showLoading();

        // The cast in onNext throws ClassCastException if the stream emits any other type; a
        // successful answer is handled by handleVerifyCode.
        apiClient.add(mApiService.loginWithCode(cellphone, LoginFlowHolder.getInstance().getLoginType()).subscribeWith(new SafeSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((LoginReturnCode) o);
            }

            public void handleResult(LoginReturnCode data) {
                handleVerifyCode(data);
            }
        }));
    }

    /**
     * Sends the same loginWithCode request as loginWithCode but routes the answer to
     * handleLoginCode, which can start a second, Facebook member login request.
     */
    public void registerWithCode(String cellphone) {

        view.showLoading();

        apiClient.add(mApiService.loginWithCode(cellphone, LoginFlowHolder.getInstance().getLoginType()).subscribeWith(new SafeSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((LoginReturnCode) o);
            }

            public void handleResult(LoginReturnCode data) {
                handleLoginCode(data);
            }
        }));
    }

    @Override
    public void submitCellphone(String cellphone) {

        view.showLoading();

        apiClient.add(mApiService.loginWithAccount(cellphone, LoginFlowHolder.getInstance().getLoginType()).subscribeWith(new SafeSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((LoginReturnCode) o);
            }

            public void handleResult(LoginReturnCode data) {
                // The handler is picked by the runtime type of mApiService: GuestLoginApi answers
                // go to handleSocialCode, every other LoginApi to handleRegisterCode.
                if (mApiService instanceof GuestLoginApi) {
                    handleSocialCode(data);
                } else {
                    handleRegisterCode(data);
                }

            }
        }));
    }

    /**
     * Unlike the other handlers this does not hide loading first: API3141 keeps it shown while
     * loginTracker tracks a Facebook login, API3149 hides it and shows the message, and any other
     * code changes nothing.
     */
    private void handleFacebookLogin(LoginReturnCode resultCode) {

        if ("API3141".equals(resultCode.ReturnCode)) {

            loginTracker.track(RegistType.FacebookLogin);

        } else if ("API3149".equals(resultCode.ReturnCode)) {
            view.hideLoading();
            view.showFailDialog(resultCode.Message);

        }
    }

    /**
     * API3111 and API3114 both call setSmsLimit and differ only in the flag, false versus true;
     * the name passed is the AccountTokenLoginApi account name when that is the service, else the
     * literal "Register".
     */
    private void handleRegisterCode(LoginReturnCode resultCode) {

        view.hideLoading();

        if ("API3111".equals(resultCode.ReturnCode)) {
            if (mApiService instanceof AccountTokenLoginApi) {
                AccountTokenLoginApi api = (AccountTokenLoginApi) mApiService;
                view.setSmsLimit(api.getAccountName(), false);
            } else {
                view.setSmsLimit("Register", false);
            }

        } else if ("API3112".equals(resultCode.ReturnCode)) {
            view.resendVerify(resultCode.Message, this);

        } else if ("API3113".equals(resultCode.ReturnCode)) {
            view.showPhoneVerify();

        } else if ("API3114".equals(resultCode.ReturnCode)) {
            if (mApiService instanceof AccountTokenLoginApi) {
                AccountTokenLoginApi api = (AccountTokenLoginApi) mApiService;
                view.setSmsLimit(api.getAccountName(), true);
            } else {
                view.setSmsLimit("Register", true);
            }

        } else if ("API3119".equals(resultCode.ReturnCode)) {
            view.showFailDialog(resultCode.Message);

        }
    }

    /**
     * Only API3101 keeps loading shown, because it starts loginFacebookMember with the account id,
     * login type and redirect URL from LoginFlowHolder plus the fixed "AndroidApp" and "Mobile"
     * strings, and its answer goes to handleFacebookLogin.
     */
    private void handleLoginCode(LoginReturnCode resultCode) {

        if ("API3101".equals(resultCode.ReturnCode)) {

            TorlaNixApiClient.loginFacebookMember(LoginFlowHolder.getInstance().getAccountId(), LoginFlowHolder.getInstance().getLoginType(),
                    "AndroidApp", "Mobile", LoginFlowHolder.getInstance().getRedirectUrl())
                    .subscribeWith(new SafeSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleResult((LoginReturnCode) o);
                        }

                        public void handleResult(LoginReturnCode data) {

                            handleFacebookLogin(data);
                        }
                    });

        } else if ("API3102".equals(resultCode.ReturnCode)) {
            view.hideLoading();
            // The timeout prompt appears only when the view also implements ChecksumActions;
            // otherwise this code just hides loading.
            if (view instanceof ChecksumActions) {
                ((ChecksumActions) view).showTimeout("CellPhoneVerify");
            }

        } else if ("API3103".equals(resultCode.ReturnCode)) {
            view.hideLoading();
            if (view instanceof ChecksumActions) {
                ((ChecksumActions) view).showTimeout("Register");
            }

        } else if ("API3109".equals(resultCode.ReturnCode)) {
            view.hideLoading();
            view.showFailDialog(resultCode.Message);
        }
    }

    /**
     * API3022 and API3023 take the same path, both calling startVerify with the server message;
     * API3021's retry is skipped for views that do not implement ChecksumActions.
     */
    private void handleVerifyCode(LoginReturnCode resultCode) {

        view.hideLoading();

        if ("API3021".equals(resultCode.ReturnCode)) {
            if (view instanceof ChecksumActions) {
                ((ChecksumActions) view).showRetry();
            }

        } else if ("API3022".equals(resultCode.ReturnCode)) {
            view.startVerify(resultCode.Message, this);

        } else if ("API3023".equals(resultCode.ReturnCode)) {
            view.startVerify(resultCode.Message, this);

        } else if ("API3029".equals(resultCode.ReturnCode)) {
            view.showFailDialog(resultCode.Message);
        }
    }

    /**
     * Reached only for GuestLoginApi, so the SMS limit name is always "Register"; API3033 hands
     * the return code itself, not the message, to retryVerify.
     */
    private void handleSocialCode(LoginReturnCode resultCode) {

        view.hideLoading();

        if ("API3031".equals(resultCode.ReturnCode)) {
            view.setSmsLimit("Register", false);

        } else if ("API3032".equals(resultCode.ReturnCode)) {
            view.resendVerify(resultCode.Message, this);

        } else if ("API3033".equals(resultCode.ReturnCode)) {
            if (view instanceof ChecksumActions) {
                ((ChecksumActions) view).retryVerify(resultCode.ReturnCode, this);
            }

        } else if ("API3034".equals(resultCode.ReturnCode)) {
            view.setSmsLimit("Register", true);

        } else if ("API3039".equals(resultCode.ReturnCode)) {
            view.showFailDialog(resultCode.Message);
        }
    }
}
