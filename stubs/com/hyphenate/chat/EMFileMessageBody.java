package com.hyphenate.chat;

import android.net.Uri;

/**
 * Stand-in for the file body of the served IM SDK (io.hyphenate:hyphenate-chat 3.9.2), base of the
 * image, voice, video and file bodies. The served class keeps its fields in the SDK's native library
 * (Android devices only) and its class file has no stack maps, which the JVM refuses; this one keeps
 * them in fields and takes the served class's place in the build.
 */
public abstract class EMFileMessageBody extends EMMessageBody {
    public enum EMDownloadStatus { DOWNLOADING, SUCCESSED, FAILED, PENDING }

    private Uri localUri;
    private String remoteUrl;
    private String fileName;
    private String secret;
    private long fileLength;
    private EMDownloadStatus downloadStatus = EMDownloadStatus.PENDING;

    EMFileMessageBody(Uri localUri) {
        setLocalUrl(localUri);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalUrl() {
        return localUri == null ? null : "file".equals(localUri.getScheme()) ? localUri.getPath() : localUri.toString();
    }

    public void setLocalUrl(String localUrl) {
        localUri = localUrl == null ? null : Uri.parse(localUrl.startsWith("/") ? "file://" + localUrl : localUrl);
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUrl(Uri localUri) {
        this.localUri = localUri;
        if (localUri != null && fileName == null)
            fileName = localUri.getLastPathSegment();
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setDownloadStatus(EMDownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
