/*
 * Converts between long values and base-32 strings by passing each call to a native method, with
 * the Java side adding only an empty-input check when parsing a string.
 */
package com.fenrevo.iotvideo.utils;

import android.text.TextUtils;

/**
 * 物联网视频功能的点对点相关的工具类
 *
 */
public final class IoTP2PUtils {
    private static final String TAG = "IoTP2PUtils";


    /**
     * 将十进制转成32进制
     *
     * @param decimal 十进制
     * @return 32进制
     */
    public static final String decimalTo32Str(long decimal) {
        return nDecimalTo32Str(decimal);
    }

    private static native String nDecimalTo32Str(long decimal);

    /**
     * 32进制转成十进制
     *
     * @param thirtyTwo 32进制的字符串
     * @return 十进制，如果返回0，那么有可能是转换失败了
     */
    public static final long thirtyTwoToDecimal(String thirtyTwo) {
        // An empty or null string never reaches native code and gives 0, which callers cannot tell
        // apart from a real zero.
        if (TextUtils.isEmpty(thirtyTwo)) {
            LogUtils.e(TAG, "thirtyTwoToDecimal failure:input params invalid");
            return 0;
        }

        return nThirtyTwoToDecimal(thirtyTwo);

    }

    private static native long nThirtyTwoToDecimal(String thirtyTwo);
}
