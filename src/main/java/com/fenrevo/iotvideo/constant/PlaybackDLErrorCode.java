/*
 * Integer status codes for playback downloads: 0 means success, 0x01 to 0x05 name file, offset and
 * process failures, and 0x20 flags received data that could not be used.
 */
package com.fenrevo.iotvideo.constant;

public class PlaybackDLErrorCode {
    public static final int DL_ERROR_FILE_SUCCESS = 0x00;
    public static final int DL_ERROR_FILE_UNAVAILABLE = 0x01;
    public static final int DL_ERROR_INCORRECT_OFFSET = 0x02;
    public static final int DL_ERROR_FILE_OPEN_FAILED = 0x03;
    public static final int DL_ERROR_FILE_NOT_FOUND = 0x04;
    public static final int DL_ERROR_PROCESS_EXITED = 0x05;
    public static final int DL_ERROR_RECEIVE_INVALID_DATA = 0x20;
}
