package com.hyphenate.helpdesk.easeui.widget;

import android.view.View;

/** Stand-in for the Easemob kefu UI's extend menu (the SDK is not served): its click listener; the items sit in EaseChatInputMenu. */
public class ExtendMenu {
    public interface EaseChatExtendMenuItemClickListener {
        void onExtendMenuItemClick(int itemId, View view);
    }
}
