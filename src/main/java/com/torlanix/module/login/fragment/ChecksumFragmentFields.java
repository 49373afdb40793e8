/*
 * Writes the three injected ChecksumFragment fields directly, which works because this class
 * shares their package and the fields are package-private.
 */
package com.torlanix.module.login.fragment;

public final class ChecksumFragmentFields {
    public static void setVerifyAccount(ChecksumFragment instance, String verifyAccount) {
        instance.verifyAccount = verifyAccount;
    }
    public static void setRegister(ChecksumFragment instance, boolean isRegister) {
        instance.isRegister = isRegister;
    }
    public static void setChecksumType(ChecksumFragment instance, int checksumType) {
        instance.checksumType = checksumType;
    }
}
