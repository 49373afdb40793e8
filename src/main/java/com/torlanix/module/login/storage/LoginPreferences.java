/*
 * Stores the user's cell phone number and login type in one private SharedPreferences file,
 * writing each value with apply() and reading it back on demand. The login type is kept as its
 * integer code and mapped back to a LoginType constant on every read, and all three is...Login
 * checks go through that read.
 */
package com.torlanix.module.login.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.torlanix.module.base.login.LoginType;

public class LoginPreferences {

    private final SharedPreferences prefs;

    public LoginPreferences(Context context) {
        prefs = context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE);
    }

    public void setCellPhone(String cellPhone) {
        prefs.edit().putString("torlaNixCellPhone", cellPhone).apply();
    }

    /**
     * Returns an empty string when no number has been saved or after clearCellPhone has removed
     * it.
     */
    public String getCellPhone() {
        return prefs.getString("torlaNixCellPhone", "");
    }

    public void clearCellPhone() {
        prefs.edit().remove("torlaNixCellPhone").apply();
    }

    public LoginType getLoginType() {
        LoginType type = LoginType.None;
        // A missing key, or a stored code that matches none of the three checked constants, leaves
        // the result as None.
        if (prefs.contains("com.torlanix.login.loginType")) {
            int code = prefs.getInt("com.torlanix.login.loginType", LoginType.None.getCode());
            if (code == LoginType.Facebook.getCode()) {
                type = LoginType.Facebook;
            } else if (code == LoginType.Torlanix.getCode()) {
                type = LoginType.Torlanix;
            } else if (code == LoginType.ThirdParty.getCode()) {
                type = LoginType.ThirdParty;
            }
        }
        return type;
    }

    public void setLoginType(LoginType type) {
        prefs.edit().putInt("com.torlanix.login.loginType", type.getCode()).apply();
    }

    public boolean isFacebookLogin() {
        return getLoginType().getCode() == LoginType.Facebook.getCode();
    }

    public boolean isTorlanixLogin() {
        return getLoginType().getCode() == LoginType.Torlanix.getCode();
    }

    public boolean isThirdPartyLogin() {
        return getLoginType().getCode() == LoginType.ThirdParty.getCode();
    }

}
