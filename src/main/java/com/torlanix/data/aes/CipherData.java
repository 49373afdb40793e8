/*
 * Immutable carrier for one Base64 ciphertext; getEncryptedString returns exactly the text
 * AesCipher.encrypt produced.
 */
package com.torlanix.data.aes;

/**
 * The result of AesCipher.encrypt: the ciphertext as Base64 text, ready to send.
 */
public class CipherData {

    private final String encryptedString;

    public CipherData(String encryptedString) {
        this.encryptedString = encryptedString;
    }

    public String getEncryptedString() {
        return encryptedString;
    }
}
