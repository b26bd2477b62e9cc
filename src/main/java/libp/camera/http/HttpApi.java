/*
 * Declares the server endpoints as a Retrofit service interface, one method per request, each
 * returning an Observable of HttpBody<String>. Retrofit turns each method into a request from its
 * annotations: @Query arguments go into the URL, @Body maps go into the request body through
 * whatever converter the client registers, and @Multipart methods send form parts. With the RxJava
 * call adapter, nothing is sent until the returned Observable is subscribed. Results are usually
 * observed with HttpObserver, which decrypts the string in data and reacts to the code field, so
 * every endpoint shares that response envelope.
 */
package libp.camera.http;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface HttpApi {

    /**
     * The account argument is sent under the query name uid; the Java parameter names here often
     * differ from the wire names.
     */
    @GET("v1/shareMess/shareMess_li")
    Observable<HttpBody<String>> getDeviceShareList(@Query("uid") String account);

    @GET("v1/device/shares")
    Observable<HttpBody<String>> getDeviceShares(@Query("did") String did, @Query("uid") String account);


    /**
     * The did argument is sent as the query key nid, not did.
     */
    @GET("v2/device/appCheckFirmwareUpdate")//检测固件更新
    Observable<HttpBody<String>> checkFirmwareUpdate(@Query("nid") String did);

    /**
     * Retrofit writes each map entry through the client's converter; the method adds no keys of
     * its own, so the caller must supply them all.
     */
    @POST("v2/device/controlDeviceData")
    Observable<HttpBody<String>> controlDeviceData(@Body Map<String, String> body);

    /**
     * Cloud storage endpoints send the device id under the key tid, while the v1 device endpoints
     * use did.
     */
    @GET("v2/cloudOrder/describeCloudStorageDate")
    Observable<HttpBody<String>> describeCloudStorageDateLists(@Query("tid") String did);

    /**
     * Retrofit URL-encodes query values by default, so a full video URL is safe to pass as
     * videoURL without escaping it first.
     */
    @GET("v2/cloudOrder/generateSignedVideoURL")
    Observable<HttpBody<String>> generateSignedVideoURL(@Query("videoURL") String videoURL, @Query("tid") String did, @Query("startTime") String start, @Query("endTime") String end, @Query("expireTime") String expire);

    @GET("v2/device/describeDeviceData")
    Observable<HttpBody<String>> describeDeviceData(@Query("tid") String did, @Query("path") String path);

    /**
     * Retrofit leaves out any query parameter whose value is null, so context or eventId can be
     * null to drop them from the request.
     */
    @GET("v2/cloudOrder/describeCloudStorageEvents")
    Observable<HttpBody<String>> describeCloudStorageEvents(@Query("tid") String did, @Query("startTime") String start,
                                                            @Query("endTime") String end, @Query("context") String context, @Query("size") String size, @Query("eventId") String eventId);

    @POST("v2/cloudOrder/deleteCloudStorageEvent")
    Observable<HttpBody<String>> deleteCloudStorageEvent(@Body Map<String, String> body);

    @POST("v2/device/callDeviceActionSync")
    Observable<HttpBody<String>> callDeviceActionSync(@Body Map<String, String> body);

    /**
     * Takes no arguments, so the request carries only what the client adds to every call.
     */
    @GET("v2/device/getDeviceStatus")
    Observable<HttpBody<String>> getDeviceStatus();

    /**
     * A leading slash makes Retrofit resolve the path from the host root and drop any path segment
     * in the base URL, unlike the relative paths used elsewhere.
     */
    @POST("/v2/device/wakeup")
    Observable<HttpBody<String>> wakeupDevice(@Body Map<String, String> body);


    @GET("v1/user/getDisturbTime")
    Observable<HttpBody<String>> getDisturbTime(@Query("uid") String account);

    /**
     * The new setting travels in the query string of a GET request, not in a body.
     */
    @GET("v1/user/setDisturbTime")
    Observable<HttpBody<String>> setDisturbTime(@Query("uid") String account, @Query("delayPattern") String delayPattern);

    @GET("v1/cloudService/cloudServices")
    Observable<HttpBody<String>> getCloudProductList(@Query("type") String type);

    @POST("v2/device/appPublishFirmwareUpdateMessage")//推送固件更新
    Observable<HttpBody<String>> appPublishFirmwareUpdateMessage(@Body Map<String, String> body);

    @GET("v1/device/devices")
    Observable<HttpBody<String>> devices(@Query("uid") String account);

    /**
     * Argument order matters: did goes out as tid, and inputDid goes out as did.
     */
    @DELETE("v1/device/device")
    Observable<HttpBody<String>> deleteDevice(@Query("uid") String account, @Query("accessId") String accessId, @Query("tid") String did, @Query("did") String inputDid, @Query("role") String role);

    /**
     * A PUT with query parameters only, so the request has no body.
     */
    @PUT("v1/device/device")
    Observable<HttpBody<String>> updateDeviceName(@Query("did") String did, @Query("devName") String newDeviceName);

    @PUT("v1/user/pushToken")
    Observable<HttpBody<String>> pushToken(@Query("id") String id, @Query("token") String token);

    @POST("v1/pay/payPalPay")
    Observable<HttpBody<String>> payPalPay(@Body Map<String, String> body);

    @POST("v1/pay/getPayPalToken")
    Observable<HttpBody<String>> getPayPalToken(@Body Map<String, String> body);

    /**
     * Starts with a slash like wakeupDevice, so it also resolves from the host root.
     */
    @GET("/v1/pay/getPayPalPaySubscriptionList")
    Observable<HttpBody<String>> getPayPalPaySubscriptionList(@Query("uid") String uid);

    @GET("/v1/pay/checkPayPalPaySubscription")
    Observable<HttpBody<String>> checkPayPalPaySubscription(@Query("uid") String uid, @Query("subscriptionId") String subscriptionId);

    @POST("v1/device/device_us")
    Observable<HttpBody<String>> updateDeviceUS(@Body Map<String, String> body);

    @POST("v1/user/user")
    Observable<HttpBody<String>> register(@Body Map<String, String> body);

    @POST("v1/user/user_e")
    Observable<HttpBody<String>> registerByEmail(@Body Map<String, String> body);

    /**
     * Sends the user id and token as query parameters.
     */
    @GET("v1/user/user_out")
    Observable<HttpBody<String>> userOut(@Query("id") String id, @Query("token") String token);

    @GET("v1/user/user_e")
    Observable<HttpBody<String>> loginByEmail(@Query("email") String email, @Query("pass") String pass);

    @GET("v1/user/user")
    Observable<HttpBody<String>> loginByPhone(@Query("phone") String phone, @Query("pass") String pass);

    /**
     * The verify value goes with uid and account in the query of a DELETE request, which has no
     * body.
     */
    @DELETE("v1/user/unregister")
    Observable<HttpBody<String>> unregister(@Query("uid") String uid, @Query("account") String account, @Query("verify") String verify);

    @POST("v1/cloudService/sms_p")
    Observable<HttpBody<String>> cloudServices(@Body Map<String, String> body);

    @POST("v1/cloudService/sms_e")
    Observable<HttpBody<String>> smsE(@Body Map<String, String> body);

    /**
     * The id, account, verify and pass arguments all go in the query string of one PUT.
     */
    @PUT("v1/user/user")
    Observable<HttpBody<String>> changeUserInfo(@Query("id") String id, @Query("account") String account, @Query("verify") String verify, @Query("pass") String pass);

    @POST("v2/device/bind_d_2")
    Observable<HttpBody<String>> bindDevice2(@Body Map<String, String> body);

    @POST("v1/device/bind_d_4g")
    Observable<HttpBody<String>> bindDevice4g(@Body Map<String, String> body);

    @POST("v1/device/device_s")
    Observable<HttpBody<String>> bindDeviceS(@Body Map<String, String> body);

    /**
     * Has no parameters, so the user is not named in the request itself.
     */
    @GET("v1/user/user_t")
    Observable<HttpBody<String>> getUserInfo();

    @GET("v1/device/seller")
    Observable<HttpBody<String>> getSellerInfo(@Query("nid") String nid);

    @GET("v1/sim/usagelog")
    Observable<HttpBody<String>> getLog(@Query("iccid") String iccid);

    /**
     * Every argument, time included, is a String, so callers format numbers before the call.
     */
    @GET("v1/pay/pay_result")
    Observable<HttpBody<String>> getPayResult(@Query("uid") String uid, @Query("did") String did, @Query("sContent") String sContent, @Query("time") String time);

    @GET("v1/cloudOrder/cloudOrders_t")
    Observable<HttpBody<String>> cloudOrders_t(@Query("uid") String account, @Query("type") String type);

    /**
     * Adds a device id to the query that cloudOrders_t sends.
     */
    @GET("v1/cloudOrder/cloudOrders_d_t")
    Observable<HttpBody<String>> cloudOrdersThenDevices(@Query("uid") String account, @Query("did") String did, @Query("type") String type);

    @POST("v1/devMess/devMess")
    Observable<HttpBody<String>> devMess(@Body Map<String, String> body);

    @POST("v1/device/bind_d_poe")
    Observable<HttpBody<String>> bindDevicePoe(@Body Map<String, String> body);

    @Multipart
    @POST("v1/user/user_img")
    Observable<HttpBody<String>> uploadUserHeaderImg(@Part("uid") String uid, @Part MultipartBody.Part part);

    /**
     * The imgName argument is sent under the part name uid.
     */
    @Multipart
    @POST("v1/user/app_lp")
    Observable<HttpBody<String>> uploadServerHeaderImg(@Part("uid") String imgName, @Part MultipartBody.Part part);

    /**
     * Mixes URL and body data: tid and pos go into the query string, and only the file part goes
     * into the multipart body.
     */
    @Multipart
    @POST("v1/device/device_p_pos")
    Observable<HttpBody<String>> deviceP(@Query("tid") String accessId, @Query("pos") String pos, @Part MultipartBody.Part part);

    /**
     * Both password changes send the new pwd and a type, and differ only in whether the old
     * password or a verify code proves the change.
     */
    @PUT("v1/device/set_device_pwd_by_oldpwd")
    Observable<HttpBody<String>> setDevicePwdByOldPwd(@Query("did") String did, @Query("pwd") String pwd, @Query("oldpwd") String oldpwd, @Query("type") String type);

    @PUT("v1/device/set_device_pwd_by_verify")
    Observable<HttpBody<String>> setDevicePwdByVerify(@Query("did") String did, @Query("pwd") String pwd, @Query("verify") String verify, @Query("type") String type);

    /**
     * The mode argument is sent as mob_platform, next to the current version.
     */
    @GET("v1/appVersion/appversion")
    Observable<HttpBody<String>> getAppVersion(@Query("cur_version") String curVersion, @Query("mob_platform") String mode);

    /**
     * Also uses a root-relative path with a leading slash.
     */
    @POST("/v1/cloudOrder/send_after_sales_email")
    Observable<HttpBody<String>> sendAfterSalesEmail(@Body Map<String, String> body);

    @GET("v1/h5Version/getNewVersion")
    Observable<HttpBody<String>> getH5Version();

    @PUT("v1/device/updateAuthConfig")
    Observable<HttpBody<String>> updateAuthConfig(@Query("uid") String id, @Query("did") String did, @Query("authConfig") String authConfig);

    @POST("v1/device/device_d_pos")
    Observable<HttpBody<String>> updateDevicePos(@Body Map<String, String> body);

    /**
     * Sends only the start and end sort positions, with no user or device id.
     */
    @PUT("v1/device/sortForDevice")
    Observable<HttpBody<String>> sortForDevice(@Query("startSort") String startSort, @Query("endSort") String endSort);

    @PUT("v1/device/editShareDeviceRemark")
    Observable<HttpBody<String>> editShareDeviceRemark(@Query("uid") String uid, @Query("shareUid") String shareUid, @Query("did") String did, @Query("remark") String remark);

    @POST("v1/device/applyUnbind")
    Observable<HttpBody<String>> applyUnbind(@Body Map<String, String> body);

    @POST("v1/device/clearDeviceActiveCode")
    Observable<HttpBody<String>> clearDeviceActiveCode(@Body Map<String, String> body);

    /**
     * Checks a device by its nid and devType pair.
     */
    @GET("v1/device/checkDevice")
    Observable<HttpBody<String>> checkDevice(@Query("nid") String nid, @Query("devType") String devType);

    /**
     * The SIM endpoints identify the card only by iccid.
     */
    @GET("v1/sim/getMccRegion")
    Observable<HttpBody<String>> getMccRegion(@Query("iccid") String iccid);

    @GET("v1/sim/get_package_manage")
    Observable<HttpBody<String>> getPackageManage(@Query("iccid") String iccid);

    @GET("v1/sim/get_device_renew_list")
    Observable<HttpBody<String>> getDeviceRenewList(@Query("iccid") String iccid);

    @GET("v1/sim/getPackageQueueLastTime")
    Observable<HttpBody<String>> getPackageQueueLastTime(@Query("iccid") String iccid);

    @GET("v1/sim/get_device_current_package_usage")
    Observable<HttpBody<String>> getDeviceCurrentPackageUsage(@Query("iccid") String iccid);

    @POST("v1/pay/aliPayOrder")
    Observable<HttpBody<String>> aliPayOrder(@Body Map<String, String> body);

    @POST("v1/pay/wxPayOrder")
    Observable<HttpBody<String>> wxPayOrder(@Body Map<String, String> body);

    @POST("v1/pay/free_cloud")
    Observable<HttpBody<String>> getFreeCloud(@Body Map<String, String> body);

    @GET("v1/shareMess/shareMess")
    Observable<HttpBody<String>> getShareMessage(@Query("uid") String uid, @Query("page") String page, @Query("limit") String limit);

    /**
     * shareUid and hostUid go out in snake case as share_uid and host_uid; choose carries the
     * reply to the share.
     */
    @PUT("v1/shareMess/shareMess")
    Observable<HttpBody<String>> agreeShareDevice(@Query("sid") String sid, @Query("share_uid") String shareUid, @Query("host_uid") String hostUid, @Query("did") String did, @Query("choose") String choose);

    /**
     * Declared as a GET that sends only the account, though the method is named as a setter.
     */
    @GET("v1/user/userRegion")
    Observable<HttpBody<String>> setUserRegion(@Query("account") String account);

    /**
     * Paging values page and limit are passed as strings, and any null filter is left out of the
     * query.
     */
    @GET("v1/devMess/devMess")
    Observable<HttpBody<String>> getDevMess(@Query("uid") String uid, @Query("did") String did, @Query("messType") String messType,
                                            @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("page") String page, @Query("limit") String limit);

    @GET("v1/devMess/devMessDates")
    Observable<HttpBody<String>> getDevMessDate(@Query("uid") String uid, @Query("did") String did, @Query("messType") String messType) ;
}
