/*
 * Parses paged SD recording lists. The data constructor strips the 8-byte reply header and hands
 * the body to addOnePageData. Later pages go straight to addOnePageData with bodies that have no
 * header. Nodes accumulate in playbackList across pages, while the counters and header fields are
 * overwritten by the most recent page, and isLastPage tells the caller when to stop asking.
 */
package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.utils.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SD recording list. Each page body (reply header removed) is: i32 total records, i32 page count,
 * i32 page index, i32 node count, then per node i64 start time, i64 end time (ms), i32 record type.
 */
public class PlaybackMessage extends DataMessage {
    public byte version;
    public int totalCount;
    public int pageCount;
    /**
     * Starting at -1 makes isLastPage true before any page is parsed: -1 + 1 = 0 >= pageCount 0.
     */
    public int pageIndex = -1;
    public List<PlaybackNode> playbackList = new ArrayList<>();

    public PlaybackMessage(byte version, long id, int type, int error) {
        super(id, type, error, null);
        this.version = version;
    }

    public PlaybackMessage(byte version, long id, int type, int error, byte[] data) {
        this(version, id, type, error);
        // A reply of exactly 8 bytes is header only, so nothing is parsed and the message stays
        // empty.
        if (data != null && data.length > 8) {
            byte[] body = new byte[data.length - 8];
            System.arraycopy(data, 8, body, 0, body.length);
            addOnePageData(version, id, type, error, body);
        }
    }

    /**
     * The header fields are replaced on every call, even when the body is then rejected as too
     * short.
     */
    public void addOnePageData(byte version, long id, int type, int error, byte[] data) {
        this.version = version;
        this.id = id;
        this.type = type;
        this.error = error;
        // Sixteen bytes hold the four i32 counters; a shorter body leaves the earlier counts and
        // nodes untouched.
        if (data == null || data.length < 16) {
            return;
        }
        totalCount = ByteUtils.bytesToInt(data, 0);
        pageCount = ByteUtils.bytesToInt(data, 4);
        pageIndex = ByteUtils.bytesToInt(data, 8);
        int n = ByteUtils.bytesToInt(data, 12);
        // Each node takes 20 bytes (8 + 8 + 4), and the loop stops at n nodes or before
        // overrunning; a 56-byte body yields 2 nodes even if n says 3.
        for (int i = 0, p = 16; i < n && p + 20 <= data.length; i++, p += 20) {
            playbackList.add(new PlaybackNode(ByteUtils.bytesTolong(data, p),
                    ByteUtils.bytesTolong(data, p + 8), ByteUtils.bytesToInt(data, p + 16)));
        }
    }

    /**
     * Example: pageIndex 2 with pageCount 3 gives 3 >= 3, so this is the last page.
     */
    public boolean isLastPage() {
        return pageIndex + 1 >= pageCount;
    }

    public static class PlaybackNode {
        public long startTime;
        public long endTime;
        public int recordType;

        public PlaybackNode(long startTime, long endTime, int recordType) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.recordType = recordType;
        }
    }
}
