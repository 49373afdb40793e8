/*
 * A password-entry screen for the phone number passed to newInstance. Login sends phone and
 * password to a ResetPasswordPresenter; the forgot-password link asks first and then asks the
 * presenter to send a message to the phone. The presenter is built in onCreate with this fragment
 * as its LoginResultView and answers through the view methods here. Those show dialogs or open
 * ChecksumFragment or LoginMainFragment. inputTimes counts showNotice calls and survives
 * recreation through the saved state. A LoginRequest on the event bus, received between onStart
 * and onStop, logs the login time, saves the phone and opens the login page.
 */
package com.torlanix.module.login.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torlanix.module.base.ui.AnimationInputLayout;
import com.torlanix.module.login.LoginResources;
import com.torlanix.module.login.callback.MessageCallback;
import com.torlanix.module.login.di.LoginInjector;
import com.torlanix.module.login.model.LoginRequest;
import com.torlanix.module.login.model.LoginResponse;
import com.torlanix.module.login.base.LoginPage;
import com.torlanix.module.login.presenter.ResetPasswordPresenter;
import com.torlanix.module.login.util.AlertDialogHelper;
import com.torlanix.module.login.util.UiUtils;
import com.torlanix.module.login.view.LoginResultView;

public class LoginTrackerHelper extends BaseLoginFragment implements LoginResultView, LoginPage<LoginResponse> {

    /**
     * Package-private so PasswordFragmentAccessor can write them; they must be set before
     * onCreate, where their values are handed to the presenter.
     */
    int sourceType;
    boolean autoLogin;
    private AnimationInputLayout passwordInput;
    private Button disabledButton;
    private Button loginButton;
    private String cellPhone;
    private MessageCallback presenter;
    /**
     * Counts the showNotice calls since this fragment was first created; it starts at 0 and is
     * raised before use, so the first notice reports 1.
     */
    private int inputTimes = 0;

