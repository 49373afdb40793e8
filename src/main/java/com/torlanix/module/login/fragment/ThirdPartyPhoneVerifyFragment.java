/*
 * Asks a third-party login user for a mobile number and registers it. The caller's token arrives
 * through the fragment arguments and is stored when the view is built. Tapping next shows loading,
 * checks the number's format, then asks for confirmation in a dialog. On confirm, a register
 * request is sent with the token, the number and the event bus's login type. The return code then
 * picks what follows: a checksum page, the main login page, or an error message. Loading is hidden
 * on a bad number, on cancel, and when a response is handled.
 */
package com.torlanix.module.login.fragment;

import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.module.base.login.LoginType;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.ui.AnimationInputLayout;
import com.torlanix.module.login.R;
import com.torlanix.module.login.constants.CellphoneApiKeys;
import com.torlanix.module.login.holder.LoginSessionHolder;
import com.torlanix.module.login.util.AlertDialogHelper;
import com.torlanix.module.login.util.StringUtils;
import com.torlanix.retrofit.TorlaNixApiClient;

import java.util.regex.Pattern;

public class ThirdPartyPhoneVerifyFragment extends BaseLoginFragment {

    /**
     * Argument key for the callback token. newInstance writes it and onCreateView reads it back
     * into token.
     */
    private static final String ARGU_TOKEN = "com.torlanix.login.fragments.loginthirdpartyphoneverify.token";

    /**
     * Puts the token in the fragment arguments, so it is kept when Android recreates the fragment.
     */
    public static Fragment newInstance(String callbackToken) {
        Fragment fragment = new ThirdPartyPhoneVerifyFragment();
        Bundle argument = new Bundle();
        argument.putString(ARGU_TOKEN, callbackToken);
        fragment.setArguments(argument);
        return fragment;
    }

    private AnimationInputLayout phoneInput;
    private Button nextButton;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.login_thirdparty_phonecheck_fragment, container, false);
        this.phoneInput = (AnimationInputLayout) v.findViewById(R.id.login_thirdparty_phoneverify_phone);

        phoneInput.hidePasswordNumeric();

        this.nextButton = (Button) v.findViewById(R.id.login_thirdparty_phoneverify_nextstep);
        this.nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Loading starts before validation, so every exit below has to hide it again.
                ThirdPartyPhoneVerifyFragment.this.getLoginHelper().showLoading();
                getTracker()
                        .trackEventWithLabels(getString(R.string.ga_event_category_login_reg), getString(R.string.ga_event_action_btn),
                                getString(R.string.ga_login_thirdparty_phone_verify_event));
                // The number is checked locally before any network call.
                String mobile = ThirdPartyPhoneVerifyFragment.this.phoneInput.getText();
                if (isValidPhone(mobile)) {
                    // The empty string is the dialog title. The first listener confirms and the
                    // second cancels.
                    AlertDialogHelper.showForgetPasswordDialog(ThirdPartyPhoneVerifyFragment.this.getActivity(), "",
                            ThirdPartyPhoneVerifyFragment.this.getActivity().getResources().getString(R.string.login_thirdparty_next_tip),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // The number is read from the input again at confirm time. The
                                    // subscription is handed to addDisposable.
                                    addDisposable(TorlaNixApiClient
                                            .createThirdpartyMemberRegisterRequest(token,
                                                    phoneInput.getText(),
                                                    getEventBus().getLoginType())
                                            .subscribeWith(new SafeSubscriber() {
                                                @Override
                                                public void onNext(Object o) {
                                                    handleReturnCode((ReturnCode) o);
                                                }

                                                public void handleReturnCode(ReturnCode result) {
                                                    // Loading is hidden first, whatever the code. A code
                                                    // that matches none of the branches below changes
                                                    // nothing else.
                                                    getLoginHelper().hideLoading();
                                                    if (CellphoneApiKeys.apiCellphoneOne.equals(result.ReturnCode)) {
                                                        // Opens the checksum page for registration. The
                                                        // fourth-code branch below differs only in passing
                                                        // true as the fourth argument.
                                                        addFragment(ChecksumFragment
                                                                .newInstance(ThirdPartyPhoneVerifyFragment.this.phoneInput.getText(),
                                                                        "Register", false, false,
                                                                        token));
                                                    } else if (CellphoneApiKeys.apiCellphoneTwo.equals(result.ReturnCode)) {
                                                        // Shows the server's message together with the
                                                        // input's error animation.
                                                        ThirdPartyPhoneVerifyFragment.this.showError(result.Message);
                                                    } else if (CellphoneApiKeys.apiCellphoneThree.equals(result.ReturnCode)) {
                                                        addFragment(LoginMainFragment.newInstance());
                                                    } else if (CellphoneApiKeys.apiCellphoneFour.equals(result.ReturnCode)) {
                                                        addFragment(ChecksumFragment.newInstance(phoneInput.getText(), "Register", false, true,
                                                                token));
                                                    } else if (CellphoneApiKeys.apiCellphoneError.equals(result.ReturnCode)) {
                                                        // The OK listener is empty, so the dialog only shows
                                                        // the message.
                                                        AlertDialogHelper.showOkOnlyDialog(getActivity(), result.Message, new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) { }
                                                        });
                                                    }
                                                }
                                            }));
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel hides loading because no request was sent.
                                    getLoginHelper().hideLoading();
                                    dialog.dismiss();
                                }
                            }
                    );
                } else {
                    // A bad format hides loading and shows the format error without sending any
                    // request.
                    ThirdPartyPhoneVerifyFragment.this.getLoginHelper().hideLoading();
                    ThirdPartyPhoneVerifyFragment.this
                            .showError(ThirdPartyPhoneVerifyFragment.this.getActivity().getResources()
                                    .getString(R.string.login_thirdparty_cellphone_format_err));
                }
            }
        });
        this.token = getArguments().getString(ARGU_TOKEN);
        return v;
    }

    /**
     * True only for a non-blank string that is exactly 09 followed by eight digits. For example,
     * 0912345678 passes, while 912345678 and 09123456789 fail because matches needs the whole
     * string to fit.
     */
    private boolean isValidPhone(String text) {
        return !StringUtils.isBlank(text) && Pattern.compile("09\\d{8}").matcher(text).matches();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is reset first so that the cart and back-button changes after it are not
        // undone.
        this.getMenuHelper().resetMenu();
        this.getMenuHelper().hideCartItem();
        this.getMenuHelper().showBackButton();
    }

    /**
     * Callback token read from the arguments in onCreateView. It is sent with the register request
     * and passed on to both checksum pages.
     */
    private String token;

    /**
     * Shows errorMsg in a confirm dialog with an empty title and a positive button that only
     * dismisses, then plays the phone input's error animation.
     */
    private void showError(String errorMsg) {
        AlertDialogHelper
                .showProcessConfirmDialog(getActivity(), "", errorMsg,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null);
        this.phoneInput.showErrorAnimation(new AnimatorListenerAdapter() { });
    }

    @Override
    public void onStart() {
        super.onStart();

        // The page view is tracked only when the session token equals the name of the ThirdParty
        // login type.
        if (LoginSessionHolder.getInstance().getSessionToken().equals(LoginType.ThirdParty.name())) {
            getTracker().trackEvent(getString(R.string.ga_login_thirdparty_phone_verify_page));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard opens with a delay on each resume and is closed again in onPause.
        this.phoneInput.showKeyboardDelayed();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.phoneInput.hideKeyboard();
    }
}
