package com.torlanix.module.login.base;

import com.torlanix.module.login.model.LoginResponse;

/**
 * Marker interface for login pages bound to a response type.
 */
public interface LoginPage<T extends LoginResponse> {

}
