/*
 * Drives the screen where a user types a four-digit code sent to a phone. Injection in onAttach
 * fills checksumType, isRegister and verifyAccount. onCreate then reads the arguments, builds
 * presenters whose APIs follow the LoginSessionHolder state, and starts a 15-second wait, and
 * onActivityCreated wires the views. Presenters answer through the ChecksumView methods, which
 * show dialogs, navigate, or switch the resend and dial buttons. Two CountdownHandler tasks repost
 * themselves each second: one unlocks the no-receive link, the other re-enables resend. A voice
 * call started here survives recreation and triggers one code resend on resume.
 */
package com.torlanix.module.login.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import javax.inject.Inject;

import com.torlanix.locator.PhoneDialer;
import com.torlanix.module.base.ui.AnimationInputLayout;
import com.torlanix.module.login.R;
import com.torlanix.module.login.base.LoginPage;
import com.torlanix.module.login.api.ThirdPartyLoginApi;
import com.torlanix.module.login.api.impl.FacebookLoginApi;
import com.torlanix.module.login.api.impl.MemberLoginApi;
import com.torlanix.module.login.api.impl.MemberSignUpApi;
import com.torlanix.module.login.api.impl.StandardLoginApi;
import com.torlanix.module.login.api.impl.ThirdPartyBindApi;
import com.torlanix.module.login.api.impl.ThirdPartySignUpApi;
import com.torlanix.module.login.button.ChecksumCompletedButton;
import com.torlanix.module.login.button.DialVerifyButton;
import com.torlanix.module.login.button.FacebookChecksumButton;
import com.torlanix.module.login.button.NextStepButton;
import com.torlanix.module.login.button.ResendChecksumButton;
import com.torlanix.module.login.di.LoginInjector;
import com.torlanix.module.login.model.LoginRequest;
import com.torlanix.module.login.model.LoginResponse;
import com.torlanix.module.login.holder.LoginSessionHolder;
import com.torlanix.module.login.callback.CredentialCallback;
import com.torlanix.module.login.callback.StatusPresenter;
import com.torlanix.module.login.presenter.ChecksumLoginPresenter;
import com.torlanix.module.login.presenter.ValidateCodePresenter;
import com.torlanix.module.login.ui.LoginChecksumButton;
import com.torlanix.module.login.util.AlertDialogHelper;
import com.torlanix.module.login.util.StringUtils;
import com.torlanix.module.login.util.UiUtils;
import com.torlanix.module.login.view.ChecksumView;

public class ChecksumFragment extends BaseLoginFragment implements ChecksumView, LoginPage<LoginResponse> {
    public static final String className = ChecksumFragment.class.getName();

    /**
     * Package-private so LoginInjector and ChecksumFragmentFields can write them; they are filled
     * in onAttach, before onCreate builds the APIs and presenters from them.
     */
    @Inject
    int checksumType;
    @Inject
    boolean isRegister;
    @Inject
    String verifyAccount;

    /**
     * Bundle key under which onSaveInstanceState stores calledPhone and onCreate reads it back.
     */
    private final String calledPhoneKey = "calledPhoneForVerifyNumber";

    /**
     * cellPhone is shown on screen and sent with every code submit, submitLogin and resendChecksum
     * call; verifyType goes with code submits, resendChecksum calls and the status query.
     */
    private String cellPhone;
    private String verifyType;
    /**
     * True from a voice-dial tap until the next onResume, which clears it and asks for a resend,
     * so each call made from here is followed by one resend.
     */
    private boolean calledPhone;


    private AnimationInputLayout inputLayout;
    /**
     * Each LoginChecksumButton takes its behavior from a mode object set in initViews.
     */
    private LoginChecksumButton nextButton;
    private LoginChecksumButton dialButton;
    private LoginChecksumButton resendButton;

    /**
     * Read from the arguments and handed only to the APIs built in the member-verified branch of
     * initPresenters.
     */
    private String token;
    /**
     * Passed on to ChecksumNavigator when the code is accepted.
     */
    private boolean checksumFromRest;
    /**
     * 用戶如果沒收到簡訊的話，需要等15SECOND才可以有選擇做其他方式
     */
    private CountdownHandler receiveTimer = new CountdownHandler(15 * 1000);
    /**
     * Counts 30 seconds after disableResend; its task shows the remaining seconds on the resend
     * button and enables the button again when they run out.
     */
    private CountdownHandler resendTimer = new CountdownHandler(30 * 1000);
    /**
     * Each task reposts itself on its own timer every second and reads views that are assigned
     * only in initViews, so neither may run before those views exist.
     */
    private Runnable resendTimerTask;
    private Runnable receiveTimerTask;
    private View verifyBoard;
    private TextView noReceiveText;
    private Button disableButton;
    /**
     * 簡訊三次失敗過之後，重新發送會被停止, 但是仍可以使用語音撥號。
     */
    private boolean smsOutOfLimit;
    /**
     * Same as verifyType, except that CellPhoneVerify keeps its own name here; only the resend
     * button's submitLogin call uses it.
     */
    private String verifyFlowType;

