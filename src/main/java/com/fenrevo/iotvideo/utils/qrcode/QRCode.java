/*
 * Holds a set of string values, each tagged by a QRField number, and converts them to and from
 * tag-length-value records for a QR code. Reflection links the two sides: getField finds the field
 * for a tag when parsing, and sortFieldArray puts fields in tag order when building text. The text
 * form is the tag in decimal, two uppercase hex digits of byte length, then the value.
 * toQRContentString builds it, toBitmap renders it and analyse(String) parses it. The binary form
 * is a tag byte, a length byte and the value bytes, built by toQRContentByte and parsed by
 * analyse(byte[]); both parsers fill this instance's fields recursively.
 */
package com.fenrevo.iotvideo.utils.qrcode;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.zxing.util.CodeUtils;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A new instance has every field null. The encoders skip a null field entirely, while an empty
 * string can still produce a zero-length record.
 */
public class QRCode {

    private static final String TAG = "QRCode";

    /**
     * wifi名称
     */
    private static final byte WIFI_NAME = 0;
    /**
     * wifi密码
     */
    private static final byte WIFI_PWD = 1;
    /**
     * wifi加密方式
     */
    private static final byte WIFI_ENC_TYPE = 2;
    /**
     * 用户id
     */
    private static final byte USER_ID = 3;
    /**
     * 语言
     */
    private static final byte LANGUAGE = 4;
    /**
     * 时区
     */
    private static final byte TIME_ZONE = 7;

    /**
     * 配网匹配标识
     */
    private static final byte NET_MATCH_ID = 5;

    /**
     * 默认非法值，跳过编码一个字节
     */
    private static final byte DEFAULT_INVALID_VALUE = 0;


    /**
     * Tag of the share-token field. Because it is above 5, an empty token is left out of text
     * output instead of getting a zero-length placeholder.
     */
    private static final byte SHARE_TOKEN = 32;

    /**
     * Each field's QRField value is its tag in both encodings. getField and sortFieldArray match
     * on it, so if two fields shared a tag, only the first one found would be read or written.
     */
    @QRField(0)
    public String wifiName;//WiFi名称
    @QRField(1)
    public String wifiPassword;//WiFi密码
    @QRField(2)
    public String encType; // 加密方式
    @QRField(3)
    public String userId; // 用户id uin
    @QRField(4)
    public String language; // 语言
    /**
     * Tag 7 is declared before tag 5. The text encoders sort by tag, but toQRContentByte walks
     * fields in getDeclaredFields order, so binary record order can differ from text order.
     */
    @QRField(7)
    public String timeZone; // 时区
    @QRField(5)
    public String netMatchId;
    @QRField(32)
    public String shareToken;


    /**
     * int转byte数组（小端）
     */
    private static byte[] intToBytes(int res) {
        // Little-endian: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}, and the unsigned shift on
        // the top byte keeps only the original high 8 bits.
        byte[] targets = new byte[4];
        targets[0] = (byte) (res & 0xff);
        targets[1] = (byte) ((res >> 8) & 0xff);
        targets[2] = (byte) ((res >> 16) & 0xff);
        targets[3] = (byte) (res >>> 24);
        return targets;
    }

    /**
     * byte数组转int（小端）
     */
    private int bytesToInt(byte[] res, int start) {
        int target = 0;
        // Each shifted byte is masked because Java bytes are signed and would sign-extend. The top
        // byte needs no mask since its sign bit becomes bit 31. Reads four bytes, so res needs
        // start + 4 elements.
        target = (res[start] & 0xff)
                | ((res[start + 1] << 8) & 0xff00)
                | ((res[start + 2] << 16) & 0xff0000)
                | (res[start + 3] << 24);
        return target;
    }

    /**
     * long转byte数组（小端）
     */
    private static byte[] longToBytes(long time) {
        // Low byte first: the value 1 becomes {1, 0, 0, 0, 0, 0, 0, 0}.
        byte[] values = new byte[8];
        values[0] = (byte) (time & 0xff);
        values[1] = (byte) ((time >> 8) & 0xff);
        values[2] = (byte) ((time >> 16) & 0xff);
        values[3] = (byte) ((time >> 24) & 0xff);
        values[4] = (byte) ((time >> 32) & 0xff);
        values[5] = (byte) ((time >> 40) & 0xff);
        values[6] = (byte) ((time >> 48) & 0xff);
        values[7] = (byte) (time >>> 56);
        return values;
    }

