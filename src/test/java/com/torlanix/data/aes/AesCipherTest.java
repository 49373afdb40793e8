/*
 * Rebuilds the AES key and IV from AppConfig's parts with the JDK alone, then decrypts what the
 * app's cipher produced. A change on either side to the key derivation, the mode, the padding or
 * the Base64 form makes the round trip fail.
 */
package com.torlanix.data.aes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import com.torlanix.AppConfig;
import com.torlanix.AppHost;
import com.torlanix.data.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The push registration payload's encryption: what the app sends opens with the shop's key. */
@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

    @Test
    public void thePayloadOpensWithTheKeyMadeFromTheThreeParts() throws Exception {
        // The application must exist before ApiUrls.getConfig() is read.
        AppHost.app();
        String payload = "{\"UDID\":\"device-1\",\"ShopID\":24096,\"token\":\"t0k\"}";

        String sent = ApiUrls.getConfig().aesCipher.encrypt(payload).getEncryptedString();

        // Guards against the payload being sent through unencrypted.
        assertNotEquals(payload, sent);
        // The key is the SHA-256 of all three parts joined, which gives 32 bytes and so AES-256.
        // The IV is the first 16 bytes of the SHA-256 of the last two parts, one AES block, as CBC
        // requires.
        byte[] key = sha256(AppConfig.KEY_MATERIAL + AppConfig.KEY_PART_A + AppConfig.KEY_PART_B);
        byte[] iv = Arrays.copyOf(sha256(AppConfig.KEY_PART_A + AppConfig.KEY_PART_B), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // The sent text is decoded as Base64 without line breaks, and the plaintext is read as
        // UTF-8.
        String opened = new String(cipher.doFinal(Base64.decode(sent, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        assertEquals(payload, opened);
    }

    private static byte[] sha256(String text) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }
}
