package com.hyphenate.helpdesk.easeui.provider;

import android.content.Context;

/** Stand-in for the Easemob kefu demo's chat-row provider (the SDK is not served): it adds no rows of its own. */
public class DemoCustomChatRowProvider implements CustomChatRowProvider {
    public DemoCustomChatRowProvider(Context context) {
    }
}
