/*
 * Static conversions between little-endian bytes and numbers; each read needs 4 or 8 bytes
 * available from offset onward.
 */
package com.fenrevo.iotvideo.utils;

/**
 * Little-endian number packing for the device's binary payloads.
 */
public class ByteUtils {
    public static long bytesTolong(byte[] b, int offset) {
        long v = 0;
        // Starts from the highest byte and shifts each lower one in beneath it, so 01 00 00 00 00
        // 00 00 00 reads as 1.
        for (int i = 7; i >= 0; i--) {
            v = (v << 8) | (b[offset + i] & 0xFF);
        }
        return v;
    }

    public static int bytesToInt(byte[] b, int offset) {
        // Pads four bytes with zeros into a long, then truncates it; FF FF FF FF becomes
        // 0xFFFFFFFF and casts to -1.
        return (int) (bytesTolong(new byte[]{b[offset], b[offset + 1], b[offset + 2], b[offset + 3], 0, 0, 0, 0}, 0));
    }

    public static byte[] intToBytes(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    public static byte[] longToBytes(long v) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (v >> (8 * i));
        }
        return b;
    }

    public static int unsignedByteToInt(byte b) {
        return b & 0xFF;
    }
}
