/*
 * Parses one thumbnail reply buffer into an immutable result: a fixed 28-byte header of two longs
 * and three ints, then the image bytes, which are copied out rather than shared with the input.
 * Every path, including bad input, still builds an object with a non-null, possibly empty byte
 * array, so callers check isValidData instead of catching exceptions.
 */
package com.fenrevo.iotvideo.entity;

import com.fenrevo.iotvideo.utils.ByteUtils;
import com.fenrevo.iotvideo.utils.LogUtils;

/**
 * 索引图片数据结构
 */
public class ThumbnailDataEntity {
    private static final String TAG = "ThumbnailDataEntity";
    public final long errStatus;
    public final long fileStartTime;
    public final byte[] thumbDataBytes;
    public final int totalSize;
    public final int dataOffset;
    public final int dataLength;

    public ThumbnailDataEntity(byte[] data) {
        // 28字节头部: errStatus(8) fileStartTime(8) totalSize(4) dataOffset(4) dataLength(4)
        if (null != data && 28 <= data.length) {
            this.errStatus = ByteUtils.bytesTolong(data, 0);
            this.fileStartTime = ByteUtils.bytesTolong(data, 8);

            this.totalSize = ByteUtils.bytesToInt(data, 16);
            this.dataOffset = ByteUtils.bytesToInt(data, 20);

            this.dataLength = ByteUtils.bytesToInt(data, 24);
            // Image bytes are kept only on a zero status and when the claimed length fits after
            // the header; e.g. a 40-byte buffer leaves 12, so dataLength 12 copies bytes 28 to 39,
            // while 13 or a negative value yields an empty array.
            if (0x00 == this.errStatus && this.dataLength >= 0 && this.dataLength <= data.length - 28) {
                this.thumbDataBytes = new byte[this.dataLength];
                System.arraycopy(data, 28,
                        this.thumbDataBytes, 0, this.dataLength);
            } else {
                this.thumbDataBytes = new byte[0];
            }
        } else {
            LogUtils.e(TAG, "parseThumbnailData exception:the length of data is null");
            // Null or shorter-than-header input gets status 0x20, the same value as
            // PlaybackDLErrorCode.DL_ERROR_RECEIVE_INVALID_DATA, with every number zeroed.
            this.errStatus = 0x20;
            this.fileStartTime = 0;
            this.totalSize = 0;
            this.dataOffset = 0;
            this.dataLength = 0;
            this.thumbDataBytes = new byte[0];
        }
    }

    /**
     * Valid needs a zero status and at least one copied byte, so a successful reply with
     * dataLength 0 still counts as invalid.
     */
    public boolean isValidData() {
        boolean bValid = (errStatus == 0L && thumbDataBytes.length > 0);
        return bValid;
    }

    @Override
    public String toString() {
        // Prints the copied byte count, which is 0 when the declared dataLength was rejected.
        return "errStatus:" + errStatus + "\t"
                + "fileStartTime:" + fileStartTime + "\t"
                + "dataLength:" + thumbDataBytes.length + "\t"
                + "totalSize:" + totalSize + "\t"
                + "dataOffset:" + dataOffset + "\n";
    }
}
