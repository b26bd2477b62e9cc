/*
 * Callback that receives the app link state as an integer code.
 */
package com.fenrevo.iotvideo.messagemgr;

public interface IAppLinkListener {
    void onAppLinkStateChanged(int linkState);
}
