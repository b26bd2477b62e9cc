package com.hyphenate.helpdesk.easeui.provider;

/** Stand-in for the Easemob kefu UI's custom chat-row provider (the SDK is not served); the stand-in message list draws every row itself. */
public interface CustomChatRowProvider {
}
