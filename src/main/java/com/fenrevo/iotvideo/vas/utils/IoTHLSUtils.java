/*
 * Reads HLS m3u8 playlists from local files and works on the segments they name. parseM3u8Info
 * turns a playlist into an M3U8InfoEntity of segment durations, URLs and #EXT-X-KEY settings,
 * while getHLSKeyFromM3u8 extracts only the first key line; both rely on parseKeyParams.
 * decryptTsFile decrypts one segment file through decrypt, which builds an AES CBC cipher without
 * padding, and combineTsToMp4 hands a list of segment files to AVUtils for remuxing into one MP4.
 * clearFolder empties a cache directory of its files. The only state the methods share is the
 * static fallback IV buffer used by decrypt.
 */
package com.fenrevo.iotvideo.vas.utils;

import android.text.TextUtils;

import com.fenrevo.iotvideo.utils.AVUtils;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.vas.entity.M3U8InfoEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class IoTHLSUtils {
    private static final String TAG = "IoTHLSUtils";
    private static final String DECRYPT_TYPE_AES_128 = "AES-128";

    /**
     * Lazily captures the text between METHOD= and ,URI=, so the method is found only when URI
     * follows it directly; for METHOD=AES-128,URI="k" it yields AES-128.
     */
    private static final String PATTERN_ENCRYPT_TYPE = "(?<=(METHOD=)).*?(?=(,URI=))";
    /**
     * Captures the text inside the first pair of double quotes after URI=, without the quotes
     * themselves.
     */
    private static final String PATTERN_KEY_URI = "(?<=(URI=\")).*?(?=(\"))";
    /**
     * Greedy to the end of the line, so the IV value is read correctly only when IV is the last
     * attribute; anything after it stays in the value.
     */
    private static final String PATTERN_ENCRYPT_IV = "IV.*";
    private static final String KEY_HLS_KEY = "#EXT-X-KEY:";
    private static final String KEY_TS_INFO_KEY = "#EXTINF:";
    private static final String KEY_M3U8_END_KEY = "#EXT-X-ENDLIST";

    /**
     * A segment line is recognised as a URL only by one of these two prefixes, so relative segment
     * paths never get a URL set.
     */
    private static final String KEY_TS_HTTPS_HEAD_KEY = "https://";
    private static final String KEY_TS_HTTP_HEAD_KEY = "http://";

    //byte 范围:-128 ~ +127  (16个字节，unsigned char 码的范围：0~255)。
    private static byte[] ivData = new byte[16];

    /**
     * Play record m 3 u 8 info m 3 u 8 info entity.
     *
     * @param m3u8Path the m 3 u 8 file path
     * @return the m 3 u 8 info entity
     */
    public static M3U8InfoEntity parseM3u8Info(String m3u8Path) {
        // Returns null only for an empty path or a missing or non-regular file. A read error later
        // still returns the entity with whatever was parsed before it.
        if (TextUtils.isEmpty(m3u8Path)) {
            LogUtils.e(TAG, "parseM3u8Info failure:params invalid");
            return null;
        }

        File m3u8File = new File(m3u8Path);
        if (!m3u8File.exists() || !m3u8File.isFile()) {
            LogUtils.e(TAG, "file not exist");
            return null;
        }

        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        M3U8InfoEntity m3U8InfoEntity = new M3U8InfoEntity();
        M3U8InfoEntity.TsInfo tsInfo;
        M3U8InfoEntity.EncryptInfo encryptInfo;
        try {
            fileReader = new FileReader(m3u8File);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            String[] keyParams;
            while ((line = bufferedReader.readLine()) != null) {
                // Every key line builds a new EncryptInfo and sets it again, so when a playlist
                // has several #EXT-X-KEY lines the last one wins.
                if (isContainKey(line, KEY_HLS_KEY)) {
                    keyParams = parseKeyParams(line);
                    if (null != keyParams) {
                        encryptInfo = new M3U8InfoEntity.EncryptInfo();
                        encryptInfo.setEncryptType(keyParams[0]);
                        encryptInfo.setKeyUri(keyParams[1]);
                        encryptInfo.setEncryptIv(keyParams[2]);
                        m3U8InfoEntity.setEncryptInfo(encryptInfo);
                    }
                } else if (isContainKey(line, KEY_TS_INFO_KEY)) {
                    // The line after #EXTINF is taken as that segment's URI. It is consumed here
                    // so the loop does not see it again, and the TsInfo is added even when the
                    // line is not an http(s) URL, leaving its URL unset.
                    tsInfo = new M3U8InfoEntity.TsInfo();
                    tsInfo.setTsDuration(parseTsDuration(line));
                    if ((line = bufferedReader.readLine()) != null) {
                        if (isContainKey(line, KEY_TS_HTTPS_HEAD_KEY) || isContainKey(line, KEY_TS_HTTP_HEAD_KEY)) {
                            tsInfo.setTsUrl(line);
                        }
                        m3U8InfoEntity.addTsInfo(tsInfo);
                    } else {
                        // A trailing #EXTINF with no following line is dropped rather than added.
                        break;
                    }
                } else if (isContainKey(line, KEY_TS_HTTPS_HEAD_KEY) || isContainKey(line, KEY_TS_HTTP_HEAD_KEY)) {
                    tsInfo = new M3U8InfoEntity.TsInfo();
                    tsInfo.setTsUrl(line);
                    m3U8InfoEntity.addTsInfo(tsInfo);
                } else if (isContainKey(line, KEY_M3U8_END_KEY)) {
                    // Lines after #EXT-X-ENDLIST are ignored.
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "getHLSKeyFromM3u8 exception:" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "getHLSKeyFromM3u8 close buffer reader exception:" + e.getMessage());
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "getHLSKeyFromM3u8 close file reader exception:" + e.getMessage());
                }
            }
        }
        return m3U8InfoEntity;

    }

    /**
     * 获取m3u8文件的key信息
     * Get hls key from m3u 8 string [ ].
     *
     * @param m3u8Path the m 3 u 8 file path
     * @return m3u8中key配置信息： { 加密算法，密钥下载地址，加密向量 }
     */
    public static String[] getHLSKeyFromM3u8(String m3u8Path) {
        // Returns null for the same inputs as parseM3u8Info. It also returns null when no line
        // starts with #EXT-X-KEY: or when reading fails before such a line is found.
        if (TextUtils.isEmpty(m3u8Path)) {
            LogUtils.e(TAG, "getHLSKeyFromM3u8 failure:params invalid");
            return null;
        }

        File m3u8File = new File(m3u8Path);
        if (!m3u8File.exists() || !m3u8File.isFile()) {
            LogUtils.e(TAG, "file not exist");
            return null;
        }

        String[] keyParams = null;
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(m3u8File);
            bufferedReader = new BufferedReader(fileReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (isContainKey(line, KEY_HLS_KEY)) {
                    keyParams = parseKeyParams(line);
                    // Only the first key line is used; later keys in the playlist are never read.
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "getHLSKeyFromM3u8 exception:" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "getHLSKeyFromM3u8 close buffer reader exception:" + e.getMessage());
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "getHLSKeyFromM3u8 close file reader exception:" + e.getMessage());
                }
            }
        }
        return keyParams;
    }

    /**
     * A prefix test, not a substring search: a tag indented by a space is not recognised, and an
     * empty line or key always gives false.
     */
    private static boolean isContainKey(String lineContent, String key) {
        if (TextUtils.isEmpty(lineContent) || TextUtils.isEmpty(key)) {
            return false;
        }
        return lineContent.startsWith(key);
    }

    /**
     * Drops the tag and every comma before parsing, so #EXTINF:10.5, gives 10.5f. A title after
     * the comma, as in #EXTINF:10.5,clip, leaves 10.5clip, which fails to parse and yields 0 after
     * logging.
     */
    private static float parseTsDuration(String lineContent) {
        if (TextUtils.isEmpty(lineContent)) {
            return 0F;
        }
        float duration = 0F;
        lineContent = lineContent.replace(KEY_TS_INFO_KEY, "");
        lineContent = lineContent.replace(",", "").trim();
        try {
            duration = Float.parseFloat(lineContent);
        } catch (Exception e) {
            LogUtils.e(TAG, "parseTsDuration, exception:" + e.getMessage());
        }
        return duration;
    }

    /**
     * 提取秘钥解密时的配置：
     * Extract encrypt configuration array at string.
     *
     * @param lineContent string 对象
     * @return a String[] 结果 { 加密算法，密钥下载地址，加密向量 }
     */
    public static String[] parseKeyParams(String lineContent) {
        LogUtils.d(TAG,"parseKeyParams, lineContent:" + lineContent);
        String[] result = null;
        if (TextUtils.isEmpty(lineContent)) {
            return result;
        }
        if (!isContainKey(lineContent, KEY_HLS_KEY)) {
            return result;
        }
        Pattern r;
        Matcher m;
        String subString;
        // Once the line is a key line the array always has three slots, and any attribute whose
        // pattern finds nothing stays null, so callers must check each element. For
        // #EXT-X-KEY:METHOD=AES-128,URI="k.key",IV=0x1F2E the result is AES-128, k.key and 0x1F2E.
        result = new String[3];
        //提取加密方式
        r = Pattern.compile(PATTERN_ENCRYPT_TYPE);
        m = r.matcher(lineContent);
        if (m.find()) {
            subString = m.group();
            result[0] = subString;
        }
        //提取密钥下载地址
        r = Pattern.compile(PATTERN_KEY_URI);
        m = r.matcher(lineContent);
        if (m.find()) {
            subString = m.group();
            result[1] = subString;
        }

        //提取AES加密时的秘钥向量
        r = Pattern.compile(PATTERN_ENCRYPT_IV);
        m = r.matcher(lineContent);
        if (m.find()) {
            subString = m.group();
            if (!TextUtils.isEmpty(subString)) {
                // Strips only the IV= prefix, so the value keeps its 0x hex form.
                subString = subString.replace("IV=", "");
            }
            result[2] = subString;
        }

        return result;

    }

    /**
     * 解密ts文件，利用java 的操作
     * Decrypt ts path.
     *
     * @param inputTsPath  源ts文件本地绝对路径
     * @param encryptType  解密算法
     * @param key          秘钥信息
     * @param iv           秘钥向量
     * @param outputTsPath 解密后的ts文件的存放地址
     * @return the boolean 是否解密成功
     */
    public static boolean decryptTsFile(String inputTsPath, String encryptType, byte[] key, byte[] iv, String outputTsPath) {
        // Returns true only when the source was decrypted and written. Every failure path returns
        // false, and any failure after the output file is created also deletes it, so no partial
        // output is left behind.
        if (TextUtils.isEmpty(inputTsPath) || TextUtils.isEmpty(outputTsPath)) {
            LogUtils.e(TAG, "decryptTsFile failure:ts path is invalid");
            return false;
        }

        File tsFile = new File(inputTsPath);
        if (!tsFile.exists() || !tsFile.isFile()) {
            LogUtils.e(TAG, "decryptTsFile failure:create ts path is failure");
            return false;
        }

        File outputFile = new File(outputTsPath);
        // An existing directory at the output path is refused; an existing regular file there is
        // overwritten by the FileOutputStream below.
        if (outputFile.isDirectory()) {
            LogUtils.e(TAG, "decryptTsFile failure:outputTsPath is invalid");
            return false;
        }
        // Missing parent folders are created first so that createNewFile and the stream can open
        // the file.
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }

            inputStream = new FileInputStream(tsFile);
            outputStream = new FileOutputStream(outputFile);
            // The buffer is sized to the whole file, so the loop is meant to decrypt the segment
            // as one CBC chain in a single pass.
            int fileLength = (int) tsFile.length();
            // AES/CBC/NoPadding needs input that is a multiple of 16 bytes. A length such as 1000
            // is only logged here; doFinal then throws, and the catch below turns that into false.
            if (fileLength % 16 != 0) {
                LogUtils.i(TAG,"The file length is not a multiple of 16");
            }
            byte[] buffer = new byte[fileLength];
            byte[] encryptBuffer;
            while (-1 != inputStream.read(buffer)) {
                encryptBuffer = decrypt(buffer, key, encryptType, iv);
                // decrypt returns an empty array when encryptType is empty, and that is treated as
                // failure here.
                if (null == encryptBuffer || encryptBuffer.length == 0) {
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    return false;
                }
                outputStream.write(encryptBuffer);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "decryptTsFile, IOException:" + e.getMessage());
            if (outputFile.exists()) {
                outputFile.delete();
            }
            return false;
        } catch (Exception e) {
            LogUtils.e(TAG, "decryptTsFile, IOException:" + e.getMessage());
            if (outputFile.exists()) {
                outputFile.delete();
            }
            return false;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LogUtils.e(TAG, "decryptTsFile, IOException:" + e.getMessage());
            }
        }
        return true;
    }

    /**
     * 合并ts播放 *.
     *
     * @param inputTsPaths the input paths
     * @param outputMp4    the output path
     * @return the boolean
     */
    public static boolean combineTsToMp4(String[] inputTsPaths, String outputMp4) {
        // Rejects a null or empty list or an empty output path. Otherwise the result is true only
        // when AVUtils.remuxings returns 0.
        if (null == inputTsPaths || inputTsPaths.length == 0 || TextUtils.isEmpty(outputMp4)) {
            LogUtils.e(TAG, "combineTsToMp4 failure:input params is invalid");
            return false;
        }

        int ret = AVUtils.remuxings(inputTsPaths, outputMp4);
        if (ret == 0) {
            return true;
        }
        return false;
    }

    /**
     * 清空缓存目录下的文件
     * Clear folder.
     *
     * @param folderPath the folder path
     */
    public static void clearFolder(String folderPath) {
        // Does nothing for an empty path, a missing path or a regular file.
        if (TextUtils.isEmpty(folderPath)) {
            return;
        }
        File parentFile = new File(folderPath);
        if (!parentFile.exists()) {
            return;
        }
        if (!parentFile.isDirectory()) {
            return;
        }
        // Only direct children are deleted. File.delete removes a subdirectory only when it is
        // already empty, and failed deletes are ignored.
        for (File file : parentFile.listFiles()) {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 对数据解密
     * Decrypt byte [ ].
     *
     * @param originalData the original data
     * @param key          the key
     * @param type         加密类型参考：{@link #DECRYPT_TYPE_AES_128}
     * @param iv           the iv
     * @return the byte [ ]
     */
    public static byte[] decrypt(byte[] originalData, byte[] key, String type, byte[] iv) throws Exception {
        // Any non-empty type, not only AES-128, maps to AES here. An empty type returns an empty
        // array instead of throwing, and callers use that as the failure signal.
        String ivAlgorithm = getDecryptAlgorithm(type);
        if (TextUtils.isEmpty(ivAlgorithm)) {
            return new byte[0];
        }
        // The key must be 16, 24 or 32 bytes for AES; any other length makes cipher.init throw,
        // and the exception propagates to the caller.
        SecretKeySpec skey = new SecretKeySpec(key, ivAlgorithm);
        // When no IV is passed, the static 16-byte ivData buffer serves as the IV.
        if (iv == null) {
            iv = ivData;
        }
        String transform = getDecryptTransformation(type);
        if (TextUtils.isEmpty(transform)) {
            return new byte[0];
        }

        Arrays.fill(iv, (byte) 0);

        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance(transform);
        cipher.init(Cipher.DECRYPT_MODE, skey, ivParameterSpec);

        // Because no padding is removed, the plaintext has the same length as the input.
        return cipher.doFinal(originalData);
    }

    /**
     * Gets getDecryptAlgorithm
     *
     * @param type the type 加密类型参考：{@link #DECRYPT_TYPE_AES_128}
     * @return the getDecryptAlgorithm
     */
    public static String getDecryptAlgorithm(String type) {
        // Returns null for an empty type and AES for every other string.
        String iv = null;

        if (TextUtils.isEmpty(type)) {
            return iv;
        }

        iv = "AES";

        return iv;
    }

    /**
     * Gets getDecryptTransformation
     *
     * @param type the type 加密类型参考：{@link #DECRYPT_TYPE_AES_128}
     * @return the getDecryptTransformation
     */
    public static String getDecryptTransformation(String type) {
        // As in getDecryptAlgorithm, only emptiness is checked. CBC without padding means the data
        // length must already be a multiple of the 16-byte AES block.
        String iv = null;

        if (TextUtils.isEmpty(type)) {
            return iv;
        }

        iv = "AES/CBC/NoPadding";
        return iv;
    }

    /**
     * Iv str to byte byte [ ].
     *
     * @param ivStr the iv str
     * @return the byte [ ]
     */
    private static byte[] ivStrToByte(String ivStr) {
        byte[] bytes = new byte[16];
        Arrays.fill(bytes, (byte) 0);
        if (TextUtils.isEmpty(ivStr)) {
            return bytes;
        }
        ivStr = ivStr.trim();
        if (ivStr.startsWith("0x")) {
            ivStr = ivStr.replace("0x", "");
            int index = 0;
            String replace;
            while ((index + 2) <= ivStr.length() && index / 2 <= 16) {
                replace = ivStr.substring(index, index + 2);
                if (!TextUtils.isEmpty(replace)) {
                    try {
                        //Byte    8    -128    127    -2^7    2^7-1
                        bytes[index / 2] = Byte.parseByte(replace, 16);
                    } catch (Exception e) {
                        LogUtils.e(TAG, "ivStrToByte, exception:" + e.getMessage());
                    }
                }
                index += 2;
            }

        }
        return bytes;
    }
}
