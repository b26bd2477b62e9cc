package com.hyphenate.chat;

import android.os.Parcel;

/**
 * Stand-in for the text body of the served IM SDK (io.hyphenate:hyphenate-chat 3.9.2). The served
 * class keeps its text in the SDK's native library, which is built for Android devices only and
 * cannot load on the JVM (UnsatisfiedLinkError); this one keeps it in a field and takes the served
 * class's place in the build. The SDK's other classes stay the served ones.
 */
public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(message);
    }
}
