/*
 * Maps the listed numeric codes to fixed English texts through a switch; any other code gets a
 * generic text built from its number.
 */
package com.fenrevo.iotvideo.utils;

/**
 * Texts for the SDK's error codes, as the SDK's own callers raise them.
 */
public class Utils {
    public static String getErrorDescription(int code) {
        switch (code) {
            case 8000: return "connect device failed";
            case 20013: return "device is offline";
            case 20015: return "login again";
            case 20136: return "device hung up";
            case 20140: return "illegal data length";
            case 20142: return "protocol not supported by device";
            case 20151: return "intercom is busy";
            case 22059: return "downloader not initialised";
            case 22060: return "device busy with another download";
            case 22073: return "abi not supported";
            case 22074: return "player is not playing";
            case 22075: return "talk not started";
            case 22080: return "the start time cannot be greater than the end time";
            // Example: code 12345 gives "error 12345".
            default: return "error " + code;
        }
    }

    public static String getDelPlaybackErrMsg(int code) {
        // Reports the code minus a fixed base, so a code of 22080 yields "device code 3".
        return "delete playback failed, device code " + (code - 22077);
    }
}
