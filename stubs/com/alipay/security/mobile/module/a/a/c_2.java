package com.alipay.security.mobile.module.a.a;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Alipay security module's cipher (the SDK piece is not served): a = the key,
 * b = encrypt, e = decrypt (AES, Base64 text).
 */
public final class c_2 {
    public static String a() {
        return c_2.class.getName();
    }

    public static String b(String key, String text) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String e(String key, String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, 0, 16, "AES"));
        return c;
    }
}
