/*
 * Declares offline push registration calls as annotated methods. Each method carries a POST path
 * plus a Field name for every argument. Results arrive through the trailing SubscriberListener
 * rather than as return values.
 */
package com.fenrevo.iotvideo.messagemgr;

import com.fenrevo.iotvideo.httpviap2p.Field;
import com.fenrevo.iotvideo.httpviap2p.HttpViaP2PMethod;
import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;

public interface AlarmPushService {

    @HttpViaP2PMethod(method = "POST", url = "/offlinePush/register")
    void registerPush(@Field("TermId") String appToken
            , @Field("OsType") int osType, @Field("Zone") int zone,
                      @Field("Lang") String lang, @Field("AppId") String appId,
                      @Field("PhoneId") String phoneId, @Field("JpushId") String jpushId,
                      SubscriberListener callback);

    /**
     * Same path as the shorter overload, but it also sends OS, SDK and app versions, the OS push
     * id, and manufacturer push id, name and device model.
     */
    @HttpViaP2PMethod(method = "POST", url = "/offlinePush/register")
    void registerPush(@Field("TermId") String appToken
            , @Field("OsType") int osType, @Field("Zone") int zone,
                      @Field("Lang") String lang, @Field("AppId") String appId,
                      @Field("PhoneId") String phoneId, @Field("JpushId") String jpushId,
                      @Field("OsVer") String osVer, @Field("SdkVer") String sdkVer,
                      @Field("AppVer") String appVer, @Field("OsPushId") String osPushId,
                      @Field("MfrPushId") String mfrPushId, @Field("MfrName") String mfrName,
                      @Field("MfrDevModel") String mfrDevModel,
                      SubscriberListener callback);

    /**
     * Unregistering sends only the TermId field, which registration fills from the same appToken
     * argument.
     */
    @HttpViaP2PMethod(method = "POST", url = "/offlinePush/unregister")
    void unRegister(@Field("TermId") String appToken, SubscriberListener callback);

}
