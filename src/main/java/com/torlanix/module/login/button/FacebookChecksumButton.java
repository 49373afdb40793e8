/*
 * NextStepButton subclass with the Facebook background drawable and the same checksum-completed
 * string as ChecksumCompletedButton, keeping the inherited 0 from getPlatformId.
 */
package com.torlanix.module.login.button;

import android.content.Context;

import com.torlanix.module.login.LoginResources;

public class FacebookChecksumButton extends NextStepButton {

    public FacebookChecksumButton(Context context) {
        super(context);
    }

    @Override
    public int getClientId() {
        return LoginResources.drawable.bg_facebook_login_btn;
    }

    @Override
    public String getToken() {
        return context.getString(LoginResources.string.login_fb_checksum_completed);
    }
}
