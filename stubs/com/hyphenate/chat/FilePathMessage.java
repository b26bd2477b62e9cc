package com.hyphenate.chat;

/** Stand-in for the Easemob customer-service SDK's record of a downloaded file (the SDK is not served). */
class FilePathMessage {
    String sessionId;
    long time;
    private final int type;
    private final String localurl;
    private final String localthumburl;

    FilePathMessage(String sessionId, int type, String localurl, String localthumburl) {
        this.sessionId = sessionId;
        this.type = type;
        this.localurl = localurl;
        this.localthumburl = localthumburl;
        this.time = System.currentTimeMillis() / 1000;
    }

    /** 0: the file is the app's own copy. */
    int getLocaltype() {
        return 0;
    }

    /** 0 image, 1 video, 2 other file. */
    int getType() {
        return type;
    }

    String getLocalurl() {
        return localurl;
    }

    String getLocalthumburl() {
        return localthumburl;
    }
}
