/*
 * Runs a change-password form: the user types the current and new passwords, each masked input has
 * an eye toggle, and the next button shows a progress mask, validates locally and then sends both
 * passwords through TorlaNixApiClient. The LoginReturnCode that comes back picks the reaction: a
 * message and leaving the screen, an error animation on one input followed by its message, or a
 * plain message. The activity saved in onAttach backs every dialog, and initViews runs from
 * onActivityCreated because it needs getView to be non-null. Validation failures, request errors
 * and results all hide the mask again.
 */
package com.torlanix.memberzone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.data.model.login.LoginReturnCode;
import com.torlanix.module.base.menu.CartSearchMenuController;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.ui.AnimationInputLayout;
import com.torlanix.module.login.storage.LoginPreferences;
import com.torlanix.retrofit.TorlaNixApiClient;

public class ChangePasswordFragment extends DisposableActivity {

    private AnimationInputLayout originalPasswordInput;
    private AnimationInputLayout newPasswordInput;
    /**
     * Kept from onAttach so the dialogs are built against the host activity; onAttach must have
     * run before any message is shown.
     */
    private Activity activity2;
    /**
     * Overlay switched only between VISIBLE by showProgress and GONE by hideProgress.
     */
    private View progressMask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity2 = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCustomTitleRes(AppResources.StringRes.memberzone_change_password_title);
        return inflater.inflate(AppResources.LayoutRes.memberzone_change_password_layout, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        new CartSearchMenuController(menu).setItemsVisible(false, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the view built in onCreateView, which runs before onActivityCreated, so
        // the lookups in initViews find their views.
        this.initViews(this.getView());
    }

    private void initViews(View contentView) {
        TextView cellphone = (TextView) contentView.findViewById(AppResources.IdRes.id_tv_phone);

        this.newPasswordInput = (AnimationInputLayout) contentView.findViewById(AppResources.IdRes.id_et_new_passwd);
        // Both inputs start masked; the eye listener checks the current input type and flips it,
        // so each click toggles between masked and plain text.
        this.newPasswordInput.showPassword();
        this.newPasswordInput.setEyeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newPasswordInput.isPasswordInputType()) {
                    newPasswordInput.showPlainText();
                } else {
                    newPasswordInput.showPassword();
                }
            }
        });
        this.originalPasswordInput = (AnimationInputLayout) contentView.findViewById(AppResources.IdRes.id_et_orig_passwd);
        this.originalPasswordInput.showPassword();
        this.originalPasswordInput.setEyeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (originalPasswordInput.isPasswordInputType()) {
                    originalPasswordInput.showPlainText();
                } else {
                    originalPasswordInput.showPassword();
                }
            }
        });
        Button btn_next = (Button) contentView.findViewById(AppResources.IdRes.id_btn_next);

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mask goes up before validation; validateInput hides it again on either
                // rejection, so it stays up only when a request is actually sent.
                showProgress();

                if (validateInput()) {
                    String oldPassword = originalPasswordInput.getText();
                    String newPassword = newPasswordInput.getText();

                    // With a non-blank old password and a new password that passes
                    // StringUtils.isValidPassword, both strings are sent along with the fixed
                    // argument 24096, and the response arrives in onNext.
                    addDisposable(
                        TorlaNixApiClient.changeTorlaNixPassword(oldPassword, newPassword, 24096)
                            .subscribeWith(new SafeSubscriber() {
                                @Override
                                public void onNext(Object o) {
                                    // The response is cast to LoginReturnCode and handed to the
                                    // outer handleResult, which hides the mask and branches on its
                                    // ReturnCode.
                                    handleResult((LoginReturnCode) o);
                                }

                                public void handleResult(LoginReturnCode result) {
                                    ChangePasswordFragment.this.handleResult(result);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed request only hides the mask here; this class shows
                                    // no dialog for it.
                                    super.onError(e);
                                    hideProgress();
                                }
                            })
                    );
                }
            }
        });

        // The phone number shown comes from the stored login preferences.
        cellphone.setText(new LoginPreferences(getActivity()).getCellPhone());
        this.progressMask = contentView.findViewById(AppResources.IdRes.id_inc_progress_mask);
        // Swallow clicks while the progress mask is shown
        this.progressMask.findViewById(AppResources.IdRes.id_mask_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // Focus ends on the current-password input, the first field the user has to fill.
        this.newPasswordInput.clearInputFocus();
        this.originalPasswordInput.requestInputFocus();
    }

    /**
     * Checks the old password before the new one, so at most one message appears per click: a
     * blank old password is reported even when the new one is also invalid. Returns true only when
     * the old password is non-blank and the new one passes StringUtils.isValidPassword.
     */
    private boolean validateInput() {
        boolean valid = false;
        String oldPassword = this.originalPasswordInput.getText();
        String newPassword = this.newPasswordInput.getText();

        if (StringUtils.isBlank(oldPassword)) {
            this.hideProgress();
            this.showMessage(this.getString(AppResources.StringRes.memberzone_change_password_old_passwd_error));
        } else if (!StringUtils.isValidPassword(newPassword)) {
            this.hideProgress();
            // The error animation on the new-password input starts only after the user taps OK,
            // through showMessageThen.
            this.showMessageThen(this.getString(AppResources.StringRes.memberzone_change_password_new_passwd_error), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    newPasswordInput.showErrorAnimation(new AnimatorListenerAdapter() {});
                }
            });
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Hides the mask first so every outcome leaves the form usable; a null result, or a ReturnCode
     * other than the four handled here, leads to nothing more. API3171 shows the message and then
     * leaves the screen; API3172 and API3173 animate the old or new input and show the message
     * when the animation ends; API3179 just shows the message.
     */
    private void handleResult(final LoginReturnCode result) {
        this.hideProgress();

        if (result != null) {
            if ("API3171".equals(result.ReturnCode)) {
                this.showMessageAndExit(result.Message);
            } else if ("API3172".equals(result.ReturnCode)) {
                // The message is shown from onAnimationEnd, so the dialog appears only after the
                // animation has finished.
                this.originalPasswordInput.showErrorAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showMessage(result.Message);
                    }
                });
            } else if ("API3173".equals(result.ReturnCode)) {
                this.newPasswordInput.showErrorAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showMessage(result.Message);
                    }
                });
            } else if ("API3179".equals(result.ReturnCode)) {
                this.showMessage(result.Message);
            }
        }
    }

    public void showProgress() {
        this.progressMask.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        this.progressMask.setVisibility(View.GONE);
    }

    private void showMessage(String message) {
        new AlertDialog.Builder(this.activity2)
            .setMessage(message)
            .setPositiveButton(AppResources.StringRes.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .show();
    }

    /**
     * Dismisses the dialog before running the callback; with a null callback this behaves like
     * showMessage.
     */
    private void showMessageThen(String message, final DialogInterface.OnClickListener buttonClickCallback) {
        new AlertDialog.Builder(this.activity2)
            .setMessage(message)
            .setPositiveButton(AppResources.StringRes.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (buttonClickCallback != null) {
                        buttonClickCallback.onClick(dialog, which);
                    }
                }
            })
            .show();
    }

    /**
     * After OK the dialog is dismissed and onBackPressed is called on the stored activity, taking
     * the user back out of this screen.
     */
    private void showMessageAndExit(String message) {
        new AlertDialog.Builder(this.activity2)
            .setMessage(message)
            .setPositiveButton(AppResources.StringRes.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity2.onBackPressed();
                }
            })
            .show();
    }
}