    /**
     * byte数组转long（小端）
     */
    private long bytesToLong(byte[] res, int start) {
        // Copies exactly 8 bytes from start, so res must hold start + 8 elements, and reads them
        // little-endian. The flip resets the position to 0 so getLong reads the bytes just put.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(res, start, 8);
        ((Buffer) buffer).flip();
        return buffer.getLong();
    }

    /**
     * short转byte数组（小端）
     */
    private static byte[] shortToByte2(short res) {
        // Little-endian: 0x0102 becomes {0x02, 0x01}. The arithmetic shift keeps the high byte's
        // sign bits, but the byte cast drops them.
        byte[] targets = new byte[2];
        int temp;
        temp = res & 0xff;
        targets[0] = (byte) temp;
        temp = res >> 8;
        targets[1] = (byte) temp;
        return targets;
    }

    /**
     * byte数组转short（小端）
     */
    private short byte2ToShort(byte[] res, int start) {
        // Both bytes are masked before combining, so {0xFF, 0x7F} gives 0x7FFF rather than a
        // sign-extended value.
        return (short) ((res[start] & 0xff) | (((res[start + 1] & 0xff) << 8)));
    }

    /**
     * 字符数组copy
     */
    private void byteCopy(byte[] srcs, byte[] dests, int startOffset) {
        // Copies all of srcs, so dests must have room for srcs.length bytes from startOffset.
        System.arraycopy(srcs, 0, dests, startOffset, srcs.length);
    }

    /**
     * 字符串转int
     *
     * @param inHex Hex string
     * @return int value
     */
    private static int hexStringToInt(String inHex) throws IllegalArgumentException {
        // Accepts only digits and uppercase A-F, and lowercase letters throw. Each digit is
        // shifted four bits per place from the right, so "1A" gives (1 << 4) + 10 = 26.
        if (TextUtils.isEmpty(inHex)) {
            throw new IllegalArgumentException("value is empty");
        }

        int hexT;
        int hexS;
        int result = 0;
        int times = 0;

        for (hexT = 0; hexT < inHex.length(); hexT++) {
            hexS = inHex.charAt(hexT);

            if ((hexS >= '0') && (hexS <= '9')) {
                hexS -= 0x30;
            } else if ((hexS >= 'A') && (hexS <= 'F')) {
                // 'A' is 0x41, so subtracting 0x37 maps A-F to 10-15.
                hexS -= 0x37;
            } else {
                throw new IllegalArgumentException("value must be 0-9 or A-F");
            }
            times = inHex.length() - hexT - 1;
            result = result + (hexS << (times * 4));
        }
        return result;
    }

    /**
     * int 转HexString
     */
    private static String intToHexString(int value) throws IllegalArgumentException {
        // Returns two uppercase hex digits for 0-255: 5 gives "05" and 200 gives "C8". 256 and
        // above throw, which caps a text record's value at 255 bytes.
        if (value < 16) {
            return "0" + Integer.toHexString(value).toUpperCase();
        } else if (value < 256) {
            return Integer.toHexString(value).toUpperCase();
        }
        throw new IllegalArgumentException("value must be 0-256");
    }

    /**
     * 按照 qrcodefield注解的value 排序field数组
     */
    private List<Field> sortFieldArray(Field[] oldFields) {
        // Builds tag order by trying each tag from 0 to 255 and taking the first field carrying
        // it; negative byte tags are never picked. Example: tags declared as 0,1,2,3,4,7,5,32 come
        // out as 0,1,2,3,4,5,7,32.
        List<Field> targets = new ArrayList<>();
        List<Field> tempList = Arrays.asList(oldFields);
        for (int i = 0; i < 256; i++) {
            // Stops once as many fields are placed as were passed in. Fields without QRField count
            // toward that input size but are never placed, so otherwise all 256 tags are tried.
            if (tempList.size() == targets.size()) {
                break;
            }
            for (Field item : tempList) {
                QRField annotation = item.getAnnotation(QRField.class);
                if (annotation == null) {
                    continue;
                }
                if (annotation.value() == i) {
                    targets.add(item);
                    break;
                }
            }
        }
        return targets;
    }

    private boolean isDataValid(byte[] src) {
        // A record needs a non-negative tag, a length from 1 to 127 (the length byte is signed)
        // and that many value bytes after the two header bytes. {3,2,'a','b'} passes, while
        // {3,5,'a'} fails since 5 + 2 > 3. A null or empty array fails, which ends
        // analyse(byte[])'s recursion.
        return src != null && src.length > 2 && src[0] >= 0 && src[1] > 0 && src[1] + 2 <= src.length;
    }

