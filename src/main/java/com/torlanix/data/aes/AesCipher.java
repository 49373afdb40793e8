/*
 * The constructor derives the key and IV once by hashing the given strings. encrypt keeps no state
 * between calls: it builds a new Cipher each time and wraps the Base64 result in CipherData.
 */
package com.torlanix.data.aes;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request payloads with AES/CBC/PKCS5Padding (AES-256) under a key and IV made from the
 * three parts the app is built with (UTF-8 bytes, "+" is string concatenation):
 * <ul>
 * <li>key = SHA-256(keyMaterial + partA + partB), all 32 bytes;</li>
 * <li>IV = the first 16 bytes of SHA-256(partA + partB).</li>
 * </ul>
 * The ciphertext is given out as Base64 without line breaks (android.util.Base64.NO_WRAP).
 */
public class AesCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    /**
     * The parameter order is keyMaterial, partB, partA, and in both hashes the third argument is
     * concatenated before the second.
     */
    public AesCipher(String keyMaterial, String partB, String partA) {
        // A 32-byte key selects AES-256.
        byte[] keyBytes = sha256(keyMaterial + partA + partB);
        // SHA-256 gives 32 bytes; the IV keeps the first 16, which is the AES block size.
        byte[] ivBytes = Arrays.copyOf(sha256(partA + partB), 16);
        this.key = new SecretKeySpec(keyBytes, "AES");
        this.iv = new IvParameterSpec(ivBytes);
    }

    /**
     * Encrypts the UTF-8 bytes of plainText. Every JVM and Android release has AES/CBC and
     * SHA-256, so a failure here is a programming error and is rethrown unchecked.
     */
    public CipherData encrypt(String plainText) {
        try {
            // Cipher objects hold state, so one is created per call instead of being reused across
            // calls.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encrypted = cipher.doFinal(plainText.getBytes(UTF_8));
            // NO_WRAP leaves out the line breaks that Base64's default mode inserts every 76
            // characters.
            return new CipherData(Base64.encodeToString(encrypted, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("SHA-256 unavailable", e);
        }
    }
}
