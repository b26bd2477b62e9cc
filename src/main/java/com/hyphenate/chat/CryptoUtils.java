/*
 * Encrypts and decrypts strings in two layers: the instance methods pass the data through the
 * client's EMEncryptProvider and through AES-256 in CBC mode with PKCS5 padding. That AES layer is
 * keyed by the fixed sKey, and its ciphertext travels as lowercase hex text. The static helpers
 * convert between hex strings and bytes and build the 32-byte key. initAES must run first to set
 * mEncryptProvider; otherwise both instance methods hit a null provider inside their try blocks
 * and return null. The encrypt and decrypt methods report failure by returning null rather than
 * throwing.
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.util.EMLog;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    private static final String TAG = CryptoUtils.class.getSimpleName();

    // 加密和解密时所用的秘钥字符串
    private static final String sKey = "123456";

    /**
     * Set only by initAES; both instance methods dereference it, so they return null until initAES
     * has run.
     */
    private EMEncryptProvider mEncryptProvider;

    /**
     * 对字符串进行解密
     * @param text     需要解密的16进制字符串
     * @param keyString 秘钥的16进制字符串
     */
    public static String AES256Decrypt(String text, String keyString) {
        // A null or empty key or text returns null before any cipher work.
        if (TextUtils.isEmpty(keyString)) {
            EMLog.e(TAG, "AES256Decrypt TextUtils.isEmpty(keyString) = " + keyString);
            return null;
        }
        if (TextUtils.isEmpty(text)) {
            EMLog.e(TAG, "AES256Decrypt TextUtils.isEmpty(text) = " + text);
            return null;
        }
        String textStr = null;
        try {
            SecretKeySpec skeySpec = getKey(keyString);

            //初始化Initialization Vector
            byte[] ivBytes = new byte[16];
            // The IV is sixteen zero bytes, the same as in AES256Encode; both sides must use the
            // same IV or the first decrypted block comes out wrong.
            Arrays.fill(ivBytes, (byte) 0);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);

            // text must be hex as produced by bytes2Hex; toByte drops an odd trailing character,
            // and a non-hex pair throws NumberFormatException, which the catch turns into null.
            byte[] bytes = toByte(text);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            // doFinal strips the PKCS5 padding, so a wrong key or altered ciphertext usually fails
            // here with a padding error and the method returns null.
            byte[] encrypted =  cipher.doFinal(bytes);

            textStr = new String(encrypted, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            EMLog.e(TAG, "AES256Decrypt error = " + e.toString());
            textStr = null;
        }
        return textStr;
    }

    /**
     * 对字节数组进行加密
     * @param data     需要加密的字节数组
     * @param keyString 秘钥的16进制字符串
     */
    public static String AES256Encode(byte data[], String keyString) throws NullPointerException {
        if (TextUtils.isEmpty(keyString)) {
            return null;
        }
        if (data == null) {
            return null;
        }
        String encodedString = null;
        try {
            SecretKeySpec skeySpec = getKey(keyString);
            //初始化Initialization Vector
            byte[] ivBytes = new byte[16];
            Arrays.fill(ivBytes, (byte) 0);
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // The output is the input length rounded up to the next multiple of 16, so 10 bytes
            // become 16 and 16 bytes become 32, giving 32 or 64 hex characters.
            byte[] encrypted = cipher.doFinal(data);
            return bytes2Hex(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            EMLog.e(TAG, "AES256Encode error = " + e.toString());
        }
        // Reached only when the cipher step threw, so the result is null.
        return encodedString;
    }

    /**
     * 将字节数组转换为16进制的字符串
     *
     * @param data 需要转换的字节数组
     */
    public static String bytes2Hex(byte data[]) {
        StringBuilder hexString = new StringBuilder("");
        int len = data.length;
        for (int i = 0; i < len; i++) {
            // Masking with 0xFF maps the signed byte to 0..255, so byte -1 gives "ff" rather than
            // a sign-extended value; single digits are padded, so 5 becomes "05".
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() == 1) {
                hexString.append("0");
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * 将AES算法进行加密和解密的秘钥转换为秘钥对象
     *
     * @param keyString 秘钥的16进制字符串
     * @throws UnsupportedEncodingException
     */
    private static SecretKeySpec getKey(String keyString) throws UnsupportedEncodingException {
        // The key is always 32 bytes, which selects AES-256: a shorter hex key is right-padded
        // with zeros and a longer one truncated, e.g. "0a0b" gives 0x0a, 0x0b and thirty zero
        // bytes.
        byte[] bytes = new byte[32];
        Arrays.fill(bytes, (byte) 0);

        byte[] keyBytes = toByte(keyString);
        System.arraycopy(keyBytes, 0, bytes, 0, Math.min(keyBytes.length, bytes.length));
        SecretKeySpec skeySpec = new SecretKeySpec(bytes, "AES");
        return skeySpec;
    }

    private static byte[] toByte(String hexString) {
        // Reads two characters per byte, so with odd length the last character is ignored and
        // "abc" yields one byte 0xab; byteValue wraps values above 127, so "ff" becomes -1.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            String byteStr = hexString.substring(2 * i, 2 * i + 2);
            result[i] = Integer.valueOf(byteStr, 16).byteValue();
        }
        return result;
    }

    /**
     * 解密字符串，返回解密后的string
     */
    public String decryptBase64String(String tempPwd) {
        String rsultPwd = null;
        // Undoes encryptBase64String in reverse order, AES first and provider second; a null from
        // AES256Decrypt or an unset provider throws inside the try and yields null.
        try {
            EMLog.e(TAG, "decryptBase64String");
            //对temppwd进行AES解密
            String base64Pwd = CryptoUtils.AES256Decrypt(tempPwd, sKey);
            //通过EMEncryptProvider解密，得到字节数组
            byte[] realPwd = mEncryptProvider.decrypt(base64Pwd.getBytes("UTF-8"), "");
            //对字节数组转换成字符串
            rsultPwd = new String(realPwd, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            rsultPwd = null;
            EMLog.e(TAG, "decryptBase64String error = " + e.toString());
        }
        return rsultPwd;
    }

    /**
     * 加密字符串，返回加密后的string
     */
    public String encryptBase64String(String pwd) {
        String result = null;
        // The provider layer runs first and AES second; a null pwd or unset provider ends in the
        // catch and returns null.
        try {
            //对字符串进行转换，获得字节数组
            byte[] bytes = pwd.getBytes("UTF-8");
            //通过EMEncryptProvider加密字节数组
            byte[] bs = mEncryptProvider.encrypt(bytes, "");
            // 在对加密之后的内容通过AES加密算法进行加密，然后转换为16进制的字符串
            result = AES256Encode(bs, sKey);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
            EMLog.e(TAG, "encryptBase64String error = " + e.toString());
        }
        return result;
    }

    /**
     * 初始化加密提供者
     */
    public void initAES() {
        // Reads the provider from the EMClient singleton at call time, so a provider set later is
        // only used after initAES runs again.
        mEncryptProvider = EMClient.getInstance().getEncryptProvider();
    }
}
