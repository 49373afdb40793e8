/*
 * A shop-account login screen: account and password fields, a login button and a forgot-password
 * link, all wired in onCreateView. A tap clears the login session and sends the field texts and
 * the bus's login type to the third-party register-status API. The request is tied to the fragment
 * with addDisposable. The return code picks one path: sync and track a third-party login, open
 * phone verification with the returned token, show a fixed wrong-password dialog, or show the
 * server message. A code matching none of them only hides the progress. sourceType and autoLogin
 * come from LoginSessionHelper and are read when a success response arrives.
 */
package com.torlanix.module.login.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torlanix.data.model.login.LoginThirdPartyReturnCode;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.ui.AnimationInputLayout;
import com.torlanix.module.login.LoginResources;
import com.torlanix.module.login.model.RegistType;
import com.torlanix.module.login.callback2.LoadCallback;
import com.torlanix.module.login.constants.LoginApiKeys;
import com.torlanix.module.login.di.LoginInjector;
import com.torlanix.module.login.core.LoginSyncHelper;
import com.torlanix.module.login.holder.LoginSessionHolder;
import com.torlanix.module.login.ui.LoginScrollView;
import com.torlanix.module.login.util.AlertDialogHelper;
import com.torlanix.module.login.util.UiUtils;
import com.torlanix.retrofit.TorlaNixApiClient;

public class LoginServiceHelper extends BaseLoginFragment {

    /**
     * Package-private for LoginSessionHelper; read only when LoginSyncHelper is built for a
     * success code, so values set any time before that take effect.
     */
    int sourceType;
    boolean autoLogin;
    private AnimationInputLayout accountInput;
    private AnimationInputLayout passwordInput;
    private Button loginButton;
    private LoginScrollView scrollView;


    @Override
    public void onAttach(Activity activity) {
        LoginInjector.getInstance().getComponent().inject(this);
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        LoginInjector.getInstance().getComponent().inject(this);
        super.onAttach(context);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LoginResources.layout.login_shopown_fragment,
                container, false);

        accountInput = (AnimationInputLayout) view.findViewById(LoginResources.id.login_ownshop_account);
        passwordInput = (AnimationInputLayout) view.findViewById(LoginResources.id.login_ownshop_password);
        // The password field starts masked.
        passwordInput.showPassword();
        loginButton = (Button) view.findViewById(LoginResources.id.login_ownshop_loginbtn);
        scrollView = (LoginScrollView) view.findViewById(LoginResources.id.login_ownshop_scrollview);

        // Any scroll hides the keyboard, whichever of the two fields has it.
        scrollView.setOnScrollListener(new LoginScrollView.ScrollListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                UiUtils.hideSoftInput(hostActivity, accountInput);
                UiUtils.hideSoftInput(hostActivity, passwordInput);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Progress is shown before the request and hidden as the first step of
                // handleResult.
                getLoginHelper().showProgress();
                // Session state is cleared before every attempt.
                LoginSessionHolder.getInstance().resetSession();
                // The request takes the raw field text and the shop id from the event bus. It is
                // tied to this fragment through addDisposable.
                addDisposable(TorlaNixApiClient.getThirdpartyMemberRegisterStatus(accountInput.getText(), passwordInput.getText(), getEventBus().getLoginType())
                        .subscribeWith(new SafeSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                // SafeSubscriber is untyped here, so each item is cast to the
                                // response type this API returns.
                                handleResult((LoginThirdPartyReturnCode) o);
                            }

                            public void handleResult(LoginThirdPartyReturnCode loginThirdPartyReturnCode) {
                                getLoginHelper().hideProgress();
                                // The constant is the receiver of equals, so a null return code
                                // matches no branch and falls through without an exception.
                                if (LoginApiKeys.apiLoginOne.equals(loginThirdPartyReturnCode.getReturnCode())) {
                                    // The sync helper gets its own loading callbacks, routed to
                                    // the same progress display as this screen.
                                    new LoginSyncHelper(getActivity(), sourceType, autoLogin, new LoadCallback() {
                                        @Override
                                        public void showLoading() {
                                            getLoginHelper().showProgress();
                                        }

                                        @Override
                                        public void hideLoading() {
                                            getLoginHelper().hideProgress();
                                        }
                                    }).track(RegistType.ThirdParty);
                                } else if (LoginApiKeys.apiLoginTwo.equals(loginThirdPartyReturnCode.getReturnCode())) {
                                    // The verification step receives only the token from the
                                    // response data.
                                    addFragment(ThirdPartyPhoneVerifyFragment.newInstance(loginThirdPartyReturnCode.getData().getToken()));
                                } else if (LoginApiKeys.apiLoginThree.equals(loginThirdPartyReturnCode.getReturnCode())) {
                                    // The OK listener does nothing further, so the user stays on
                                    // this screen and can try again.
                                    AlertDialogHelper.showOkDialog(getActivity(), getString(LoginResources.string.login_thirdparty_account_password_err),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            });
                                } else if (LoginApiKeys.apiLoginError.equals(loginThirdPartyReturnCode.getReturnCode())) {
                                    // For the error code the server's own message is shown.
                                    AlertDialogHelper.showOkOnlyDialog(getActivity(), loginThirdPartyReturnCode.getMessage(),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            });

                                }

                            }
                        }));
            }
        });
        // The forgot-password link only shows an informational dialog; it does not navigate.
        view.findViewById(LoginResources.id.id_login_ownshop_forgetpassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogHelper.showAlertDialog(getActivity(), "", getString(LoginResources.string.login_thirdparty_forget_password),
                        getString(LoginResources.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, "", null, null);
            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Unlike the password screens, this one shows the title and hides the back arrow.
        getMenuHelper().resetActionBar();
        getMenuHelper().showTitle();
        getMenuHelper().hideBackArrow();
    }
}
