/*
 * Builds the coupon code-entry panel: it inflates the key-in layout, forces typed text to upper
 * case, sets a three-colored hint and wires the get button. A click with non-empty text hides the
 * keyboard and then either submits through the presenter or, when logged out, asks in a dialog
 * first. The presenter calls back into it to show loading, errors and the login screen and to
 * reset the input. setPresenter and setMsgManager must be called before any click or callback,
 * because both fields are used without null checks.
 */
package com.torlanix.module.coupon.ui.keyin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.torlanix.module.base.navigation.SchemeNavigator;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.coupon.CouponResources;
import com.torlanix.module.coupon.service.CouponMessageManager;

public class CouponKeyinView extends LinearLayout implements View.OnClickListener, CouponKeyinContract.View {
    EditText keyinInput;
    Button getCodeButton;
    ViewGroup warningPanel;
    ViewGroup inputPanel;

    private CouponKeyinContract.Presenter presenter;
    CouponMessageManager messageManager;

    public CouponKeyinView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), CouponResources.Layout2.keyin, this);

        this.warningPanel = (ViewGroup) findViewById(CouponResources.Id.coupon_keyin_warning_panel);
        this.inputPanel = (ViewGroup) findViewById(CouponResources.Id.coupon_keyin_input_panel);
        keyinInput = (EditText) findViewById(CouponResources.Id.ecoupon_keyin_input);
        // setText inside afterTextChanged fires this watcher again; the equals check ends that
        // loop because the second pass already sees upper-case text. Example: typing "a" after
        // "AB" gives "ABa", which is replaced by "ABA", and the cursor moves to the end.
        keyinInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String str = s.toString();
                    if (!str.toUpperCase().equals(str)) {
                        keyinInput.setText(str.toUpperCase());
                        keyinInput.setSelection(s.length());
                    }
                }
            }
        });

        // Each hint line gets one color span over its full length; TextUtils.concat keeps the
        // spans, so the middle line appears in the price color.
        SpannableString firstLineHint = new SpannableString(getResources().getString(CouponResources.String.ecoupon_keyin_hint_first));
        SpannableString secondLineHint = new SpannableString(getResources().getString(CouponResources.String.ecoupon_keyin_hint_second));
        SpannableString thirdLineHint = new SpannableString(getResources().getString(CouponResources.String.ecoupon_keyin_hint_third));

        firstLineHint.setSpan(new ForegroundColorSpan(getResources().getColor(CouponResources.Color2.ecoupon_topbar_inputhint_textcolor)), 0, firstLineHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        secondLineHint.setSpan(new ForegroundColorSpan(getResources().getColor(CouponResources.Color2.font_color_price)), 0, secondLineHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        thirdLineHint.setSpan(new ForegroundColorSpan(getResources().getColor(CouponResources.Color2.ecoupon_topbar_inputhint_textcolor)), 0, thirdLineHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        keyinInput.setHint(TextUtils.concat(firstLineHint,secondLineHint,thirdLineHint));

        getCodeButton = (Button) findViewById(CouponResources.Id.ecoupon_keyin_get_button);
        getCodeButton.setOnClickListener(this);
    }

    @Override
    public void setPresenter(CouponKeyinContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setMsgManager(CouponMessageManager messageManager) {
        this.messageManager = messageManager;
    }

    /**
     * The input is cleared before the message shows, so a rejected code must be typed again.
     */
    @Override
    public void showError(String message) {
        keyinInput.setText("");
        messageManager.showMessage(getContext(), message);
    }

    @Override
    public void showLoading() {
        String message = getContext().getString(CouponResources.String.ecoupon_keyin_loading);
        messageManager.showMessage(getContext(), message);
    }

    /**
     * Only an exactly empty string is rejected here; whitespace-only text goes on to submission.
     */
    @Override
    public void onClick(View v) {
        final String code = keyinInput.getText().toString();
        if ("".equals(code)) {
            String message = getContext().getString(CouponResources.String.ecoupon_keyin_empty_alert);
            messageManager.showMessage(getContext(), message);
            return;
        }

        this.hideKeyboard();

        // With CouponKeyinPresenter, OK in the dialog calls submitCode; while still logged out,
        // that stores the code as pending and opens login.
        if (this.presenter.isLoggedIn()) {
            this.presenter.submitCode(code);
        } else {
            this.showLoginDialog(code);
        }
    }

    @VisibleForTesting
    void showLoginDialog(final String code) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setTitle(CouponResources.String.coupon_login_dialog_title);
        dialog.setPositiveButton(CouponResources.String.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.submitCode(code);
            }
        });
        dialog.show();
    }

    /**
     * Acts only while the input holds focus; the null check covers a missing input-method service.
     */
    public void hideKeyboard() {
        if (keyinInput.hasFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(keyinInput.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void setWarningVisible(boolean visible) {
        // Hiding uses GONE, which frees the warning's space, and gives the input panel a 15 dp top
        // margin by changing its existing layout params in place.
        if (visible) {
            this.warningPanel.setVisibility(View.VISIBLE);
        } else {
            this.warningPanel.setVisibility(View.GONE);

            int marginTopPx = DimensionUtils.dpToPx(15.0f, getResources().getDisplayMetrics());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.inputPanel.getLayoutParams();
            params.setMargins(0, marginTopPx, 0, 0);
        }
    }

    @Override
    public void showLogin() {
        SchemeNavigator.navigateToLoginWithFlag(getContext(), null, new Bundle(), false);
    }

    @Override
    public void resetInput() {
        String message = getContext().getString(CouponResources.String.ecoupon_get_title);
        messageManager.showMessage(getContext(), message);

        keyinInput.setText("");
    }
}
