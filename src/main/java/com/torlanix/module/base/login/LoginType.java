/*
 * Login methods, each carrying a fixed integer code from 0 to 3.
 */
package com.torlanix.module.base.login;

public enum LoginType {
    Facebook(0),
    Torlanix(1),
    ThirdParty(2),
    None(3);

    private final int code;

    LoginType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
