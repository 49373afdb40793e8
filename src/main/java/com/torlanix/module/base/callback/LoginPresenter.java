package com.torlanix.module.base.callback;

/**
 * Handles the result of the login flow; the login module provides it to its activity.
 */
public interface LoginPresenter {
}
