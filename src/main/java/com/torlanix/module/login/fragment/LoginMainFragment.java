/*
 * Runs the main login/register screen: a cellphone field with a combined login/register button, a
 * Facebook button, and a third-party button plus promotional image that are loaded through
 * LoginPromotionPresenter. onCreate builds four presenters from loginType and registerFlow.
 * loginPresenter (GuestLoginApi) takes the typed number, registerPresenter (AccountLoginApi)
 * reacts to LoginResponse events, and thirdPartyPresenter checks and performs third-party logins.
 * The presenters call back through the ChecksumActions methods here to show dialogs and progress
 * or to push follow-on fragments. While the fragment is started the event bus delivers
 * LoginResponse, LoginRequest (timing report) and LoginData (third-party login), and the window's
 * soft-input mode is saved in onStart and restored in onPause.
 */
package com.torlanix.module.login.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.data.ApiUrls;
import com.torlanix.data.model.layout.LayoutTemplateData;
import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.data.model.login.LoginThirdPartyReturnCode;
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot;
import com.torlanix.data.model.login.VipMemberBenefitsModel;
import com.torlanix.module.base.ui.AnimationInputLayout;
import com.torlanix.module.login.R;
import com.torlanix.module.login.base.LoginPage;
import com.torlanix.module.login.view.ChecksumActions;
import com.torlanix.module.login.di.LoginInjector;
import com.torlanix.module.login.model.LoginData;
import com.torlanix.module.login.model.LoginRequest;
import com.torlanix.module.login.model.LoginResponse;
import com.torlanix.module.login.holder.LoginFlowHolder;
import com.torlanix.module.login.holder.LoginSessionHolder;
import com.torlanix.module.login.api.impl.AccountLoginApi;
import com.torlanix.module.login.api.impl.GuestLoginApi;
import com.torlanix.module.login.button.CustomTextButton;
import com.torlanix.module.login.button.FacebookButton;
import com.torlanix.module.login.button.LoginAndRegisterButton;
import com.torlanix.module.login.callback.CellphoneCallback;
import com.torlanix.module.login.presenter.CellphoneLoginPresenter;
import com.torlanix.module.login.presenter.LoginPromotionPresenter;
import com.torlanix.module.login.presenter.ThirdPartyLoginPresenter;
import com.torlanix.module.login.timer.CountdownTimer;
import com.torlanix.module.login.ui.LinkTextView;
import com.torlanix.module.login.ui.LoginAppButton;
import com.torlanix.module.login.ui.LoginScrollView;
import com.torlanix.module.login.util.AlertDialogHelper;
import com.torlanix.module.login.util.UiUtils;

import java.util.ArrayList;

public class LoginMainFragment extends BaseLoginFragment implements ChecksumActions, LoginPage<LoginResponse> {

    /**
     * Read only in initPresenters, so it must be set through LoginMainFragmentAccessor before
     * onCreate. loginType below follows the same rule.
     */
    boolean registerFlow;
    int loginType;
    /**
     * Set through the accessor and passed as the first argument of loginWithThirdParty in
     * sendLoginToken.
     */
    String loginToken;
    private LoginScrollView scrollView;
    /**
     * Holds the window's soft-input mode from onStart so that onPause can put it back.
     */
    private int savedSoftInputMode;
    private AnimationInputLayout phoneInput;
    /**
     * Stays null until the benefits load, and until then the member-rights link does nothing.
     */
    private String memberRightsUrl;
    /**
     * Set only when the host activity implements UrlResolver. When it is null, the template image
     * is never loaded and is hidden instead.
     */
    private UrlResolver urlResolver;
    /**
     * Set only when the host activity implements TemplateSelectedListener. When it is null,
     * tapping the login image does nothing.
     */
    private TemplateSelectedListener templateListener;
    private CellphoneLoginPresenter loginPresenter;
    private CellphoneLoginPresenter registerPresenter;
    private ThirdPartyLoginPresenter thirdPartyPresenter;
    private LoginPromotionPresenter benefitsPresenter;
    private ImageView loginImage;
    /**
     * Captured when the third-party auth info loads, and later handed to LoginFlowHolder.saveToken
     * in the error and no-token paths.
     */
    private String thirdPartyAuthUrl;
    private LoginAppButton thirdPartyButton;

