/*
 * Button that first takes its label, background and optional left icon from a LoginParams object,
 * then toggles between two icon states. showUncallState swaps in a fixed label and icon, while
 * showCallState changes only the icon, so the uncall label stays until setLoginChecksumMode runs
 * again.
 */
package com.torlanix.module.login.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.torlanix.module.login.LoginResources;
import com.torlanix.module.login.api.LoginParams;

/**
 * This class is used to mapping with login app type.
 */
public class LoginChecksumButton extends Button {

    public LoginChecksumButton(Context context) {
        super(context);
    }

    public LoginChecksumButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginChecksumButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    public LoginChecksumButton(Context context, AttributeSet attrs, int defStyle1, int defStyle2) {
        super(context, attrs, defStyle1, defStyle2);
    }

    public void setLoginChecksumMode(LoginParams mode) {
        this.setText(mode.getToken());
        this.setBackgroundResource(mode.getClientId());
        // Only a positive platform id yields a left icon; otherwise the previous compound
        // drawables are kept.
        if (mode.getPlatformId() > 0) {
            this.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(mode.getPlatformId()), null, null,
                    null);
        }
    }

    public void showUncallState() {
        this.setText(getContext().getString(LoginResources.string.login_checksum_suspend_dial_verify_service));
        // The other three sides are set to null, so any icon previously shown on them is removed.
        this.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(LoginResources.drawable.icon_login_uncall), null, null, null);
    }

    public void showCallState() {
        this.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(LoginResources.drawable.icon_login_call), null, null, null);
    }
}