    /**
     * The phone is stored in the arguments Bundle under the key loadArguments reads, so it is
     * still there after recreation.
     */
    public static LoginTrackerHelper newInstance(String phone) {
        LoginTrackerHelper fragment = new LoginTrackerHelper();
        Bundle bundle = new Bundle();
        bundle.putString("loginCellPhone", phone);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Injection runs before super.onAttach in both overloads. The support library's
     * onAttach(Context) calls onAttach(Activity), so one attach can inject twice and still set
     * hostActivity here.
     */
    @Override
    public void onAttach(Activity activity) {
        LoginInjector.getInstance().getComponent().inject(this);
        super.onAttach(activity);
        this.hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        LoginInjector.getInstance().getComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
        // Must run after loadArguments and after onAttach, since the presenter takes hostActivity
        // and the accessor-set fields at construction.
        restoreState(savedInstanceState);
    }

    private void loadArguments() {
        // Assumes creation through newInstance so the arguments exist.
        this.cellPhone = this.getArguments().getString("loginCellPhone");
    }

    private void restoreState(Bundle savedInstanceState) {
        // On a first creation there is no saved state and the count stays 0. After a recreation
        // such as a rotation, a saved count of 2 is restored, so the next notice reports 3.
        if (savedInstanceState != null) {
            this.inputTimes = savedInstanceState.getInt("INPUT_TIMES");
        }

        // The presenter is built again on every onCreate, including after recreation.
        presenter = new ResetPasswordPresenter(hostActivity, sourceType, autoLogin, this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LoginResources.layout.login_password_fragment, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getMenuHelper().showBackArrow();
        getMenuHelper().resetActionBar();
        getMenuHelper().hideTitle();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getTracker().trackEvent(getString(LoginResources.string.ga_page_login_with_input_passwd));

        initViews(getView());
    }

    private void initViews(View view) {

        ((TextView) view.findViewById(LoginResources.id.id_layout_phone).findViewById(LoginResources.id.id_tv_phone_num)).setText(cellPhone);

        final TextView forgetPasswordView = (TextView) view.findViewById(LoginResources.id.id_tv_forget_passwd);
        passwordInput = (AnimationInputLayout) view.findViewById(LoginResources.id.id_et_passwd);
        passwordInput.showPassword();
        // Logs the eye tap, then toggles: a plain-text field is masked again, a masked field is
        // shown as plain text.
        passwordInput.setEyeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginTrackerHelper.this.getTracker().trackEventWithLabels(LoginTrackerHelper.this.getString(LoginResources.string.ga_event_category_login_reg),
                        LoginTrackerHelper.this.getString(LoginResources.string.ga_event_action_btn),
                        LoginTrackerHelper.this.getString(LoginResources.string.ga_lable_login_with_eye_icon));
                if (!passwordInput.isPasswordInputType()) {
                    passwordInput.showPassword();
                } else {
                    passwordInput.showPlainText();
                }
            }
        });
        passwordInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int i1, int i2) {
              // the login button is shown only once the password has at least 6 characters
              if(s.length()<6){
                disabledButton.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.GONE);
              }else{
                disabledButton.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
              }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Assigned after the watcher is attached; the watcher reads the buttons only on a text
        // change, after initViews has returned.
        loginButton = (Button) view.findViewById(LoginResources.id.id_btn_input_passwd);

        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginTrackerHelper.this.getTracker().trackEventWithLabels(LoginTrackerHelper.this.getString(LoginResources.string.ga_event_category_login_reg),
                        LoginTrackerHelper.this.getString(LoginResources.string.ga_event_action_btn), LoginTrackerHelper.this.getString(LoginResources.string.ga_label_forget_passwd));
                UiUtils.hideSoftInput(hostActivity, passwordInput);

                // The keyboard is hidden before the yes/no dialog opens.
                showForgetPasswordDialog(hostActivity.getString(LoginResources.string.login_password_forget_passwd_dialog_tip));
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginTrackerHelper.this.getTracker().trackEventWithLabels(LoginTrackerHelper.this.getString(LoginResources.string.ga_event_category_login_reg),
                        LoginTrackerHelper.this.getString(LoginResources.string.ga_event_action_btn), LoginTrackerHelper.this.getString(LoginResources.string.ga_lable_login));
                UiUtils.hideSoftInput(hostActivity, passwordInput);

                String password = passwordInput.getText();

                // The result comes back later through the LoginResultView methods, for example
                // showNotice or showVerifyResult.
                presenter.showDialog(cellPhone, password);

            }
        });

        // Initial state matches an empty field: login hidden, disabled button shown, until the
        // text reaches 6 characters.
        loginButton.setVisibility(View.GONE);

        disabledButton = (Button) view.findViewById(LoginResources.id.id_btn_disable);
        disabledButton.setVisibility(View.VISIBLE);
        disabledButton.setTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the unregister in onStop, so onEventMainThread only runs while the fragment
        // is started.
        getEventBus().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        passwordInput.showKeyboardDelayed();
    }

    @Override
    public void onPause() {
        super.onPause();

        passwordInput.hideKeyboard();
    }

    @Override
    public void onStop() {
        super.onStop();

        getEventBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The field is reset; the value saved in onSaveInstanceState is already a copy in the
        // Bundle and stays as it was.
        inputTimes = 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key must match the one restoreState reads.
        outState.putInt("INPUT_TIMES", inputTimes);
    }

    @Override
    public void showTerms(String terms) {
        AlertDialogHelper.showProcessConfirmDialog(hostActivity, "", terms,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null);
    }

    @Override
    public void finishFlow() {
        // The message is formatted with the phone number. One button only closes the dialog; the
        // other also goes to LoginMainFragment.
        AlertDialogHelper.showForgetPasswordDialog(hostActivity, "",
                this.getString(LoginResources.string.login_password_over_limits, this.cellPhone),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addFragment(LoginMainFragment.newInstance());
                    }
                });
    }

    @Override
    public void goBack() {
        // The error animation plays first; when it ends, a fixed password hint is shown in a
        // dialog that just closes.
        passwordInput.showErrorAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                AlertDialogHelper.showProcessConfirmDialog(hostActivity, "",
                        hostActivity.getString(LoginResources.string.login_password_input_password_hint),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null);
            }
        });
    }

    @Override
    public void showPhoneError(final String message) {
        // Same sequence as goBack, but with the message given by the caller.
        passwordInput.showErrorAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                AlertDialogHelper.showProcessConfirmDialog(hostActivity, "", message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null);
            }
        });
    }

    @Override
    public void showNotice(String message) {
        // The count is raised before the presenter sees it, so the third notice passes 3 together
        // with its message.
        ++inputTimes;
        presenter.showErrorCode(inputTimes, message);
    }

    public void showForgetPasswordDialog(String message) {

        // Yes closes the dialog and asks the presenter to send a message to cellPhone; no only
        // closes it.
        AlertDialogHelper.showYesNoDialog(hostActivity, message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        presenter.showMessage(cellPhone);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showVerifyResult(boolean isShowDialog, String code, boolean checksumEnabled, boolean overlimited) {
        // isShowDialog and code are not used; only checksumEnabled and overlimited are passed on,
        // with the fixed ResetPassword source and an empty last argument.
        addFragment(ChecksumFragment.newInstance(cellPhone, "ResetPassword", checksumEnabled, overlimited, ""));
    }

    public void startLoginFlow() {
        // The tracker's elapsed time is logged as the login time before the phone is saved.
        long milliSeconds = getTracker().getElapsedTime();
        getTracker().trackEventWithTime(
                getString(LoginResources.string.ga_event_category_login_reg),
                getString(LoginResources.string.ga_event_action_login_time),
                getString(LoginResources.string.ga_label_login_time),
                milliSeconds);

        // The phone is saved on the event bus before the login is closed.
        getEventBus().saveCellPhone(cellPhone);
        // This fragment is passed both as the fragment and as the LoginPage callback.
        getUserManager().showLoginFragmentWithCallback(this, this);
    }

    @Override
    public void showLoading() {
        getLoginHelper().showProgress();
    }

    @Override
    public void hideLoading() {
        getLoginHelper().hideProgress();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LoginRequest loginResult) {
        UiUtils.logDebug(" ---> onEventMainThread: " + this.getClass().getName());
        startLoginFlow();
    }
}
