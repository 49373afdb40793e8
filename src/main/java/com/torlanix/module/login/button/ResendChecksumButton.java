/*
 * LoginParams for the resend-checksum action, sharing its background drawable with
 * CustomTextButton and returning 0 from getPlatformId.
 */
package com.torlanix.module.login.button;

import android.content.Context;

import com.torlanix.module.login.LoginResources;
import com.torlanix.module.login.api.LoginParams;

public class ResendChecksumButton implements LoginParams {

    private Context context;

    public ResendChecksumButton(Context context){
        this.context = context;
    }

    @Override
    public String getToken() {
        // Resolved on every call through the stored Context, so a null Context fails here rather
        // than in the constructor.
        return context.getString(LoginResources.string.login_checksum_resent_checksum);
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
