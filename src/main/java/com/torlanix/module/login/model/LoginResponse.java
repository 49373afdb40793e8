/*
 * An empty class; onLoginResponse takes one but reads nothing from it.
 */
package com.torlanix.module.login.model;

public class LoginResponse {
}
