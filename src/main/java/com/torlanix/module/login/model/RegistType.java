/*
 * Lists the six ways a login or registration can complete, with names kept as they stand.
 */
package com.torlanix.module.login.model;

/**
 * How a login or registration was completed; LoginSyncHelper reads it when the post-login sync
 * starts.
 */
public enum RegistType {
    FacebookLogin,
    FacebookRegist,
    ThirdParty,
    TorlaNixLogin,
    TorlaNixRegist,
    TorlaNixReset
}