    public ChecksumFragment() {
        receiveTimerTask = new Runnable() {
            @Override
            public void run() {
                // With receiveTimer at 15 the text shows 15, then 14 and so on down to 0, one per
                // second; the run after 0 finds the count below zero and enables the link about 16
                // seconds after the first post.
                noReceiveText.setText(getString(R.string.login_checksum_no_receive_tip_please_be_patient, receiveTimer.getSecondsLeft()));

                if (!receiveTimer.isFinished()) {
                    // Reposting before the tick keeps each number on screen for one second.
                    receiveTimer.postDelayed(this, 1000L);
                    receiveTimer.tick();
                } else {
                    noReceiveText.setText(getString(R.string.login_checksum_no_receive_tip));
                    noReceiveText.setEnabled(true);
                    // Resets to 15 and drops any queued run, so a later post starts a fresh
                    // countdown.
                    receiveTimer.reset();
                    receiveTimer.removeCallbacks(this);
                }
            }
        };

        resendTimerTask = new Runnable() {
            @Override
            public void run() {
                resendButton.setText(getString(R.string.login_checksum_resent_checksum) + "(" + resendTimer.getSecondsLeft() + ")");

                // While the count is zero or more the task reposts itself; starting from 30 the
                // label reads (30), (29) down to (0) at one-second steps before the button is
                // restored.
                if (!resendTimer.isFinished()) {
                    UiUtils.logDebug(" ---> time is going on");
                    resendTimer.postDelayed(this, 1000L);
                } else {
                    UiUtils.logDebug(" ---> time is up");
                    resendButton.setText(getString(R.string.login_checksum_resent_checksum));
                    resendButton.setBackgroundResource(R.drawable.bg_login_resend_checksum_btn);
                    // Restores the button's normal look and enables it, then resets the count to
                    // its full length and cancels any queued run.
                    resendButton.setEnabled(true);
                    resendTimer.reset();
                    resendTimer.removeCallbacks(this);
                }

                resendTimer.tick();
            }
        };
    }

