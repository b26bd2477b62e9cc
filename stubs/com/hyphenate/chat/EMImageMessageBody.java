package com.hyphenate.chat;

import android.net.Uri;
import android.os.Parcel;

/**
 * Stand-in for the image body of the served IM SDK (io.hyphenate:hyphenate-chat 3.9.2), whose class
 * needs the SDK's Android-only native library; it takes the served class's place in the build.
 */
public class EMImageMessageBody extends EMFileMessageBody {
    private Uri thumbnailLocalUri;
    private String thumbnailUrl;
    private String thumbnailSecret;
    private EMDownloadStatus thumbnailDownloadStatus = EMDownloadStatus.PENDING;
    private boolean sendOriginalImage;
    private int width;
    private int height;

    public EMImageMessageBody(Uri localUri) {
        super(localUri);
    }

    public EMImageMessageBody(Uri localUri, Uri thumbnailLocalUri) {
        super(localUri);
        this.thumbnailLocalUri = thumbnailLocalUri;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setThumbnailSecret(String thumbnailSecret) {
        this.thumbnailSecret = thumbnailSecret;
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }

    public boolean isSendOriginalImage() {
        return sendOriginalImage;
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The thumbnail's own size; nothing here shows a thumbnail, so it is not kept. */
    public void setThumbnailSize(int width, int height) {
    }

    public String thumbnailLocalPath() {
        return thumbnailLocalUri == null ? null : thumbnailLocalUri.getPath();
    }

    void setThumbnailDownloadStatus(EMDownloadStatus status) {
        thumbnailDownloadStatus = status;
    }

    @Override
    public String toString() {
        return "image: " + getFileName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getLocalUrl());
        out.writeString(getRemoteUrl());
    }
}
