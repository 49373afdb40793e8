/*
 * Sends the credentials a checksum screen collects through one ThirdPartyLoginApi call and turns
 * the returned code into a ChecksumView action. The three CredentialCallback methods all lead to
 * requestLogin, which adds its subscription to the caller's DisposableContainer and picks a
 * response handler by the runtime type of loginType. Every handler hides loading first; the codes
 * that hand off to LoginSyncHelper.track show it again so it stays up during tracking. Unmatched
 * codes make no further view call.
 */
package com.torlanix.module.login.presenter;

import android.content.Context;

import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.base.retrofit.DisposableContainer;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.login.LoginResources;
import com.torlanix.module.login.api.ThirdPartyLoginApi;
import com.torlanix.module.login.api.impl.FacebookLoginApi;
import com.torlanix.module.login.api.impl.MemberLoginApi;
import com.torlanix.module.login.api.impl.MemberSignUpApi;
import com.torlanix.module.login.api.impl.StandardLoginApi;
import com.torlanix.module.login.api.impl.ThirdPartyBindApi;
import com.torlanix.module.login.api.impl.ThirdPartySignUpApi;
import com.torlanix.module.login.callback.CredentialCallback;
import com.torlanix.module.login.constants.ChecksumApiKeys;
import com.torlanix.module.login.constants.RegisterApiKeys;
import com.torlanix.module.login.core.LoginSyncHelper;
import com.torlanix.module.login.model.RegistType;
import com.torlanix.module.login.fragment.ThirdPartyAuthLoginRequest;
import com.torlanix.module.login.fragment.ThirdPartyFullLoginRequest;
import com.torlanix.module.login.fragment.ThirdPartyLoginRequest;
import com.torlanix.module.login.util.StringUtils;
import com.torlanix.module.login.view.ChecksumView;

public class ChecksumLoginPresenter implements CredentialCallback {

    protected Context context;

    protected ChecksumView view;

    protected ThirdPartyLoginApi loginType;

    protected DisposableContainer apiClient = new DisposableContainer();

    private LoginSyncHelper loginTracker;

    public ChecksumLoginPresenter(Context context, int shopId, boolean isFromShop, ChecksumView view, ThirdPartyLoginApi loginType, DisposableContainer apiClient) {

        this.context = context;
        this.view = view;
        this.loginType = loginType;
        // Replaces the container created at the field, so every request from requestLogin lands in
        // the caller's container; a null argument fails only at the first request.
        this.apiClient = apiClient;

        loginTracker = new LoginSyncHelper(context, shopId, isFromShop, view);
    }

    @Override
    public void submitChecksum(String cellPhone, String account, String password) {

        view.showLoading();

        // A blank first argument shows the input hint and sends no request. Loading, already
        // shown, is hidden on this path.
        if (StringUtils.isBlank(cellPhone)) {
            view.hideLoading();
            view.showConfirmDialog(context.getResources().getString(LoginResources.string.login_checksum_input_hint));

        } else {
            requestLogin(cellPhone, account, password);
        }
    }

