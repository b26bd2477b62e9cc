package com.hyphenate.chat;

/**
 * Stand-in for the base of the served IM SDK's objects (io.hyphenate:hyphenate-chat 3.9.2): the
 * served class is a Java 8 class file without stack maps, which the JVM's verifier refuses; this
 * one takes its place in the build. It holds the SDK-side object of a body.
 */
class EMBase<T> {
    protected T emaObject;
}
