package com.hyphenate.chat;

import android.os.Parcelable;

import com.hyphenate.chat.adapter.message.EMAMessageBody;

/**
 * Stand-in for the served IM SDK's message body base (io.hyphenate:hyphenate-chat 3.9.2), whose
 * class file the JVM's verifier refuses (no stack maps); it takes the served class's place in the
 * build, and the SDK's file, image, voice and video bodies extend it.
 */
public abstract class EMMessageBody extends EMBase<EMAMessageBody> implements Parcelable {
}
