/*
 * Symmetric encryption of short strings kept in preferences. The AES key is the MD5 digest of the
 * given key string; the cipher text is Base64. decrypt(key, encrypt(key, s)) gives s back. Either
 * method returns null when the input cannot be processed.
 */
package com.netease.vshow.android.sdk.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {
    private static Cipher getCipher(int mode, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }

    public static String encrypt(String key, String plain) {
        try {
            byte[] data = getCipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8"));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String key, String cipherText) {
        try {
            byte[] data = getCipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
