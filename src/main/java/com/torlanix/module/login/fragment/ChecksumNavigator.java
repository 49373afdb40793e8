/*
 * A password-setting screen for the phone number and reset flag it gets through newInstance. The
 * finish button hands phone, password and flag to a RegisterPasswordPresenter, which is built in
 * onCreate with this fragment as its view. Its answers come back through the view methods here,
 * which show dialogs; confirming a success or a check-failed dialog moves on to LoginMainFragment.
 * Between onStart and onStop the fragment is registered on the event bus. A LoginRequest arriving
 * there logs the elapsed time, saves the phone on the bus and opens the login page with this
 * fragment as its callback.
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

import com.torlanix.module.base.ui.AnimationInputLayout;
import com.torlanix.module.login.LoginResources;
import com.torlanix.module.login.base.LoginPage;
import com.torlanix.module.login.callback.ShopCallback;
import com.torlanix.module.login.di.LoginInjector;
import com.torlanix.module.login.model.LoginRequest;
import com.torlanix.module.login.model.LoginResponse;
import com.torlanix.module.login.presenter.RegisterPasswordPresenter;
import com.torlanix.module.login.util.AlertDialogHelper;
import com.torlanix.module.login.util.UiUtils;
import com.torlanix.module.login.view.PhoneVerifyView;

public class ChecksumNavigator extends BaseLoginFragment implements PhoneVerifyView, LoginPage<LoginResponse> {
    /**
     * Package-private so SettingPasswordFragmentAccessor can write these three; they are only read
     * once, as constructor arguments of the presenter, so values set after onCreate never reach
     * it.
     */
    int sourceType;
    String phoneNumber;
    boolean autoLogin;
    private AnimationInputLayout passwordInput;
    private Button disabledButton;
    private Button finishButton;
    /**
     * Taken from the arguments, unlike phoneNumber; this is the number sent with the password and
     * saved on the event bus.
     */
    private String cellPhone;
    private boolean resetFlow;
    private ShopCallback presenter;

    /**
     * The values go into the arguments Bundle, which the framework keeps when it recreates the
     * fragment; the keys must match those read in initArguments.
     */
    public static ChecksumNavigator newInstance(String phone, boolean flow) {
        ChecksumNavigator fragment = new ChecksumNavigator();
        Bundle bundle = new Bundle();
        bundle.putString("loginCellPhone", phone);
        bundle.putBoolean("flowFromReset", flow);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Same double-injection path as the login step: onAttach(Context) leads here through the
     * support library, which sets hostActivity.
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

        this.initArguments();

    }

    private void initArguments() {
        // Assumes creation through newInstance so the arguments exist; a missing flag reads as
        // false.
        cellPhone = getArguments().getString("loginCellPhone");
        resetFlow = getArguments().getBoolean("flowFromReset");

        // Built in onCreate, so hostActivity and the accessor-set fields must already be in place.
        presenter = new RegisterPasswordPresenter(hostActivity, sourceType, phoneNumber, autoLogin, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LoginResources.layout.login_setting_password_fragment, container, false);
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

        // Logs a page view each time the host activity is created, including after recreation.
        getTracker().trackEvent(getString(LoginResources.string.ga_page_input_passwd));

        // getView() returns the layout inflated in onCreateView, so all ids below are looked up in
        // it.
        initViews(getView());
    }

    private void initViews(View view) {
        finishButton = (Button) view.findViewById(LoginResources.id.id_btn_finish);

        passwordInput = (AnimationInputLayout) view.findViewById(LoginResources.id.id_et_passwd).findViewById(LoginResources.id.id_et_passwd);
        // The field starts masked.
        passwordInput.showPassword();
        // Logs the eye tap, then toggles: a plain-text field is masked again, a masked field is
        // shown as plain text.
        passwordInput.setEyeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChecksumNavigator.this.getTracker().trackEventWithLabels(ChecksumNavigator.this.getString(LoginResources.string.ga_event_category_login_reg),
                        ChecksumNavigator.this.getString(LoginResources.string.ga_event_action_btn),
                        ChecksumNavigator.this.getString(LoginResources.string.ga_label_input_with_eye_icon));
                if (!passwordInput.isPasswordInputType()) {
                    passwordInput.showPassword();
                } else {
                    passwordInput.showPlainText();
                }
            }
        });

        passwordInput.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int i1, int i2) {
                // the finish button is shown only once the password has at least 6 characters
                if (s.length()<6){
                    disabledButton.setVisibility(View.VISIBLE);
                    finishButton.setVisibility(View.GONE);
                }else {
                    disabledButton.setVisibility(View.GONE);
                    finishButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Hides the keyboard, then passes the raw text on; the outcome arrives later through
        // showWarning, showSuccess, showCheckFailed or showOverlay.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChecksumNavigator.this.getTracker().trackEventWithLabels(ChecksumNavigator.this.getString(LoginResources.string.ga_event_category_login_reg),
                        ChecksumNavigator.this.getString(LoginResources.string.ga_event_action_btn), ChecksumNavigator.this.getString(LoginResources.string.ga_label_login_completed));
                UiUtils.hideSoftInput(hostActivity, passwordInput);
                String password = passwordInput.getText();

                presenter.openShopLogin(cellPhone, password, resetFlow);
            }

        });

        // Initial state matches an empty field (length 0 is below 6): finish hidden, disabled
        // button shown. Typing the sixth character swaps them, deleting back to five swaps them
        // back.
        finishButton.setVisibility(View.GONE);


        // Assigned after the watcher is attached, but the watcher only touches it on a text
        // change, after initViews has returned.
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

        // The keyboard is shown on resume and hidden again in onPause.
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
    public void showWarning(final String warningMsg) {
        // Progress is hidden first; the field's error animation plays, and only when it ends is
        // the message shown in a dialog that just closes.
        hideLoading();
        passwordInput.showErrorAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                AlertDialogHelper.showProcessConfirmDialog(hostActivity, "", warningMsg,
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
    public void showLoading() {
        getLoginHelper().showProgress();
    }

    @Override
    public void hideLoading() {
        getLoginHelper().hideProgress();
    }

    /**
     * The tracker's elapsed time is logged as the registration time before the phone is saved and
     * the login page is shown.
     */
    public void trackRegisterAndStart() {
        long milliSeconds = getTracker().getElapsedTime();
        getTracker().trackEventWithTime(
                getString(LoginResources.string.ga_event_category_login_reg),
                getString(LoginResources.string.ga_event_action_register_time),
                getString(LoginResources.string.ga_label_register_time),
                milliSeconds);

        getEventBus().saveCellPhone(cellPhone);
        // This fragment is passed both as the fragment and as the LoginPage callback.
        getUserManager().showLoginFragmentWithCallback(this, this);
    }

    @Override
    public void showSuccess(String successfulMsg) {
        hideLoading();
        AlertDialogHelper.showProcessConfirmDialog(hostActivity, "", successfulMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Moves on only after the user confirms the dialog.
                openNextScreen();
            }
        }, null);
    }

    @Override
    public void showCheckFailed(String failedMsg) {
        hideLoading();
        AlertDialogHelper.showProcessConfirmDialog(hostActivity, "", failedMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Same path as showSuccess: once confirmed, a failed check also leads to
                // LoginMainFragment.
                openNextScreen();
            }
        }, null);
    }


    @Override
    public void showOverlay(String mins) {
        hideLoading();
        // The mins text is shown unchanged as the dialog message; closing it keeps the user here.
        AlertDialogHelper.showProcessConfirmDialog(hostActivity, "", mins,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null);
    }


    private void openNextScreen() {
        addFragment(LoginMainFragment.newInstance());
    }

    /**
     * Called by the event bus this fragment registered on in onStart; the LoginRequest itself is
     * not read, only its arrival.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(LoginRequest loginResult) {
        UiUtils.logDebug(" ---> onEventMainThread: " + this.getClass().getName());
        trackRegisterAndStart();

    }
}
