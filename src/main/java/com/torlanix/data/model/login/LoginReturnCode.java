/*
 * Holds the reply in public fields with no SerializedName, so a name-based mapper such as Gson
 * fills them only where the names equal the reply keys.
 */
package com.torlanix.data.model.login;

/**
 * Response of the login, register, verify and password requests. Data is a single text value
 * whose meaning depends on the request and the return code (e.g. the dial-in number for API3041).
 */
public class LoginReturnCode {

    public String ReturnCode;

    public String Data;

    public String Message;

    public LoginReturnCode() {
    }
}
