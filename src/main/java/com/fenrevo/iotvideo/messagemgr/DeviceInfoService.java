/*
 * Declares the query for a device's newer firmware version as an annotated POST method. Device
 * tid, forced version, language and current version are sent as named fields, and the answer goes
 * to the SubscriberListener.
 */
package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.httpviap2p.Field;
import com.fenrevo.iotvideo.httpviap2p.HttpViaP2PMethod;
import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;

import java.util.Locale;

public interface DeviceInfoService {
    /**
     * 查询设备新版本信息
     */
    @HttpViaP2PMethod(method = "POST", url = "/sdk/dev/upg/app/queryVersion")
    void queryDeviceNewVersionInfo(@Field("tid") String tid,
                                   @Field("forceVersion") String forceVersion,
                                   @Field("language") String language,
                                   @Field("currentVersion") String currentVersion,
                                   SubscriberListener callback);

    /**
     * Same path and field names as the String overload, but the language field is given as a
     * Locale object.
     */
    @HttpViaP2PMethod(method = "POST", url = "/sdk/dev/upg/app/queryVersion")
    void queryDeviceNewVersionInfo(@Field("tid") String tid,
                                   @Field("forceVersion") String forceVersion,
                                   @Field("language") Locale language,
                                   @Field("currentVersion") String currentVersion,
                                   SubscriberListener callback);
}
