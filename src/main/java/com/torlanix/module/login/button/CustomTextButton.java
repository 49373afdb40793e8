/*
 * LoginParams whose getToken returns text supplied by the caller, paired with the resend-checksum
 * background drawable and 0 from getPlatformId.
 */
package com.torlanix.module.login.button;

import android.content.Context;

import com.torlanix.module.login.LoginResources;
import com.torlanix.module.login.api.LoginParams;

public class CustomTextButton implements LoginParams {

    private Context context;

    private String text;

    public CustomTextButton(Context context, String text){
        this.context = context;
        this.text = text;
    }

    @Override
    public String getToken() {
        // Returned exactly as passed to the constructor, so a null or empty text comes back the
        // same way.
        return text;
    }

    @Override
    public int getClientId() {
        return LoginResources.drawable.bg_login_resend_checksum_btn;
    }

    @Override
    public int getPlatformId() {
        return 0;
    }
}