    /**
     * Stores each value under the key readArguments reads back, so both must change together;
     * cellphone and verify type pass through StringUtils.emptyIfBlank, and token is stored as
     * given.
     */
    public static ChecksumFragment newInstance(String cellphone, String phoneServiceVerifyType,
                                               boolean checksumFlowFromRest,
                                               boolean isSmsOutOfLimit, String token) {
        ChecksumFragment fragment = new ChecksumFragment();
        Bundle args = new Bundle();
        args.putString("phoneServiceVerifyType",
                StringUtils.emptyIfBlank(phoneServiceVerifyType));
        args.putString("loginCellPhone", StringUtils.emptyIfBlank(cellphone));
        args.putBoolean("checksumFlowFromRest", checksumFlowFromRest);
        args.putBoolean("com.torlanix.login.fragments.issmsoutoflimit", isSmsOutOfLimit);
        args.putString("com.torlanix.login.fragments.token", token);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // Injects before super.onAttach so the injected fields are filled before any later
        // lifecycle step reads them; the Context overload does the same, whichever overload the
        // framework calls.
        LoginInjector.getInstance().getComponent().inject(this);

        super.onAttach(activity);
        hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onAttach(Context context) {
        LoginInjector.getInstance().getComponent().inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a recreated fragment restores calledPhone; a fresh one starts with false.
        if (savedInstanceState != null) {
            calledPhone = savedInstanceState.getBoolean(calledPhoneKey, false);
        }
        // readArguments runs first because initPresenters reads token, and both come before the
        // post that starts the 15-second wait for the no-receive link.
        readArguments();
        initPresenters();
        receiveTimer.post(receiveTimerTask);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        cellPhone = arguments.getString("loginCellPhone");
        String phoneServiceVerifyType = arguments.getString("phoneServiceVerifyType");
        checksumFromRest = arguments.getBoolean("checksumFlowFromRest");
        smsOutOfLimit = arguments.getBoolean("com.torlanix.login.fragments.issmsoutoflimit");

        // CellPhoneVerify sends Register as verifyType but keeps CellPhoneVerify as the flow type;
        // any other value, null included, is used for both.
        if ("CellPhoneVerify".equals(phoneServiceVerifyType)) {
            verifyFlowType = "CellPhoneVerify";
            verifyType = "Register";
        } else {
            verifyFlowType = phoneServiceVerifyType;
            verifyType = phoneServiceVerifyType;
        }
        token = getArguments().getString("com.torlanix.login.fragments.token");
    }

    /**
     * All four presenters share this fragment as their view and use the same disposables.
     * checksumPresenter submits typed codes and thirdPartyPresenter serves the resend button.
     * resendPresenter resends after dialing or a retry, and statusPresenter is queried on each
     * resume.
     */
    private CredentialCallback checksumPresenter;
    private CredentialCallback resendPresenter;
    private StatusPresenter statusPresenter;
    private CredentialCallback thirdPartyPresenter;

    private void initPresenters() {
        // These start as null and stay null when no session branch matches.
        ThirdPartyLoginApi checksumApi = null;
        ThirdPartyLoginApi resendApi = null;
        ThirdPartyLoginApi thirdPartyApi = null;

        // The checks run in order and the first true one picks all three APIs; if none matches,
        // goToPhoneVerify runs and the presenters below are still built, with null APIs.
        if (LoginSessionHolder.getInstance().isLoggedIn()) {
            checksumApi = new MemberLoginApi(checksumType, verifyAccount);
            thirdPartyApi = new FacebookLoginApi(checksumType);
            resendApi = new MemberSignUpApi(checksumType, verifyAccount);
        } else if (LoginSessionHolder.getInstance().isSocialLinked()) {
            checksumApi = new ThirdPartySignUpApi(checksumType);
            thirdPartyApi = new StandardLoginApi(checksumType);
            resendApi = new ThirdPartyBindApi(checksumType);
        } else if (LoginSessionHolder.getInstance().isMemberVerified()) {
            checksumApi = new ThirdPartyFullLoginRequest(checksumType, verifyAccount, token);
            thirdPartyApi = new ThirdPartyAuthLoginRequest(checksumType);
            resendApi = new ThirdPartyLoginRequest(checksumType, verifyAccount, token);
        } else {
            goToPhoneVerify();
        }

        // hostActivity is already set here because onAttach runs before onCreate.
        checksumPresenter = new ChecksumLoginPresenter(hostActivity, checksumType, isRegister,
                this, checksumApi, disposables);

        thirdPartyPresenter = new ChecksumLoginPresenter(hostActivity, checksumType, isRegister,
                this, thirdPartyApi, disposables);

        resendPresenter = new ChecksumLoginPresenter(hostActivity, checksumType, isRegister,
                this, resendApi, disposables);

        // ValidateCodePresenter takes no API; it is driven only from onResume.
        statusPresenter = new ValidateCodePresenter(hostActivity, this, disposables);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_checksum_fragment, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getMenuHelper().retryLoginAction();
        getMenuHelper().startLoginAction();
        getMenuHelper().finishLoginAction();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Tracks the page view each time the host activity is created, then wires the views that
        // onCreateView inflated.
        getTracker().trackEvent(getString(R.string.ga_page_verify_cellphone));

        initViews(getView());
    }

    /**
     * 初始化畫面上的元件與按鈕事件
     */
    private void initViews(View view) {
        // The phone number TextView sits inside the id_layout_phone include, so it is looked up
        // through that view.
        TextView phoneText = (TextView) view.findViewById(R.id.id_layout_phone).findViewById(R.id.id_tv_phone_num);
        phoneText.setText(cellPhone);

        noReceiveText = (TextView) view.findViewById(R.id.id_tv_no_receive_sms);
        noReceiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTracker().trackEventWithLabels(getString(
                        R.string.ga_event_category_login_reg),
                        getString(R.string.ga_event_action_btn),
                        getString(R.string.ga_label_not_receive_sms));

                UiUtils.hideSoftInput(hostActivity, inputLayout);

                // Acts only while the board is hidden, so taps after it has slid in do nothing
                // more.
                if (verifyBoard.getVisibility() == View.GONE) {
                    // Slides the board from the fragment's full height up to minus its own height
                    // over 550 ms; it becomes visible when the animation starts, so it never shows
                    // before moving.
                    ObjectAnimator verifyAnimation = ObjectAnimator.ofFloat(
                            verifyBoard,
                            "translationY",
                            getView().getHeight(),
                            -verifyBoard.getHeight());

                    verifyAnimation.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);

                            verifyBoard.setVisibility(View.VISIBLE);
                        }
                    });

                    verifyAnimation.setInterpolator(new DecelerateInterpolator());
                    verifyAnimation.setDuration(550);
                    verifyAnimation.start();
                    // INVISIBLE rather than GONE keeps the link's layout space, so the views
                    // around it do not shift.
                    noReceiveText.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Stays disabled until the receive countdown ends and enables it.
        noReceiveText.setEnabled(false);

        inputLayout = (AnimationInputLayout) view.findViewById(R.id.id_et_checksum);
        inputLayout.hidePasswordNumeric();
        inputLayout.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly four characters swap the placeholder for the real next button; three or
                // five characters bring the placeholder back.
                if (s.length() == 4) {
                    disableButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    disableButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        verifyBoard = view.findViewById(R.id.id_inc_verify_board);
        resendButton = (LoginChecksumButton) verifyBoard.findViewById(R.id.id_btn_resend_checksum);
        resendButton.setLoginChecksumMode(new ResendChecksumButton(hostActivity));
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTracker().trackEventWithLabels(getString(R.string.ga_event_category_login_reg),
                        getString(R.string.ga_event_action_btn),
                        getString(R.string.ga_label_resend_checksum));
                UiUtils.hideSoftInput(hostActivity, inputLayout);
                // Resetting first means the countdown that a later disableResend starts begins
                // again at 30.
                resendTimer.reset();
                thirdPartyPresenter.submitLogin(cellPhone, verifyFlowType);
            }
        });

        // Applied after resendButton is found because showResendStopped writes to it; the dial
        // button stays usable.
        if (smsOutOfLimit) {
            showResendStopped();
        }

        dialButton = (LoginChecksumButton) verifyBoard.findViewById(R.id.id_btn_dial_verify);
        dialButton.setLoginChecksumMode(new DialVerifyButton(hostActivity));
        dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTracker().trackEventWithLabels(getString(
                        R.string.ga_event_category_login_reg),
                        getString(R.string.ga_event_action_btn),
                        getString(R.string.ga_label_dial_verify));

                // Dialing needs both a device id and a subscriber id, and calledPhone is set first
                // so that the next onResume resends the code once. Without those ids, a dialog
                // showing dialNumber is shown instead.
                if (hasPhoneIdentity(hostActivity)) {
                    calledPhone = true;
                    new PhoneDialer(dialNumber).dial(getActivity());
                    UiUtils.hideSoftInput(hostActivity, inputLayout);
                } else {
                    AlertDialogHelper.showChecksumVerifyDialog(
                            hostActivity,
                            "",
                            hostActivity.getString(R.string.login_checksum_verify_tip_without_dial, dialNumber),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The first listener resends the SMS code with verifyType; the
                                    // second only closes the dialog.
                                    resendPresenter.resendChecksum(cellPhone, verifyType);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
        });

        // The placeholder shows whenever the input is not exactly four characters long.
        disableButton = (Button) view.findViewById(R.id.id_btn_disable);
        disableButton.setVisibility(View.VISIBLE);
        disableButton.setTextColor(Color.parseColor("#ffffff"));

        nextButton = (LoginChecksumButton) view.findViewById(R.id.id_btn_next);
        // The same order of session checks as in initPresenters picks the next button's mode and
        // the placeholder text; when none matches, neither is set here.
        if (LoginSessionHolder.getInstance().isLoggedIn()) {
            nextButton.setLoginChecksumMode(new FacebookChecksumButton(hostActivity));
            disableButton.setText(hostActivity.getString(R.string.login_checksum_completed));
        } else if (LoginSessionHolder.getInstance().isSocialLinked()) {
            nextButton.setLoginChecksumMode(new NextStepButton(hostActivity));
            disableButton.setText(hostActivity.getString(R.string.login_checksum_nextstep));
        } else if (LoginSessionHolder.getInstance().isMemberVerified()) {
            nextButton.setLoginChecksumMode(new ChecksumCompletedButton(hostActivity));
            disableButton.setText(hostActivity.getString(R.string.login_checksum_completed));
        }

        nextButton.setVisibility(View.GONE);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTracker().trackEventWithLabels(getString(R.string.ga_event_category_login_reg),
                        getString(R.string.ga_event_action_btn),
                        getString(R.string.ga_label_verify_checksum));

                UiUtils.hideSoftInput(hostActivity, inputLayout);
                String inputChecksum = inputLayout.getText();
                // The typed code goes through StringUtils.emptyIfBlank and is sent together with
                // cellPhone and verifyType.
                checksumPresenter.submitChecksum(cellPhone,
                        StringUtils.emptyIfBlank(inputChecksum),
                        verifyType);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        getEventBus().showLoginPage(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        inputLayout.showKeyboardDelayed();

        // Runs on every resume, including the return from a phone call.
        statusPresenter.submitCode(verifyType);

        // The flag is cleared before resending, so a second resume does not resend again.
        if (calledPhone) {
            calledPhone = false;
            resendPresenter.resendChecksum(cellPhone, verifyType);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        inputLayout.hideKeyboard();
    }

    @Override
    public void onStop() {
        super.onStop();
        getEventBus().showForgotPasswordPage(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1999 resends, and only after initViews has set dialButton.
        if (requestCode == 1999 && dialButton != null) {
            resendPresenter.resendChecksum(cellPhone, verifyType);
        }
    }

    @Override
    public void showRetryDialog(final String msg) {
        // Plays the input's error animation first and opens the dialog only when it ends; the
        // retry choice resends the code through resendPresenter.
        inputLayout.showErrorAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AlertDialogHelper.showAlertDialog(hostActivity,
                        "",
                        msg,
                        hostActivity.getString(R.string.login_process_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        hostActivity.getString(R.string.login_process_retry),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                resendPresenter.resendChecksum(cellPhone, verifyType);
                            }
                        },
                        null);
            }
        });
    }

    @Override
    public void showConfirmDialog(final String msg) {
        inputLayout.showErrorAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AlertDialogHelper.showProcessConfirmDialog(hostActivity,
                        "",
                        msg,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        },
                        null);
            }
        });
    }

    /**
     * Confirming adds LoginMainFragment, which is exactly what showDialogAndGoBack and
     * goToPhoneVerify also do.
     */
    @Override
    public void showBackDialog(final String msg) {
        AlertDialogHelper.showProcessConfirmDialog(
                hostActivity,
                "",
                msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addFragment(LoginMainFragment.newInstance());
                    }
                },
                null);
    }

    @Override
    public void showDialogAndGoBack(final String msg) {
        AlertDialogHelper.showProcessConfirmDialog(hostActivity,
                "",
                msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        addFragment(LoginMainFragment.newInstance());
                    }
                },
                null);
    }

    @Override
    public void showInfoDialog(final String msg) {
        AlertDialogHelper.showProcessConfirmDialog(hostActivity,
                "",
                msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                null);
    }

    /**
     * Hands cellPhone and checksumFromRest to ChecksumNavigator through addFragment.
     */
    @Override
    public void goToNextStep() {
        addFragment(ChecksumNavigator.newInstance(cellPhone, checksumFromRest));
    }

    /**
     * Also called from initPresenters when no session state matches, before any view exists.
     */
    @Override
    public void goToPhoneVerify() {
        addFragment(LoginMainFragment.newInstance());
    }

    @Override
    public void showOverLimitDialog(final String msg) {
        UiUtils.logDebug(" ---> over 3 times");
        // Stops the resend button, then resets and cancels its countdown so that no queued run can
        // re-enable it.
        showResendStopped();
        resendTimer.reset();
        resendTimer.removeCallbacks(resendTimerTask);

        AlertDialogHelper.showProcessConfirmDialog(
                hostActivity,
                "",
                msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                null);
    }

    /**
     * The button is disabled and gets the disabled background and stop text.
     */
    private void showResendStopped() {
        resendButton.setText(R.string.login_checksum_stop_resend_verify_code);
        resendButton.setEnabled(false);
        resendButton.setBackgroundResource(R.color.login_btn_disable);
    }

    @Override
    public void showLoading() {
        getLoginHelper().showLoading();
    }

    @Override
    public void hideLoading() {
        getLoginHelper().hideLoading();
    }

    @Override
    public void showRetryNavigateDialog(final String msg) {
        // Confirming returns to phone verification, the same as showErrorRetryDialog.
        AlertDialogHelper.showProcessConfirmDialog(hostActivity,
                "",
                msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goToPhoneVerify();
                    }
                }, null);
    }

    @Override
    public void showErrorRetryDialog(final String msg) {
        AlertDialogHelper.showProcessConfirmDialog(hostActivity,
                "",
                msg,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goToPhoneVerify();
                    }
                }, null);
    }

    @Override
    public void disableResend() {
        resendButton.setEnabled(false);
        resendButton.setBackgroundResource(R.color.login_btn_disable);
        // Starts the 30-second countdown, whose task re-enables the button when it reaches the
        // end.
        resendTimer.post(resendTimerTask);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Queued runs are removed before each timer is dropped, so no countdown touches the views
        // after destruction.
        resendTimer.removeCallbacks(resendTimerTask);
        resendTimer = null;
        receiveTimer.removeCallbacks(receiveTimerTask);
        receiveTimer = null;
        UiUtils.hideSoftInput(hostActivity, inputLayout);
    }

    public void reportRegisterTime() {
        // Reads the tracker's elapsed seconds and reports them only for logged-in or
        // member-verified sessions; a social-linked or unmatched session skips the report but
        // still reaches showLoginFragmentWithCallback.
        long secondsLast = getTracker().getFourthStepSeconds();
        if (LoginSessionHolder.getInstance().isLoggedIn()) {
            getTracker().trackEventWithTime(
                    getString(R.string.ga_event_category_login_reg),
                    getString(R.string.ga_event_action_register_time),
                    getString(R.string.ga_login_FB_register_time_page),
                    secondsLast);
        } else if (LoginSessionHolder.getInstance().isMemberVerified()) {
            getTracker().trackEventWithTime(
                    getString(R.string.ga_event_category_login_reg),
                    getString(R.string.ga_event_action_register_time),
                    getString(R.string.ga_login_thirdparty_register_time_page),
                    secondsLast);
        }
        getUserManager().showLoginFragmentWithCallback(this, this);
    }

    /**
     * Get the device identifier from the TelephonyManager, may be null.
     *
     * @param context Android context instance
     * @return device identifier string
     */
    private String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /**
     * TelephonyManager's getDeviceId and getSubscriberId need the READ_PHONE_STATE permission, and
     * the subscriber id can be null when no SIM is present.
     */
    private String getSubscriberId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        return telephonyManager.getSubscriberId();
    }

    /**
     * 檢查手機內是否有SIM卡，沒有就沒辦法打電話的，所以可以避免掉
     *
     * @param context App Context.
     * @return Boolean represent have phone identity or not.
     */
    public boolean hasPhoneIdentity(Context context) {
        // Both ids must be non-null; a single null id is enough to report no identity.
        return getDeviceId(context) != null && getSubscriberId(context) != null;
    }

    @Override
    public void disableDialVerify() {
        // Disabled look plus showUncallState; enableDialVerify reverses all three.
        dialButton.setEnabled(false);
        dialButton.setBackgroundResource(R.color.login_btn_disable);
        dialButton.showUncallState();
    }

    private String dialNumber;

    @Override
    public void enableDialVerify(String dialNumber) {
        // Kept for the dial tap and for the text of the no-identity dialog; until this runs the
        // field is null.
        this.dialNumber = dialNumber;
        dialButton.setEnabled(true);
        dialButton.setBackgroundResource(R.drawable.bg_login_dial_verify_btn);
        dialButton.showCallState();
    }

    public void onEventMainThread(LoginRequest response) {
        UiUtils.logDebug(" ---> onEventMainThread: " + this.getClass().getName());
        // The LoginRequest argument is not read; every delivery simply reports the register time.
        reportRegisterTime();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under calledPhoneKey.
        outState.putBoolean(calledPhoneKey, calledPhone);
    }

    /**
     * A Handler that also counts whole seconds; the no-argument Handler constructor ties it to the
     * looper of the thread that creates the fragment.
     */
    static class CountdownHandler extends Handler {
        private int durationMs;
        private int secondsLeft;

        public CountdownHandler(int totalInMs) {
            durationMs = totalInMs;
            // Integer division drops partial seconds, so 15000 ms gives 15 and 1500 ms gives 1.
            secondsLeft = durationMs / 1000;
            reset();
        }

        public void reset() {
            secondsLeft = durationMs / 1000;
        }

        public void tick() {
            secondsLeft--;
            UiUtils.logDebug(" ---> count: " + secondsLeft);
        }

        public boolean isFinished() {
            // Finished only below zero, so a 15-second count still runs at 0 and ends on the tick
            // after that.
            return secondsLeft < 0;
        }

        public int getSecondsLeft() {
            return secondsLeft;
        }
    }
}