    /**
     * Passes password before account to loginWithThirdParty, the reverse of this method's own
     * order; for example submitLogin("a", "p") ends as loginWithThirdParty("a", "p", "").
     */
    private void requestLogin(String cellPhone, String account, String password) {
        apiClient.add(loginType.loginWithThirdParty(cellPhone, password, account).subscribeWith(new SafeSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((LoginReturnCode) o);
            }

            // Each login API type answers with its own set of return codes
            public void handleResult(LoginReturnCode data) {

                // The instanceof checks run top to bottom and the first match wins, so if one of
                // these types extends another, moving a branch changes which handler runs; a type
                // that matches none gets no handler.
                if (loginType instanceof FacebookLoginApi) {

                    handleChecksumCode(data);

                } else if (loginType instanceof MemberLoginApi) {

                    handleFacebookRegister(data);

                } else if (loginType instanceof MemberSignUpApi) {

                    handleFacebookRegisterCode(data);

                } else if (loginType instanceof StandardLoginApi) {

                    handleChecksumCode(data);

                } else if (loginType instanceof ThirdPartySignUpApi) {

                    handleVerifyCode(data);

                } else if (loginType instanceof ThirdPartyBindApi) {

                    handleDialCode(data);

                } else if (loginType instanceof ThirdPartyAuthLoginRequest) {

                    handleChecksumCode(data);

                } else if (loginType instanceof ThirdPartyFullLoginRequest) {

                    handleThirdPartyCode(data);

                } else if (loginType instanceof ThirdPartyLoginRequest) {

                    handleThirdPartyResult(data);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.hideLoading();
            }
        }));

    }

    /**
     * Unlike the other two callbacks this shows no loading; disableResend runs right after
     * requestLogin returns, whatever the later response.
     */
    @Override
    public void submitLogin(String account, String password) {

        requestLogin(account, "", password);
        view.disableResend();
    }

    /**
     * requestLogin(cellPhone, "", facebookId) reaches the API as loginWithThirdParty(cellPhone,
     * facebookId, ""), so the facebook id takes the password position.
     */
    @Override
    public void resendChecksum(String cellPhone, String facebookId) {

        view.showLoading();

        requestLogin(cellPhone, "", facebookId);
    }

    /**
     * Used for ThirdPartyLoginRequest and keyed by RegisterApiKeys; the One code shows loading
     * again after hiding it, so it stays up while loginTracker tracks RegistType.ThirdParty.
     */
    private void handleThirdPartyResult(LoginReturnCode resultCode) {

        view.hideLoading();

        if (resultCode == null)
            return;

        if (RegisterApiKeys.apiRegisterOne.equals(resultCode.ReturnCode)) {
            view.showLoading();
            loginTracker.track(RegistType.ThirdParty);


        } else if (RegisterApiKeys.apiRegisterTwo.equals(resultCode.ReturnCode)) {
            view.showRetryDialog(resultCode.Message);

        } else if (RegisterApiKeys.apiRegisterThree.equals(resultCode.ReturnCode)) {
            view.goToPhoneVerify();

        } else if (RegisterApiKeys.apiRegisterFour.equals(resultCode.ReturnCode)) {
            view.showRetryNavigateDialog(resultCode.Message);

        } else if (RegisterApiKeys.apiRegisterError.equals(resultCode.ReturnCode)) {
            view.showInfoDialog(resultCode.Message);

        }
    }

    /**
     * Used for ThirdPartyFullLoginRequest; same shape as handleThirdPartyResult but keyed by
     * ChecksumApiKeys, with Verify giving a confirm dialog and Next an error-retry dialog in place
     * of the two retry dialogs.
     */
    private void handleThirdPartyCode(LoginReturnCode resultCode) {

        view.hideLoading();

        if (ChecksumApiKeys.apiChecksumResend.equals(resultCode.ReturnCode)) {
            view.showLoading();
            loginTracker.track(RegistType.ThirdParty);

        } else if (ChecksumApiKeys.apiChecksumVerify.equals(resultCode.ReturnCode)) {
            view.showConfirmDialog(resultCode.Message);

        } else if (ChecksumApiKeys.apiChecksumDial.equals(resultCode.ReturnCode)) {
            view.goToPhoneVerify();

        } else if (ChecksumApiKeys.apiChecksumNext.equals(resultCode.ReturnCode)) {
            view.showErrorRetryDialog(resultCode.Message);

        } else if (ChecksumApiKeys.apiChecksumError.equals(resultCode.ReturnCode)) {
            view.showInfoDialog(resultCode.Message);

        }
    }

    /**
     * Used for MemberLoginApi; its codes map to the same view calls as handleThirdPartyCode, with
     * API3121 tracking RegistType.FacebookRegist.
     */
    private void handleFacebookRegister(LoginReturnCode resultCode) {

        view.hideLoading();

        if (resultCode == null) return;
        if ("API3121".equals(resultCode.ReturnCode)) {
            view.showLoading();
            loginTracker.track(RegistType.FacebookRegist);

        } else if ("API3122".equals(resultCode.ReturnCode)) {
            view.showConfirmDialog(resultCode.Message);

        } else if ("API3123".equals(resultCode.ReturnCode)) {
            view.goToPhoneVerify();

        } else if ("API3124".equals(resultCode.ReturnCode)) {
            view.showErrorRetryDialog(resultCode.Message);

        } else if ("API3129".equals(resultCode.ReturnCode)) {
            view.showInfoDialog(resultCode.Message);
        }
    }

    /**
     * Used for MemberSignUpApi; same view calls as handleThirdPartyResult, except that API3131
     * tracks RegistType.FacebookRegist rather than ThirdParty.
     */
    private void handleFacebookRegisterCode(LoginReturnCode resultCode) {

        view.hideLoading();

        if (resultCode == null) return;

        if ("API3131".equals(resultCode.ReturnCode)) {
            view.showLoading();
            loginTracker.track(RegistType.FacebookRegist);

        } else if ("API3132".equals(resultCode.ReturnCode)) {
            view.showRetryDialog(resultCode.Message);

        } else if ("API3133".equals(resultCode.ReturnCode)) {
            view.goToPhoneVerify();

        } else if ("API3134".equals(resultCode.ReturnCode)) {
            view.showRetryNavigateDialog(resultCode.Message);

        } else if ("API3139".equals(resultCode.ReturnCode)) {
            view.showInfoDialog(resultCode.Message);
        }
    }

    /**
     * Used for ThirdPartySignUpApi; API3061 moves on with goToNextStep and no tracking, while
     * API3063 and API3064 choose between showDialogAndGoBack and showBackDialog.
     */
    private void handleVerifyCode(LoginReturnCode resultCode) {

        view.hideLoading();

        if (resultCode == null) return;

        if ("API3061".equals(resultCode.ReturnCode)) {
            view.goToNextStep();

        } else if ("API3062".equals(resultCode.ReturnCode)) {
            view.showConfirmDialog(resultCode.Message);

        } else if ("API3063".equals(resultCode.ReturnCode)) {
            view.showDialogAndGoBack(resultCode.Message);

        } else if ("API3064".equals(resultCode.ReturnCode)) {
            view.showBackDialog(resultCode.Message);

        } else if ("API3069".equals(resultCode.ReturnCode)) {
            view.showInfoDialog(resultCode.Message);
        }
    }

    /**
     * Shared by FacebookLoginApi, StandardLoginApi and ThirdPartyAuthLoginRequest; it is the only
     * handler here with neither a tracking nor a next-step path.
     */
    private void handleChecksumCode(LoginReturnCode resultCode) {

        view.hideLoading();

        if (resultCode == null) {
            return;
        }

        if ("API3051".equals(resultCode.ReturnCode)) {
            // API3051 needs no action

        } else if ("API3052".equals(resultCode.ReturnCode)) {
            view.showOverLimitDialog(resultCode.Message);

        } else if ("API3053".equals(resultCode.ReturnCode)) {
            view.showDialogAndGoBack(resultCode.Message);

        } else if ("API3059".equals(resultCode.ReturnCode)) {
            view.showInfoDialog(resultCode.Message);
        }
    }

    /**
     * Used for ThirdPartyBindApi; API3073 and API3074 share one branch, and API3071 goes straight
     * to goToNextStep.
     */
    private void handleDialCode(LoginReturnCode resultCode) {

        view.hideLoading();

        if (resultCode == null) return;

        if ("API3071".equals(resultCode.ReturnCode)) {
            view.goToNextStep();

        } else if ("API3072".equals(resultCode.ReturnCode)) {
            view.showRetryDialog(resultCode.Message);

        } else if ("API3073".equals(resultCode.ReturnCode)
            || "API3074".equals(resultCode.ReturnCode)) {
            view.showDialogAndGoBack(resultCode.Message);

        } else if ("API3079".equals(resultCode.ReturnCode)) {
            view.showInfoDialog(resultCode.Message);
        }
    }
}