    private byte[] split(byte[] src, int startOffset, int usedLen) {
        byte[] targets = new byte[usedLen];
        System.arraycopy(src, startOffset, targets, 0, usedLen);
        return targets;
    }

    /**
     * 解析二维码
     */
    void analyse(String result) {
        // An empty remainder is the normal end of the recursive parse.
        if (TextUtils.isEmpty(result)) {
            LogUtils.i(TAG, "analyse result ready");
            return;
        }
        LogUtils.i(TAG, "analyse src length = " + result.length());
        int fieldKey = 0;
        // The tag is a single character: a digit gives its value, and a letter gives its offset
        // from 'a' or 'A', so 'a' and 'A' are both 0. Anything else gives 0.
        char key = result.charAt(0);
        if (key >= '0' && key <= '9') {
            fieldKey = key - '0';
        } else if (key >= 'a' && key <= 'z') {
            fieldKey = key - 'a';
        } else if (key >= 'A' && key <= 'Z') {
            fieldKey = key - 'A';
        } else {
            fieldKey = 0;
        }

        // Characters 1-2 are the byte length in uppercase hex, so the input needs at least three
        // characters. Example: "305hello" gives tag 3, length 5, value "hello".
        int contentLen = hexStringToInt(result.substring(1, 3));
        // The length counts bytes of the default-charset encoding, matching getBytes().length in
        // toQRContentString, so the value is sliced from bytes rather than characters.
        byte[] values = result.getBytes();
        if (values.length < contentLen + 3) {
            LogUtils.e(TAG, "content length is invalid");
            return;
        }
        byte[] content = new byte[contentLen];
        System.arraycopy(values, 3, content, 0, contentLen);
        String strContent = new String(content);

        Field field = getField(fieldKey);
        if (field != null) {
            field.setAccessible(true);
            try {
                // Only String fields are filled from text, and other field types keep their
                // values.
                if (field.getType() == String.class) {
                    field.set(this, strContent);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Whatever follows the value is decoded back to a string and parsed as the next record, so
        // recursion depth grows with the record count.
        byte[] next = new byte[values.length - contentLen - 3];
        int nextContentLen = next.length;
        if (nextContentLen > 0) {
            System.arraycopy(values, contentLen + 3, next, 0, nextContentLen);

            analyse(new String(next));
        } else {
            LogUtils.i(TAG, "analyse end,nextContentLen:" + nextContentLen);
        }
    }

    /**
     * 解析二维码
     */
    void analyse(byte[] src) {
        if (!isDataValid(src)) {
            LogUtils.i(TAG, "analyse result ready");
            return;
        }
        // Example: {0,3,'a','b','c',1,2,'x','y'} sets tag 0 to "abc" and recurses on
        // {1,2,'x','y'}. That call sets tag 1 to "xy", then the next call stops on the empty
        // remainder.
        byte fieldKey = src[0];
        byte contentLen = src[1];
        byte[] content = split(src, 2, contentLen);

        Field field = getField(fieldKey);
        if (field != null) {
            field.setAccessible(true);
            try {
                // Numeric fields are read little-endian from the value. Since the readers check no
                // length, short, int and long need at least 2, 4 and 8 value bytes.
                if (field.getType() == String.class) {
                    field.set(this, new String(content, StandardCharsets.UTF_8));
                } else if (field.getType() == byte.class) {
                    field.set(this, content[0]);
                } else if (field.getType() == short.class) {
                    field.set(this, byte2ToShort(content, 0));
                } else if (field.getType() == int.class) {
                    field.set(this, bytesToInt(content, 0));
                } else if (field.getType() == long.class) {
                    field.set(this, bytesToLong(content, 0));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // The remainder starts after the two header bytes and the value, so a tag with no matching
        // field is still consumed.
        byte[] last = split(src, contentLen + 2, src.length - contentLen - 2);
        analyse(last);
    }

    private Field getField(int key) {
        // Linear scan over declared fields that returns the first with a matching tag, or null, in
        // which case the parsers skip the value.
        Field field = null;
        Field[] fields;
        fields = this.getClass().getDeclaredFields();
        for (Field f : fields) {
            QRField annotation = f.getAnnotation(QRField.class);
            if (annotation == null) {
                continue;
            }
            if (annotation.value() == key) {
                field = f;
                break;
            }
        }
        return field;
    }

    public String toQRContentString() {
        StringBuilder string = new StringBuilder();
        // Records come out in tag order regardless of field declaration order.
        List<Field> fields = sortFieldArray(this.getClass().getDeclaredFields());
        for (Field f : fields) {
            QRField annotation = f.getAnnotation(QRField.class);
            if (annotation == null) {
                continue;
            }
            f.setAccessible(true);
            try {
                Object o = f.get(this);
                // A null field fails this instanceof test and is skipped entirely, unlike an empty
                // string.
                if (o instanceof String) {
                    if (TextUtils.isEmpty(o.toString())) {
                        //针对非法值增加一个默认的0
                        if (annotation.value() <= 5) {
                            // An empty string for tags 0-5 still emits the tag with length "00",
                            // for example "200" for an empty tag 2. Empty values with tags above 5
                            // are dropped.
                            string.append(annotation.value()).append(intToHexString(0));
                        }
                    } else {
                        // Example: tag 0 with "home" appends "004home". The length is in bytes, so
                        // multi-byte characters count more than once, and values over 255 bytes
                        // throw.
                        string.append(annotation.value()).append(intToHexString(((String) o).getBytes().length)).append(o);
                    }
                } else if (o instanceof Byte) {
                    // Numeric values are written as decimal text with their digit count as the
                    // length, and zero is left out.
                    if (((byte) o) != 0) {
                        string.append(annotation.value()).append(intToHexString(String.valueOf(o).length())).append(o);
                    }
                } else if (o instanceof Short) {
                    if (((short) o) != 0) {
                        string.append(annotation.value()).append(intToHexString(String.valueOf(o).length())).append(o);
                    }
                } else if (o instanceof Integer) {
                    if (((int) o) != 0) {
                        string.append(annotation.value()).append(intToHexString(String.valueOf(o).length())).append(o);
                    }
                } else if (o instanceof Long) {
                    if ((long) o != 0L) {
                        string.append(annotation.value()).append(Integer.toHexString(String.valueOf(o).length())).append(o);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        LogUtils.i(TAG, "toQRContentString length:" + string.length());
        return string.toString();
    }

    public byte[] toQRContentByte() {
        // The output must fit in 1024 bytes, or the writes past the end throw. The result is
        // trimmed to the bytes actually written.
        byte[] data = new byte[1024];
        int targetIdx = 0;
        Field[] fields = this.getClass().getDeclaredFields();
        // Fields are taken in getDeclaredFields order, not sorted by tag.
        for (Field f : fields) {
            QRField annotation = f.getAnnotation(QRField.class);
            if (annotation == null) {
                continue;
            }
            f.setAccessible(true);
            try {
                Object o = f.get(this);
                if (o instanceof String) {
                    // Unlike the text form, an empty string always yields its tag plus a zero
                    // length byte. Example: "ab" at tag 0 becomes {0,2,'a','b'}. The length is
                    // cast to one byte, and analyse(byte[]) reads back only lengths 1 to 127.
                    byte[] strBytes = ((String) o).getBytes(StandardCharsets.UTF_8);
                    data[targetIdx++] = annotation.value();
                    data[targetIdx++] = (byte) strBytes.length;
                    byteCopy(strBytes, data, targetIdx);
                    targetIdx += strBytes.length;
                } else if (o instanceof Byte) {
                    // Zero means unset and writes nothing; the same rule holds for the short, int
                    // and long branches below.
                    if (((byte) o) != DEFAULT_INVALID_VALUE) {
                        data[targetIdx++] = annotation.value();
                        //字节节长为1
                        data[targetIdx++] = 0x01;
                        data[targetIdx++] = ((byte) o);
                    }
                } else if (o instanceof Short) {
                    if (((short) o) != 0) {
                        data[targetIdx++] = annotation.value();
                        //字节节长为2
                        data[targetIdx++] = 0x02;
                        byte[] bytes = shortToByte2(((short) o));
                        byteCopy(bytes, data, targetIdx);
                        targetIdx += 2;
                    }
                } else if (o instanceof Integer) {
                    if (((int) o) != 0) {
                        data[targetIdx++] = annotation.value();
                        //字节节长为4
                        data[targetIdx++] = 0x04;
                        byte[] bytes = intToBytes(((int) o));
                        byteCopy(bytes, data, targetIdx);
                        targetIdx += 4;
                    }
                } else if (o instanceof Long) {
                    if (((long) o) != 0) {
                        data[targetIdx++] = annotation.value();
                        //字节节长为8
                        data[targetIdx++] = 0x08;
                        byte[] bytes = longToBytes(((long) o));
                        byteCopy(bytes, data, targetIdx);
                        targetIdx += 8;
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        byte[] last = new byte[targetIdx];
        System.arraycopy(data, 0, last, 0, targetIdx);
        return last;
    }

    public Bitmap toBitmap(int size) {
        // Each render first calls intervalQueryDeviceOnlineStatus on the SDK's network config,
        // then draws toQRContentString() as a QR image of the given size.
        IoTVideoSdk.getNetConfig().intervalQueryDeviceOnlineStatus();
        return CodeUtils.createQRCode(toQRContentString(), size);
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a readable dump with one line per set field in tag order. Strings show as tag,
        // hex length in characters (not bytes) and value, for example "0  0x04  home". Empty or
        // null strings are skipped.
        String data = "";
        List<Field> fields = sortFieldArray(this.getClass().getDeclaredFields());
        for (Field f : fields) {
            QRField annotation = f.getAnnotation(QRField.class);
            if (annotation == null) {
                continue;
            }
            f.setAccessible(true);
            try {
                Object o = f.get(this);
                if (o instanceof String) {
                    if (TextUtils.isEmpty(o.toString())) {
                        continue;
                    }
                    String value = o.toString();
                    // Lengths under 16 get a leading zero, so the length always prints as two
                    // digits.
                    data += annotation.value() + "" + "  " + (value.length() < 16 ? "0x0" : "0x") + Integer.toHexString(value.length()).toUpperCase() + "  " + value + "\n";
                } else if (o instanceof Byte || o instanceof Short || o instanceof Integer || o instanceof Long) {
                    if ((long) o != 0) {
                        data += (f.getName() + "=" + o) + "\n";
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Same as toBitmap, but it encodes with toQRContentString(bindMode), so bindMode picks whether
     * the user-id tag or the match-id tag is written.
     */
    @Deprecated
    public Bitmap userIdBitmap(boolean bindMode, int size) {
        IoTVideoSdk.getNetConfig().intervalQueryDeviceOnlineStatus();
        return CodeUtils.createQRCode(toQRContentString(bindMode), size);
    }

    /**
     * Like toQRContentString() but it chooses between two non-empty tags. With isShare true, tag 3
     * is written and tag 5 dropped, and with false the reverse. Empty values for tags 0-5 still
     * get the "00" placeholder either way.
     */
    public String toQRContentString(boolean isShare) {
        StringBuilder string = new StringBuilder();
        List<Field> fields = sortFieldArray(this.getClass().getDeclaredFields());
        for (Field f : fields) {
            QRField annotation = f.getAnnotation(QRField.class);
            if (annotation == null) {
                continue;
            }
            f.setAccessible(true);
            try {
                Object o = f.get(this);
                if (o instanceof String) {
                    if (TextUtils.isEmpty(o.toString())) {
                        //针对非法值增加一个默认的0
                        if (annotation.value() <= 5) {
                            string.append(annotation.value()).append(intToHexString(0));
                        }
                    } else {
                        // Example: with isShare false, user id "42" and match id "ab" give nothing
                        // for tag 3 and "502ab" for tag 5.
                        if (annotation.value() == USER_ID && !isShare) {
                            // ignore
                        } else if (annotation.value() == NET_MATCH_ID && isShare) {
                            // ignore
                        } else {
                            string.append(annotation.value()).append(intToHexString(((String) o).getBytes().length)).append(o);
                        }
                    }
                } else if (o instanceof Byte) {
                    if (((byte) o) != 0) {
                        string.append(annotation.value()).append(intToHexString(String.valueOf(o).length())).append(o);
                    }
                } else if (o instanceof Short) {
                    if (((short) o) != 0) {
                        string.append(annotation.value()).append(intToHexString(String.valueOf(o).length())).append(o);
                    }
                } else if (o instanceof Integer) {
                    if (((int) o) != 0) {
                        string.append(annotation.value()).append(intToHexString(String.valueOf(o).length())).append(o);
                    }
                } else if (o instanceof Long) {
                    if ((long) o != 0L) {
                        string.append(annotation.value()).append(Integer.toHexString(String.valueOf(o).length())).append(o);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        LogUtils.i(TAG, "userId toQRContentString length:" + string.length());
        return string.toString();
    }

}
