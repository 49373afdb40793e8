/*
 * NextStepButton subclass whose getClientId returns the same drawable as its parent, so only the
 * getToken string differs, and getPlatformId's 0 is inherited.
 */
package com.torlanix.module.login.button;

import android.content.Context;

import com.torlanix.module.login.LoginResources;

public class ChecksumCompletedButton extends NextStepButton {

    public ChecksumCompletedButton(Context context) {
        super(context);
    }

    @Override
    public int getClientId() {
        return LoginResources.drawable.bg_login_app_btn;
    }

    @Override
    public String getToken() {
        return context.getString(LoginResources.string.login_fb_checksum_completed);
    }
}
