package com.hyphenate.chat;

import android.net.Uri;
import android.os.Parcel;

import java.io.File;

/**
 * Stand-in for the voice body of the served IM SDK (io.hyphenate:hyphenate-chat 3.9.2), whose class
 * needs the SDK's Android-only native library; it takes the served class's place in the build.
 */
public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(File voiceFile, int length) {
        super(Uri.fromFile(voiceFile));
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "voice: " + length + "\"";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getLocalUrl());
        out.writeInt(length);
    }
}
