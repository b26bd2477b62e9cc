/*
 * Integer codes identifying which kind of resource an upload carries; the private constructor
 * stops instances, so only the constants are used.
 */
package com.fenrevo.iotvideo.constant;

public final class ResUploadType {

    private ResUploadType() {
    }

    public static final int RES_TYPE_AI_FACE_ICON = 1;
    public static final int RES_TYPE_APP_LOG = 2;
    public static final int RES_TYPE_DEV_LOG = 3;
    public static final int RES_TYPE_DEV_ALM_SOUND = 4;
    public static final int RES_TYPE_COMMON = 5;
}
