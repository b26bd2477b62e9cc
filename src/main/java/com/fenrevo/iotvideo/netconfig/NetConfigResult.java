package com.fenrevo.iotvideo.netconfig;

/**
 * A device that came online after network configuration.
 */
public class NetConfigResult {
    public String devId;
    public int errorCode;
}
