/*
 * Button whose label, background and optional left icon all come from one LoginParams object
 * passed to setLoginAppMode. The constructors only pass through to Button, so the button keeps its
 * XML look until that method is called.
 */
package com.torlanix.module.login.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.torlanix.module.login.api.LoginParams;

/**
 * This class is used to mapping with login app type.
 */
public class LoginAppButton extends Button {

    @SuppressWarnings("unused")
    private LoginParams mode;

    public LoginAppButton(Context context) {
        super(context);
    }

    public LoginAppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginAppButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    public LoginAppButton(Context context, AttributeSet attrs, int defStyle1, int defStyle2) {
        super(context, attrs, defStyle1, defStyle2);
    }

    public void setLoginAppMode(LoginParams mode) {
        this.mode = mode;
        this.setText(this.mode.getToken());
        this.setBackgroundResource(this.mode.getClientId());
        // A platform id of zero or less means no left icon, and any existing compound drawables
        // are then left as they were.
        if (mode.getPlatformId() > 0) {
            this.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(mode.getPlatformId()), null, null,
                    null);
        }
    }
}
