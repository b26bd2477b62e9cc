package com.hyphenate.helpdesk.callback;

import com.hyphenate.EMCallBack;

/** Stand-in for the Easemob customer-service SDK's result callback (the SDK is not served). */
public interface Callback extends EMCallBack {
}
