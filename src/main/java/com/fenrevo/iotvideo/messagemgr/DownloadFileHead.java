/*
 * An immutable value with three long fields and getters, and the type that
 * IPlaybackDownloadListener.onPrepared receives. All fields are final, so a head never changes
 * after construction.
 */
package com.fenrevo.iotvideo.messagemgr;

/**
 * Head the device sends before an SD file's bytes: which file, how many bytes follow, whole size.
 */
public class DownloadFileHead {
    private final long fileStartTime;
    private final long sendDataSize;
    private final long fileTotalSize;

    public DownloadFileHead(long fileStartTime, long sendDataSize, long fileTotalSize) {
        this.fileStartTime = fileStartTime;
        this.sendDataSize = sendDataSize;
        this.fileTotalSize = fileTotalSize;
    }

    public long getFileStartTime() {
        return fileStartTime;
    }

    public long getSendDataSize() {
        return sendDataSize;
    }

    public long getFileTotalSize() {
        return fileTotalSize;
    }

    @Override
    public String toString() {
        // Prints all three sizes and times, for use in logs.
        return "DownloadFileHead{fileStartTime=" + fileStartTime + ", sendDataSize=" + sendDataSize
                + ", fileTotalSize=" + fileTotalSize + '}';
    }
}
