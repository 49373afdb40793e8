/*
 * FacebookButton subclass that keeps the Facebook background drawable but returns a different
 * string and 0 in place of the Facebook icon drawable.
 */
package com.torlanix.module.login.button;

import android.content.Context;

import com.torlanix.module.login.LoginResources;

public class FacebookPhoneCheckButton extends FacebookButton {

    public FacebookPhoneCheckButton(Context context) {
        super(context);
    }

    @Override
    public String getToken() {
        return context.getString(LoginResources.string.login_fb_phonecheck_nextstep);
    }

    @Override
    public int getPlatformId() {
        return 0;
    }
}
