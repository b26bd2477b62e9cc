package com.fenrevo.iotvideo.iotvideoplayer;

/**
 * 呼叫类型
 */
public class CallTypeEnum {
    /** 视频实时通话*/
    public static final int CONN_TYPE_VIDEO_CALL = 0;
    /** 监控 */
    public static final int CONN_TYPE_MONITOR = 1;
    /**云端存储视频播放*/
    public static final int CONN_TYPE_PLAY_REC_FILE = 2;
    /** 双路音视频传输 */
    public static final int CONN_TYPE_TRANSMISSION = 3;
    /**云端存储视频文件下载*/
    public static final int CONN_TYPE_FILE_DOWNLOAD = 6;
    /** sd卡录像文件缩略图下载*/
    public static final int CONN_TYPE_SD_FILE_THUMB_DOWNLOAD = 7;

    /**
     * 视频清晰度，流畅
     */
    public static final byte VIDEO_DEFINITION_FL = 0;
    /**
     * 视频清晰度，标清
     */
    public static final byte VIDEO_DEFINITION_SD = 1;
    /**
     * 视频清晰度，高清
     */
    public static final byte VIDEO_DEFINITION_HD = 2;
}
