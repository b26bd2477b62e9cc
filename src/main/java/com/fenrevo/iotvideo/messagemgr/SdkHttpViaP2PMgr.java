/*
 * A process-wide singleton that lazily builds one SdkHttpViaP2PService through
 * HttpViaP2PProxy.create on first request.
 */
package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.httpviap2p.HttpViaP2PProxy;

/**
 * Holds the SDK's own HTTP-over-P2P service.
 */
public class SdkHttpViaP2PMgr {
    private static final SdkHttpViaP2PMgr INSTANCE = new SdkHttpViaP2PMgr();
    private SdkHttpViaP2PService viaP2PService;

    public static SdkHttpViaP2PMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that concurrent first calls create only one service.
     */
    public synchronized SdkHttpViaP2PService getViaP2PService() {
        if (viaP2PService == null) {
            viaP2PService = HttpViaP2PProxy.create(SdkHttpViaP2PService.class);
        }
        return viaP2PService;
    }
}