    /**
     * The arguments bundle is empty, so the loginType, registerFlow and loginToken fields still
     * have to be set through the accessor.
     */
    public static LoginMainFragment newInstance() {
        LoginMainFragment loginMainFragment = new LoginMainFragment();

        Bundle bundle = new Bundle();

        loginMainFragment.setArguments(bundle);
        return loginMainFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        LoginInjector.getInstance().getComponent().inject(this);
        super.onAttach(activity);
        this.hostActivity = (FragmentActivity) activity;
        // Both listener roles are optional and are checked with instanceof, so a host activity
        // that implements neither still works.
        if (hostActivity instanceof UrlResolver) {
            urlResolver = (UrlResolver)hostActivity;
        }
        if (hostActivity instanceof TemplateSelectedListener) {
            templateListener = (TemplateSelectedListener)hostActivity;
        }
    }

    @Override
    public void onAttach(Context context) {
        LoginInjector.getInstance().getComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenters are built here, before onCreateView, because onCreateView calls
        // benefitsPresenter right away.
        initPresenters();
    }

    private void initPresenters() {
        // Both cellphone presenters share the same type, flow and view but use different APIs.
        // This one serves submitRegister, and registerPresenter serves LoginResponse events.
        loginPresenter = new CellphoneLoginPresenter(hostActivity,
                loginType, registerFlow,
                this, new GuestLoginApi());
        // AccountLoginApi captures the bus's login data as it stands when onCreate runs.
        registerPresenter = new CellphoneLoginPresenter(hostActivity,
                loginType, registerFlow,
                this, new AccountLoginApi(getEventBus().getLoginData()));
        benefitsPresenter = new LoginPromotionPresenter(hostActivity,
                loginType, this);
        thirdPartyPresenter = new ThirdPartyLoginPresenter(hostActivity, loginType, registerFlow, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.login_main_fragment, container, false);
        phoneInput = (AnimationInputLayout) v.findViewById(R.id.id_et_phone);
        // Built from the configured timeout. If isFinished() is already true below, the
        // third-party button, the image click handler and the template image are all skipped, and
        // loginImage stays null.
        CountdownTimer timer = new CountdownTimer(ApiUrls.getConfig().timeout);
        scrollView = (LoginScrollView) v.findViewById(R.id.login_scrollview);
        scrollView.setOnScrollListener(new LoginScrollView.ScrollListener() {
            @Override
            public void onScrolled(int left, int top, int oldLeft, int oldTop) {
                // Any scroll of the form hides the keyboard.
                UiUtils.hideSoftInput(hostActivity, phoneInput);
            }
        });
        benefitsPresenter.loadVipMemberBenefits(new LoginPromotionPresenter.VipMemberBenefitsCallback() {
            @Override
            public void onVipMemberBenefitsLoaded(VipMemberBenefitsModel vipMemberBenefitsModel) {
                // The model's Data field is kept as the member-rights URL for the link listener in
                // initViews.
                memberRightsUrl = vipMemberBenefitsModel.Data;
            }
        });
        if (!timer.isFinished()) {
            benefitsPresenter.loadThirdPartyAuthInfo(new LoginPromotionPresenter.ThirdPartyAuthCallback() {
                @Override
                public void onThirdPartyAuthLoaded(ThirdPartyAuthInfoRoot thirdPartyAuthInfoRoot) {
                    // thirdPartyButton is assigned in initViews during onActivityCreated, so this
                    // callback relies on arriving after that point. The button stays hidden until
                    // the info loads.
                    thirdPartyButton.setLoginAppMode(
                            new CustomTextButton(
                                    hostActivity, thirdPartyAuthInfoRoot.getData().getThirdPartyBtnContent()));
                    thirdPartyButton.setVisibility(View.VISIBLE);
                    thirdPartyAuthUrl = thirdPartyAuthInfoRoot.getData().getThirdPartyAuthUrl();
                    thirdPartyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The timer is reset and then started, so the elapsed time reported by
                            // reportLoginTime counts from this tap.
                            getTracker().resetLoginTimer();
                            getTracker().startLoginTimer();

                            getTracker().trackEventWithLabels(getString(R.string.ga_event_category_ui_action),
                                    getString(R.string.ga_event_action_btn),
                                    getString(R.string.login_thirdparty_member_login));
                            LoginSessionHolder.getInstance().resetSession();
                            loginThirdParty();
                        }
                    });
                }
            });
            loginImage = (ImageView) v.findViewById(R.id.id_login_img);
            loginImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<LayoutTemplateData> layoutTemplates = benefitsPresenter.getLayoutTemplates();
                    // Only the first template is used, and only when the list is non-empty and the
                    // host listens for selections.
                    if (layoutTemplates != null && layoutTemplates.size() > 0 && templateListener != null) {
                        templateListener.onTemplateSelected(layoutTemplates.get(0));
                    }
                }
            });
            benefitsPresenter.loadLayoutTemplates(new LoginPromotionPresenter.LayoutTemplatesCallback() {
                @Override
                public void onLayoutTemplatesLoaded(ArrayList<LayoutTemplateData> layoutTemplates) {
                    if (layoutTemplates != null && layoutTemplates.size() > 0 && urlResolver != null) {
                        getLoginApi().loadImage(urlResolver.resolve("https:" + layoutTemplates.get(0).PicturePath.FullUrl), loginImage);
                        loginImage.setVisibility(View.VISIBLE);
                    } else {
                        loginImage.setVisibility(View.GONE);
                    }
                    // The keyboard is shown once templates arrive, whether or not an image was
                    // found.
                    UiUtils.showSoftInput(hostActivity, phoneInput);
                }
            });
        }
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getMenuHelper().setUpActionBar();
        getMenuHelper().hideBackButton();
        getMenuHelper().showLoginTitle();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getTracker().trackEvent(getString(R.string.ga_page_member_login_register));

        initViews(getView());
    }

    private void initViews(View view) {
        LoginAppButton btnLogin = (LoginAppButton) view.findViewById(R.id.id_btn_login);
        LoginAppButton btnFbLogin = (LoginAppButton) view.findViewById(R.id.id_btn_fb_login);
        thirdPartyButton = (LoginAppButton) view.findViewById(R.id.id_btn_thirdparty_login);

        LinkTextView linkTextView = (LinkTextView) view.findViewById(R.id.id_login_main_link_tip);
        linkTextView.setMemberRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTracker().trackEventWithLabels(getString(R.string.ga_event_category_login_reg),
                        getString(R.string.ga_event_action_btn),
                        getString(R.string.ga_label_service_memberright));

                // A tap before the benefits have loaded is tracked but opens nothing.
                if (memberRightsUrl != null) {
                    getUserManager().openMemberRights(memberRightsUrl);
                }
            }
        });

        linkTextView.setPrivacyListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTracker().trackEventWithLabels(getString(R.string.ga_event_category_login_reg),
                        getString(R.string.ga_event_action_btn),
                        getString(R.string.ga_label_privacy));

                getUserManager().openPrivacyPolicy();
            }
        });

        phoneInput.setOnEditListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Only IME Done submits, doing the same thing as the login button. Any other
                // action returns false and keeps its default handling.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        submitRegister();
                        return true;

                    default:
                        break;
                }

                return false;
            }
        });

        phoneInput.hidePasswordNumeric();

        btnFbLogin.setLoginAppMode(new FacebookButton(hostActivity));

        btnFbLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.hideKeyboard();
                getTracker().resetLoginTimer();
                getTracker().startLoginTimer();

                getTracker().trackEventWithLabels(getString(R.string.ga_event_category_login_reg),
                        getString(R.string.ga_event_action_btn),
                        getString(R.string.ga_label_fb_login));

                // The Facebook path calls endSession, while submitRegister calls startSession and
                // the third-party button calls resetSession. The bus then runs the Facebook login
                // with this fragment.
                LoginSessionHolder.getInstance().endSession();
                getEventBus().loginWithFacebook(LoginMainFragment.this);
            }
        });

        btnLogin.setLoginAppMode(new LoginAndRegisterButton(hostActivity));

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegister();
            }
        });
    }

    /**
     * Shared by the login button and the keyboard's Done action. It restarts the login timer,
     * opens a session and passes the raw field text to loginPresenter.
     */
    private void submitRegister() {
        phoneInput.hideKeyboard();
        getTracker().resetLoginTimer();
        getTracker().startLoginTimer();

        getTracker().trackEventWithLabels(getString(R.string.ga_event_category_login_reg),
                getString(R.string.ga_event_action_btn),
                getString(R.string.ga_label_login_register));
        LoginSessionHolder.getInstance().startSession();
        String cellphone = phoneInput.getText();
        loginPresenter.login(cellphone);
    }

    private void loginThirdParty() {
        // Skips the check when the fragment is detached, because the callbacks push fragments and
        // show dialogs on hostActivity.
        if (getActivity() != null) {
            thirdPartyPresenter.checkThirdPartyLogin(new ThirdPartyLoginPresenter.ThirdPartyLoginCallback() {
                @Override
                public void onThirdPartySuccess(LoginThirdPartyReturnCode loginThirdPartyReturnCode) {
                    String token = loginThirdPartyReturnCode.getData().getToken();
                    // On success the returned token is forwarded to sendLoginToken.
                    sendLoginToken(token);
                }

                @Override
                public void onThirdPartyBindRequired(LoginThirdPartyReturnCode loginThirdPartyReturnCode) {
                    // When the account still has to be bound, ThirdPartyPhoneVerifyFragment is
                    // pushed with the returned token.
                    addFragment(ThirdPartyPhoneVerifyFragment
                            .newInstance(loginThirdPartyReturnCode.getData().getToken()));
                }

                @Override
                public void onThirdPartyError(LoginThirdPartyReturnCode loginThirdPartyReturnCode) {
                    AlertDialogHelper.showOkOnlyDialog(hostActivity, loginThirdPartyReturnCode.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The auth URL is saved only when the user dismisses the error dialog,
                            // while the login source below is cleared as soon as the error
                            // arrives.
                            LoginFlowHolder.getInstance().saveToken(thirdPartyAuthUrl);
                        }
                    });
                    LoginFlowHolder.getInstance().clearLoginSource();
                }

                @Override
                public void onThirdPartyFailure(LoginThirdPartyReturnCode loginThirdPartyReturnCode) {
                    AlertDialogHelper.showOkOnlyDialog(hostActivity, loginThirdPartyReturnCode.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }

                @Override
                public void onNoThirdPartyToken() {
                    // With no token, the auth URL is saved through LoginFlowHolder and no dialog
                    // is shown.
                    LoginFlowHolder.getInstance().saveToken(thirdPartyAuthUrl);
                }
            });
        }
    }

    private void sendLoginToken(String loginToken) {
        if (getActivity() != null) {
            // The field loginToken goes first and the parameter loginToken last. Any result is
            // shown as an OK-only dialog with its Message, provided the fragment is still
            // attached.
            thirdPartyPresenter.loginWithThirdParty(this.loginToken,
                    new ThirdPartyLoginPresenter.LoginResultCallback() {
                        @Override
                        public void onLoginResult(LoginReturnCode loginReturnCode) {
                            if (getActivity() != null) {
                                AlertDialogHelper.showOkOnlyDialog(hostActivity, loginReturnCode.Message,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        }
                    }, loginToken);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The current mode is saved before forcing the keyboard hidden, and onPause restores it.
        savedSoftInputMode = getActivity().getWindow().getAttributes().softInputMode;
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Paired with unregister in onStop, so the three onEventMainThread handlers fire only
        // while the fragment is started.
        getEventBus().registerMain(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The soft-input mode is restored before the presenters are disposed, so the activity gets
        // its own mode back as soon as this screen pauses.
        getActivity().getWindow().setSoftInputMode(savedSoftInputMode);
        // All four presenters are disposed together, whichever of them had work pending.
        loginPresenter.dispose();
        registerPresenter.dispose();
        thirdPartyPresenter.dispose();
        benefitsPresenter.dispose();
        UiUtils.hideSoftInput(hostActivity, phoneInput);
    }

    @Override
    public void onStop() {
        super.onStop();
        getEventBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bus is released only on destroy, after the stop-time unregister.
        getEventBus().release();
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
    public void resendVerify(String cellphone, CellphoneCallback callback) {
        // The dialog waits for the error animation to end. The getActivity() check covers the
        // fragment detaching while the animation runs.
        phoneInput.showErrorAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (getActivity() != null) {
                    AlertDialogHelper.showProcessConfirmDialog(hostActivity, "",
                            cellphone,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, null);
                }
            }
        });
    }

    @Override
    public void retryVerify(String cellphone, CellphoneCallback callback) {
        if (getActivity() != null) {
            // Confirming closes the dialog and continues into showRetry.
            AlertDialogHelper.showProcessConfirmDialog(hostActivity, "", cellphone, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showRetry();
                }
            }, null);
        }
    }

    @Override
    public void showRetry() {
        // Pushes LoginTrackerHelper with the number currently typed in the field.
        addFragment(LoginTrackerHelper.newInstance(phoneInput.getText()));
    }

    @Override
    public void setSmsLimit(String cellphone, boolean isFacebook) {
        String cellphone1 = phoneInput.getText();
        // ChecksumFragment receives the typed number first, the presenter's cellphone second, then
        // false, isFacebook and an empty string.
        addFragment(ChecksumFragment.newInstance(cellphone1, cellphone, false, isFacebook, ""));
    }

    @Override
    public void startVerify(String cellphone, final CellphoneCallback callback) {
        if (getActivity() != null) {
            // The positive button resubmits the field's current text through callback. The
            // negative button hides progress and closes the dialog.
            AlertDialogHelper.showForgetPasswordDialog(hostActivity, "",
                    cellphone,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (callback != null) {
                                callback.submitCellphone(phoneInput.getText());
                            }
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hideLoading();
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void showFailDialog(String reason) {
        if (getActivity() != null) {
            AlertDialogHelper.showProcessConfirmDialog(hostActivity, "", reason, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are handed on to the event bus.
        getEventBus().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showTimeout(String cellphone) {
        // The cellphone value becomes FbPhoneCheckFragment's verifyType argument, and a blank
        // value there falls back to "Register".
        addFragment(FbPhoneCheckFragment.newInstance(cellphone));
    }

    @Override
    public void showPhoneVerify() {
        // Pushes a fresh LoginMainFragment on top of this one.
        addFragment(newInstance());
    }

    /**
     * Timing is sent only for Facebook or third-party sessions; phone logins send none, but
     * the login is closed in every case.
     */
    public void reportLoginTime() {
        // Time since the last startLoginTimer, which is called by the Facebook, third-party and
        // login/register taps.
        long loginTime = getTracker().getElapsedTime();

        // Facebook is checked first, so if both session flags were set only the Facebook timing
        // would be sent.
        if (LoginSessionHolder.getInstance().isFacebookLogin()) {

            getTracker().trackEventWithTime(getString(R.string.ga_event_category_login_reg),
                    getString(R.string.ga_event_action_login_time),
                    getString(R.string.ga_label_fb_login_time),
                    loginTime);

        } else if (LoginSessionHolder.getInstance().isThirdPartyLogin()) {

            getTracker().trackEventWithTime(getString(R.string.ga_event_category_login_reg),
                    getString(R.string.ga_event_action_login_time),
                    getString(R.string.ga_login_thirdparty_login_time_page),
                    loginTime);

        }

        getUserManager().showLoginFragmentWithCallback(this, this);
    }

    public void onEventMainThread(LoginResponse o) {
        UiUtils.logDebug(" ---> onEventMainThread: " + this.getClass().getName());

        // onLoginResponse runs before getLoginData is read, so registerWithCode sees whatever the
        // bus holds after handling this response.
        getEventBus().onLoginResponse(o);
        registerPresenter.registerWithCode(getEventBus().getLoginData());
    }

    public void onEventMainThread(LoginRequest o) {
        UiUtils.logDebug(" ---> onEventMainThread: " + this.getClass().getName());

        // A LoginRequest event only triggers the timing report and the login-fragment callback.
        reportLoginTime();
    }
    public void onEventMainThread(LoginData o) {
        UiUtils.logDebug(" ---> onEventMainThread ThirdPartyLogin: " + this.getClass().getName());

        // The bus handles the LoginData first, and then the third-party check runs again through
        // loginThirdParty.
        getEventBus().onThirdPartyLogin(o);
        loginThirdParty();
    }

    /**
     * Optional host interface that maps the built template image URL before it is loaded.
     */
    public interface UrlResolver {
        String resolve(String url);
    }

    /**
     * Optional host interface told which template was chosen when the login image is tapped.
     */
    public interface TemplateSelectedListener {
        void onTemplateSelected(LayoutTemplateData layoutTemplateData);
    }
}
