/*
 * Plain data holder for a device's identity, ownership flag and version, filled through public
 * fields and printed by toString.
 */
package com.fenrevo.iotvideo.netconfig;

/**
 * 设备基础信息，包括MAC、设备id、版本号等
 */
public class DeviceInfo {
    //该设备是否已绑定过 app 账号
    public boolean hadOwner;

    //设备 id
    public long deviceID;

    //设备产品 id
    public long productID;

    //设备序列号
    public long serialNumber;

    //设备软件版本
    public long version;

    //设备 mac 地址
    public String macAddr = "";

    //腾讯 id
    public String tencentID = "";

    @Override
    public String toString() {
        // The ownership flag is printed last, and the two string fields show '' rather than null
        // until assigned, since they start as empty strings.
        return "DeviceInfo{" +
                "deviceID=" + deviceID +
                ", productID=" + productID +
                ", serialNumber=" + serialNumber +
                ", version=" + version +
                ", macAddr='" + macAddr + '\'' +
                ", tencentID='" + tencentID + '\'' +
                ", hadOwner=" + hadOwner +
                '}';
    }
}
