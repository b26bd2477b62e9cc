package com.hyphenate.chat;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the Easemob customer-service SDK's session countdown (the SDK is not served): a send restarts it by a broadcast. */
class CountDownUtils {
    private static final CountDownUtils instance = new CountDownUtils();

    static CountDownUtils getInstance() {
        return instance;
    }

    void sendBroadcast() {
        Context context = ChatClient.getInstance().getContext();
        context.sendBroadcast(new Intent(CountDownUtils.class.getName()).setPackage(context.getPackageName()));
    }
}
