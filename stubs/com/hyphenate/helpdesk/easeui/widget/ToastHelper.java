package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the Easemob kefu UI's toast helper (the SDK is not served). */
public class ToastHelper {
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
