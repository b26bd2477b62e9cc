/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding under one fixed key and IV. The
 * String methods carry UTF-8 text through Base64, and the byte method works on raw cipher bytes.
 * Each call makes a fresh Cipher, and any failure comes out as an unchecked IllegalStateException.
 */
package libp.camera.tool;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5 with the app's key, Base64 text: the scheme the app and its cloud share for
 * request values and the {@code data} of replies.
 */
public class UtilAes {

    private static final byte[] KEY = "cAm3raN1v13wK3y!".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "n1v13wC4m3r4IV0!".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String plain) {
        // Null passes through as null rather than raising.
        if (plain == null) return null;
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Checked crypto errors, e.g. bad Base64 or bad padding on decrypt, are wrapped so
            // callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String encrypted) {
        if (encrypted == null) return null;
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Unlike the String version, this takes raw cipher bytes with no Base64 step and has no null
     * check.
     */
    public static byte[] decrypt(byte[] encrypted) {
        try {
            return cipher(Cipher.DECRYPT_MODE).doFinal(encrypted);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        // A new Cipher on each call, since a Cipher keeps state between calls and is not
        // thread-safe.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
