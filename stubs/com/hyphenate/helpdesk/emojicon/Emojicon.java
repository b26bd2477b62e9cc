package com.hyphenate.helpdesk.emojicon;

/** Stand-in for the Easemob customer-service SDK's emoji (the SDK is not served): where its pictures are. */
public class Emojicon {
    private String iconPath;
    private String bigIconPath;
    private String iconRemotePath;
    private String bigIconRemotePath;

    /** An emoji of the desk, its pictures on the server. */
    public Emojicon(String iconRemotePath, String bigIconRemotePath) {
        this.iconRemotePath = iconRemotePath;
        this.bigIconRemotePath = bigIconRemotePath;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getBigIconPath() {
        return bigIconPath;
    }

    public String getIconRemotePath() {
        return iconRemotePath;
    }

    public String getBigIconRemotePath() {
        return bigIconRemotePath;
    }
}
