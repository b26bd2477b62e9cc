package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.utils.ByteUtils;

/**
 * SD delete progress. Each page body (reply header removed) is: i32 page index, i32 device code,
 * i32 page count, i32 files deleted in this page.
 */
public class DelPlaybackDataMessage {
    private final DelPlaybackData delPlaybackData = new DelPlaybackData();
    private int pageIndex = -1;
    private int pageCount;

    public void parseData(byte[] data) {
        if (data.length < 16) {
            return;
        }
        pageIndex = ByteUtils.bytesToInt(data, 0);
        pageCount = ByteUtils.bytesToInt(data, 8);
        delPlaybackData.totalDelCnt += ByteUtils.bytesToInt(data, 12);
    }

    public DelPlaybackData getDelPlaybackData() {
        return delPlaybackData;
    }

    public boolean isLastPage() {
        return pageIndex + 1 >= pageCount;
    }
}
