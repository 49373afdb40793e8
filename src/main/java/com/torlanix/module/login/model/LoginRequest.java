/*
 * An empty event type that notifyLoginFinished posts as a fresh instance on each call.
 */
package com.torlanix.module.login.model;

public class LoginRequest {
}
