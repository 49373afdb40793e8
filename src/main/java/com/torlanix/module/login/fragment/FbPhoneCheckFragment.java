/*
 * Collects a cellphone number during a Facebook login and hands it to a CellphoneLoginPresenter,
 * which is built over an AccountTokenLoginApi from the event bus's login data and a verify type
 * taken from the fragment arguments. The presenter reports back through the ChecksumPresenterView
 * methods here. Those methods show progress, show confirm or fail dialogs, or push a
 * ChecksumFragment or a fresh LoginMainFragment. Between onStart and onStop the fragment is
 * registered on the event bus, and each LoginResponse it receives makes the presenter call
 * registerWithCode. loginType and needsVerify must be set, through FbPhoneCheckFragmentAccessor,
 * before onCreate, because the presenter receives copies of both when it is built.
 */
package com.torlanix.module.login.fragment;

import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlanix.module.base.ui.AnimationInputLayout;
import com.torlanix.module.login.R;
import com.torlanix.module.login.base.LoginPage;
import com.torlanix.module.login.view.ChecksumPresenterView;
import com.torlanix.module.login.di.LoginInjector;
import com.torlanix.module.login.model.LoginResponse;
import com.torlanix.module.login.api.impl.AccountTokenLoginApi;
import com.torlanix.module.login.button.FacebookPhoneCheckButton;
import com.torlanix.module.login.callback.CellphoneCallback;
import com.torlanix.module.login.presenter.CellphoneLoginPresenter;
import com.torlanix.module.login.ui.LoginAppButton;
import com.torlanix.module.login.util.AlertDialogHelper;
import com.torlanix.module.login.util.StringUtils;
import com.torlanix.module.login.util.UiUtils;

public class FbPhoneCheckFragment extends BaseLoginFragment implements ChecksumPresenterView, LoginPage<LoginResponse> {

    /**
     * Set through FbPhoneCheckFragmentAccessor. It is an int passed by value in initPresenter, so
     * a change made after onCreate never reaches the presenter.
     */
    int loginType;
    /**
     * Passed by value to the presenter in onCreate, just like loginType.
     */
    boolean needsVerify;
    private AnimationInputLayout phoneInput;
    /**
     * Filled by loadVerifyType from the "verifyType" argument, with "Register" used when that
     * argument is blank or missing.
     */
    private String verifyType;
    private CellphoneLoginPresenter presenter;

    public FbPhoneCheckFragment() {
    }

    /**
     * The value is stored under the key "verifyType", the same key that loadVerifyType reads back
     * in onCreate.
     */
    public static FbPhoneCheckFragment newInstance(String verifyType) {
        FbPhoneCheckFragment fbCheckFragment = new FbPhoneCheckFragment();
        Bundle bundle = new Bundle();
        bundle.putString("verifyType", verifyType);
        fbCheckFragment.setArguments(bundle);
        return fbCheckFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // Injection runs before super.onAttach, so injected members are in place before the
        // base-class attach logic runs.
        LoginInjector.getInstance().getComponent().inject(this);
        super.onAttach(activity);
        // Only this overload sets hostActivity. That field feeds the presenter in onCreate and
        // every dialog shown here.
        hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        LoginInjector.getInstance().getComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initPresenter, because the AccountTokenLoginApi is built with
        // verifyType.
        loadVerifyType();

        initPresenter();
    }

    private void initPresenter() {
        // This fragment is the presenter's view. The login data is read from the event bus once,
        // here, when the API object is created.
        presenter = new CellphoneLoginPresenter(hostActivity,
                loginType, needsVerify, this,
                new AccountTokenLoginApi(
                        getEventBus().getLoginData(),
                        verifyType));
    }

    private void loadVerifyType() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A blank argument is ignored rather than copied, so a value such as "  " falls
            // through to the "Register" default below.
            if (!StringUtils.isBlank(bundle.getString("verifyType"))) {
                verifyType = bundle.getString("verifyType");
            }
        }
        if (StringUtils.isBlank(verifyType)) {
            verifyType = "Register";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(
                R.layout.login_fb_phonecheck_fragment, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        getMenuHelper().showBackButton();
        getMenuHelper().setUpActionBar();
        getMenuHelper().showFacebookTitle();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getTracker().trackEvent(getString(R.string.ga_page_fb_input_cellphone));

        // getView() is not null here because onCreateView already inflated the layout.
        initViews(getView());
    }

    private void initViews(View view) {
        phoneInput = (AnimationInputLayout) view.findViewById(R.id.id_et_phone);
        phoneInput.hidePasswordNumeric();

        LoginAppButton btnNext = (LoginAppButton) view.findViewById(R.id.id_btn_next);

        btnNext.setLoginAppMode(new FacebookPhoneCheckButton(hostActivity));

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getTracker().trackEventWithLabels(getString(R.string.ga_event_category_login_reg),
                        getString(R.string.ga_event_action_btn),
                        getString(R.string.ga_label_fb_verify_cellphone));

                phoneInput.hideKeyboard();
                String cellphone = phoneInput.getText();
                // The raw field text goes to the presenter unchecked, and any validation is left
                // to the presenter.
                presenter.login(cellphone);
            }
        });

    }

    @Override
    public void setSmsLimit(String cellphone, boolean isFacebook) {
        // ChecksumFragment receives the number currently typed in the field first and the
        // presenter's cellphone value second, followed by false, isFacebook and an empty string.
        String cellphone1 = phoneInput.getText();
        addFragment(ChecksumFragment.newInstance(cellphone1, cellphone, false, isFacebook, ""));
    }

    @Override
    public void startVerify(String cellphone, final CellphoneCallback callback) {
        // The positive button resubmits the text now in the field, not the cellphone argument. The
        // negative button only hides progress and closes the dialog.
        AlertDialogHelper.showForgetPasswordDialog(hostActivity, "",
                cellphone,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // callback may be null, in which case confirming just closes the dialog.
                        if (callback != null) {
                            callback.submitCellphone(phoneInput.getText());
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling ends the attempt here, so the progress indicator is hidden as
                        // well as the dialog.
                        hideLoading();
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void resendVerify(String cellphone, CellphoneCallback callback) {
        AlertDialogHelper.showProcessConfirmDialog(hostActivity, "",
                cellphone,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, null);
        // The listener is empty, so the dialog above is not tied to the animation and appears at
        // once.
        phoneInput.showErrorAnimation(new AnimatorListenerAdapter() {
        });
    }

    @Override
    public void showFailDialog(String message) {
        AlertDialogHelper.showProcessConfirmDialog(hostActivity, "", message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, null);
    }

    @Override
    public void showLoading() {
        getLoginHelper().showProgress();
    }

    @Override
    public void hideLoading() {
        getLoginHelper().hideProgress();
    }

    @Override
    public void showPhoneVerify() {
        // Pushes a new LoginMainFragment rather than returning to an earlier one.
        addFragment(LoginMainFragment.newInstance());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so onEventMainThread only fires while the fragment is
        // started.
        getEventBus().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        phoneInput.showKeyboardDelayed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending presenter work is dropped whenever the screen leaves the foreground.
        presenter.dispose();
        phoneInput.hideKeyboard();
    }

    @Override
    public void onStop() {
        super.onStop();
        getEventBus().unregister(this);
    }

    /**
     * Receives LoginResponse events from the bus. The event object itself is unused, and the bus's
     * current login data is what goes to registerWithCode.
     */
    public void onEventMainThread(LoginResponse o) {
        UiUtils.logDebug(" ---> onEventMainThread: " + this.getClass().getName());

        presenter.registerWithCode(getEventBus().getLoginData());
    }
}
