package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Days that hold SD recordings. Body after the 8-byte reply header: i32 count, then per day the
 * i64 start of that day (ms).
 */
public class PlaybackExistDateMessage extends DataMessage {
    public byte version;
    public List<Long> dateList = new ArrayList<>();

    public PlaybackExistDateMessage(long id, int type, int error) {
        super(id, type, error, null);
    }

    public PlaybackExistDateMessage(byte version, long id, int type, int error, byte[] data) {
        super(id, type, error, data);
        this.version = version;
        int n = ByteUtils.bytesToInt(data, 8);
        for (int i = 0, p = 12; i < n && p + 8 <= data.length; i++, p += 8) {
            dateList.add(ByteUtils.bytesTolong(data, p));
        }
    }
}
