/*
 * Declares remote calls for cloud storage status, alarm events, recorded playback, service
 * packages, orders, payments and coupons, with no logic of its own. Each method pairs an HTTP verb
 * and path from @HttpViaP2PMethod with named request fields from @Field, under the "vas" function
 * type set on the interface. Every method returns void and takes a SubscriberListener last, so a
 * caller can only receive a response through that listener. Many paths appear on several overloads
 * that differ only in which fields they send, most often an added serviceId.
 */
package com.fenrevo.iotvideo.vas;

import com.fenrevo.iotvideo.httpviap2p.Field;
import com.fenrevo.iotvideo.httpviap2p.HttpViaP2PClass;
import com.fenrevo.iotvideo.httpviap2p.HttpViaP2PMethod;
import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;

import java.util.List;

/**
 * functionType is the only setting at interface level; every path is given per method, some under
 * /vas and others under /openapi/app or /sdk/app.
 */
@HttpViaP2PClass(functionType = "vas")
public interface VasService {

    /**
     * Sends the id under the key "tid" plus a channel number; the overload below posts the same
     * path and leaves chnNum out.
     */
    @HttpViaP2PMethod(method = "GET", url = "/vas/cloudstorage/describe")
    void getCloudStatus(@Field("tid") String accessId,
                        @Field("chnNum") int channel,
                        SubscriberListener listener);

    /**
     * Two-argument form for callers with no channel; the parameter named accessId is still keyed
     * as "tid".
     */
    @HttpViaP2PMethod(method = "GET", url = "/vas/cloudstorage/describe")
    void getCloudStatus(@Field("tid") String accessId,
                        SubscriberListener listener);

    /**
     * Event list keyed by "tid" with a start and end time; the interface fixes no time unit for
     * these long values.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/event/completelist")
    void getVideoEventListWithDeviceId(@Field("tid") String accessId,
                                       @Field("startTime") long startTime,
                                       @Field("endTime") long endTime,
                                       SubscriberListener listener);

    /**
     * Deprecated form of the same path that keys the first argument as "accessId" and adds
     * "devId", so the two overloads send different field names for one request.
     */
    @Deprecated
    @HttpViaP2PMethod(method = "POST", url = "/vas/event/completelist")
    void getVideoEventListWithDeviceId(@Field("accessId") String accessId,
                                       @Field("devId") String deviceId,
                                       @Field("startTime") long startTime,
                                       @Field("endTime") long endTime,
                                       SubscriberListener listener);

    /**
     * Looks up one event by device id and alarm id, both strings, with no time range sent.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/event/query")
    void queryEventInfo(@Field("devId") String deviceId,
                        @Field("alarmId") String alarmId,
                        SubscriberListener listener);

    /**
     * Deprecated variant that adds serviceId; the overload below sends only devId and the time
     * range to the same path.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/playback/play")
    @Deprecated
    void getVideoPlayAddressWithDeviceId(@Field("devId") String deviceId,
                                         @Field("startTime") long startTime,
                                         @Field("endTime") long endTime,
                                         @Field("serviceId") String serviceId,
                                         SubscriberListener listener);

    /**
     * getVideoPlayUrl takes these same fields plus serviceId but posts to /vas/playback/playv2
     * instead.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/playback/play")
    void getVideoPlayAddressWithDeviceId(@Field("devId") String deviceId,
                                         @Field("startTime") long startTime,
                                         @Field("endTime") long endTime,
                                         SubscriberListener listener);

    /**
     * Four overloads share this path: the first two send a single int under "almTypeMask", the
     * last two a list under "almTypeMasks" plus a validCloudStorage flag, and each pair comes with
     * and without serviceId. pageSize and pageAlmId are passed through as given, with no default
     * applied here.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/event/list")
    void getEventListWithDeviceId(@Field("devId") String deviceId,
                                  @Field("startTime") long startTime,
                                  @Field("endTime") long endTime,
                                  @Field("almTypeMask") int almTypeMask,
                                  @Field("pageSize") int pageSize,
                                  @Field("pageAlmId") String pageAlmId,
                                  @Field("serviceId") String serviceId,
                                  SubscriberListener listener);

    /**
     * Same fields as the overload above, minus serviceId.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/event/list")
    void getEventListWithDeviceId(@Field("devId") String deviceId,
                                  @Field("startTime") long startTime,
                                  @Field("endTime") long endTime,
                                  @Field("almTypeMask") int almTypeMask,
                                  @Field("pageSize") int pageSize,
                                  @Field("pageAlmId") String pageAlmId,
                                  SubscriberListener listener);

    /**
     * List-based filter: the mask values go under the plural key, so this form and the int form
     * send different field names.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/event/list")
    void getEventListWithDeviceId(@Field("devId") String deviceId,
                                  @Field("startTime") long startTime,
                                  @Field("endTime") long endTime,
                                  @Field("almTypeMasks") List<Integer> almTypeMasks,
                                  @Field("pageSize") int pageSize,
                                  @Field("pageAlmId") String pageAlmId,
                                  @Field("validCloudStorage") boolean validCloudStorage,
                                  @Field("serviceId") String serviceId,
                                  SubscriberListener listener);

    /**
     * List-based form without serviceId; validCloudStorage is a primitive, so it cannot be null
     * and the caller always supplies a value.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/event/list")
    void getEventListWithDeviceId(@Field("devId") String deviceId,
                                  @Field("startTime") long startTime,
                                  @Field("endTime") long endTime,
                                  @Field("almTypeMasks") List<Integer> almTypeMasks,
                                  @Field("pageSize") int pageSize,
                                  @Field("pageAlmId") String pageAlmId,
                                  @Field("validCloudStorage") boolean validCloudStorage,
                                  SubscriberListener listener);

    /**
     * Date list of events for one device; timeZone is a primitive int here but a nullable Integer
     * in several /sdk and /openapi calls further down.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/event/datelist")
    void getCloudEventExistDateList(@Field("devId") String deviceId,
                                    @Field("timeZone") int timeZone,
                                    SubscriberListener listener);

    /**
     * Same request with serviceId added.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/event/datelist")
    void getCloudEventExistDateList(@Field("devId") String deviceId,
                                    @Field("timeZone") int timeZone,
                                    @Field("serviceId") String serviceId,
                                    SubscriberListener listener);

    /**
     * Removes events identified by their start times, sent under the key "list"; the removal by
     * ids further down uses the same key with strings, so only the path tells the two apart.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/event/removebytime")
    void deleteEventsWithStartTime(@Field("devId") String deviceId,
                                   @Field("list") List<Long> eventStartTimes,
                                   SubscriberListener listener);

    /**
     * Same as above with serviceId added.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/event/removebytime")
    void deleteEventsWithStartTime(@Field("devId") String deviceId,
                                   @Field("list") List<Long> eventStartTimes,
                                   @Field("serviceId") String serviceId,
                                   SubscriberListener listener);

    /**
     * Removes by range rather than by list: start, end and the type masks go to removebyrangetime,
     * and this path has no serviceId form.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/event/removebyrangetime")
    void deleteEventsWithDeviceId(@Field("devId") String deviceId,
                                  @Field("startTime") long startTime,
                                  @Field("endTime") long endTime,
                                  @Field("almTypeMasks") List<Integer> almTypeMasks,
                                  SubscriberListener listener);

    /**
     * Removes events by id, with the ids as strings under "list"; the same method name above takes
     * a time range instead, so the argument types decide which path is used.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/event/remove")
    void deleteEventsWithDeviceId(@Field("devId") String deviceId,
                                  @Field("list") List<String> eventIds,
                                  SubscriberListener listener);

    /**
     * Id-based removal with serviceId added.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/event/remove")
    void deleteEventsWithDeviceId(@Field("devId") String deviceId,
                                  @Field("list") List<String> eventIds,
                                  @Field("serviceId") String serviceId,
                                  SubscriberListener listener);

    /**
     * Package list filtered by country code and service type, both plain strings.
     */
    @HttpViaP2PMethod(method = "GET", url = "/openapi/app/vas/package/list")
    void vasList(@Field("countryCode") String countryCode,
                 @Field("serviceType") String serviceType,
                 SubscriberListener listener);

    /**
     * Takes only the country code.
     */
    @HttpViaP2PMethod(method = "GET", url = "/openapi/app/vas/package/listHotValue")
    void listHotValue(@Field("countryCode") String countryCode,
                      SubscriberListener listener);

    /**
     * orderStatus is a boxed Integer, so null is a legal argument, unlike the int fields in the
     * /vas calls.
     */
    @HttpViaP2PMethod(method = "GET", url = "/openapi/app/vas/order/list")
    void vasOrderList(@Field("devId") String devId,
                      @Field("orderStatus") Integer orderStatus,
                      SubscriberListener listener);

    @HttpViaP2PMethod(method = "GET", url = "/openapi/app/vas/order/Field")
    void vasOrderField(@Field("orderId") String orderId,
                       SubscriberListener listener);

    /**
     * Order overview per device, keyed by devId alone.
     */
    @HttpViaP2PMethod(method = "GET", url = "/openapi/app/vas/order/overview")
    void vasOrderOverview(@Field("devId") String devId,
                          SubscriberListener listener);

    /**
     * Creates an order with PUT; the time zone key here is lower-case "timezone", not the
     * "timeZone" used by the event and playback calls, and both timezone and couponCode are
     * nullable objects.
     */
    @HttpViaP2PMethod(method = "PUT", url = "/openapi/app/vas/order/generate")
    void vasOrderGenerate(@Field("packageNo") String packageNo,
                          @Field("devId") String devId,
                          @Field("timezone") Integer timezone,
                          @Field("couponCode") String couponCode,
                          SubscriberListener listener);

    /**
     * PUT with only the order id; vasOrderField and vasPaymentGenerate send an order id under the
     * same key.
     */
    @HttpViaP2PMethod(method = "PUT", url = "/openapi/app/vas/payment/result")
    void vasOrderResult(@Field("orderId") String orderId,
                        SubscriberListener listener);

    /**
     * Service list and the outline call below both take only devId and differ only in path.
     */
    @HttpViaP2PMethod(method = "GET", url = "/openapi/app/vas/service/list")
    void vasServiceList(@Field("devId") String devId,
                        SubscriberListener listener);

    @HttpViaP2PMethod(method = "GET", url = "/openapi/app/vas/service/outline")
    void vasServiceOutline(@Field("devId") String devId,
                           SubscriberListener listener);

    /**
     * PUT that pairs an order id with a payType string; this interface sets no allowed payType
     * values.
     */
    @HttpViaP2PMethod(method = "PUT", url = "/openapi/app/vas/payment/generate")
    void vasPaymentGenerate(@Field("orderId") String orderId,
                            @Field("payType") String payType,
                            SubscriberListener listener);


    /**
     * 根据时间段删除录像
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/playback/remove")
    void deleteVideoFilesWithDeviceId(@Field("devId") String deviceId,
                                      @Field("startTime") long startTime,
                                      @Field("endTime") long endTime,
                                      SubscriberListener listener);

    /**
     * 获取云端录像回放列表
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/playback/list")
    void getVideoPlayListWithDeviceId(@Field("devId") String deviceId,
                                      @Field("startTime") long startTime,
                                      @Field("endTime") long endTime,
                                      @Field("serviceId") String serviceId,
                                      SubscriberListener listener);

    /**
     * Playback list without serviceId, on the same path as the documented overload above.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/playback/list")
    void getVideoPlayListWithDeviceId(@Field("devId") String deviceId,
                                      @Field("startTime") long startTime,
                                      @Field("endTime") long endTime,
                                      SubscriberListener listener);

    /**
     * 获取云端录像日期列表
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/playback/datelist")
    void getVideoDateListWithDeviceId(@Field("devId") String deviceId,
                                      @Field("timeZone") int timeZone,
                                      @Field("serviceId") String serviceId,
                                      SubscriberListener listener);

    /**
     * Date list without serviceId; timeZone is again a primitive int.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/playback/datelist")
    void getVideoDateListWithDeviceId(@Field("devId") String deviceId,
                                      @Field("timeZone") int timeZone,
                                      SubscriberListener listener);

    /**
     * Keys the request by orderId rather than devId, and timeZone is a nullable Integer.
     */
    @HttpViaP2PMethod(method = "GET", url = "sdk/app/video/list")
    void cloudStorageList(@Field("orderId") String orderId,
                          @Field("timeZone") Integer timeZone,
                          SubscriberListener listener);

    /**
     * GET playback with a time range and a nullable time zone, unlike
     * getVideoPlayAddressWithDeviceId, which posts devId and times with no time zone.
     */
    @HttpViaP2PMethod(method = "GET", url = "/sdk/app/video/play")
    void cloudStoragePlayback(@Field("devId") String deviceId,
                              @Field("timeZone") Integer timeZone,
                              @Field("startTime") long startTime,
                              @Field("endTime") long endTime,
                              SubscriberListener listener);

    /**
     * Takes one dateTime instant rather than a start and end.
     */
    @HttpViaP2PMethod(method = "GET", url = "/openapi/app/cloudstoage/download")
    void cloudStorageDownload(@Field("devId") String deviceId,
                              @Field("timeZone") Integer timeZone,
                              @Field("dateTime") long dateTime,
                              SubscriberListener listener);

    /**
     * Sends a start time and speed but no end time; speed is a nullable Integer here, while
     * getVideoSpeedPlayUrl takes a primitive int.
     */
    @HttpViaP2PMethod(method = "GET", url = "/openapi/app/cloudstoage/speedPlay")
    void cloudStorageSpeedPlay(@Field("devId") String deviceId,
                               @Field("startTime") long startTime,
                               @Field("speed") Integer speed,
                               SubscriberListener listener);

    /**
     * Posts the single cunionId field; unlike every other call here, it carries no device, order
     * or coupon key.
     */
    @HttpViaP2PMethod(method = "POST", url = "/sdk/app/regist")
    void register(@Field("cunionId") String cunionId,
                  SubscriberListener subscriberListener);

    /**
     * Sends no fields at all; the listener is the only argument.
     */
    @HttpViaP2PMethod(method = "GET", url = "/openapi/app/coupon/ownerList")
    void couponOwnerList(SubscriberListener listener);

    /**
     * The argument named accountPackageId travels under "packageNo", the same key vasOrderGenerate
     * uses for its package.
     */
    @HttpViaP2PMethod(method = "GET", url = "/openapi/app/coupon/avaliable/list")
    void couponAvailableList(@Field("packageNo") String accountPackageId,
                             SubscriberListener listener);

    /**
     * Exchanges a voucher for a device, again with the lower-case "timezone" key and a nullable
     * Integer.
     */
    @HttpViaP2PMethod(method = "PUT", url = "/openapi/app/coupon/voucher/exchange")
    void couponVoucherExchange(@Field("voucherCode") String voucherCode,
                               @Field("devId") String deviceId,
                               @Field("timezone") Integer timezone,
                               SubscriberListener listener);

    /**
     * Sends only voucherCode, with no device or time zone, unlike the exchange call above.
     */
    @HttpViaP2PMethod(method = "GET", url = "/openapi/app/coupon/voucher/packInfo")
    void couponVoucherPackInfo(@Field("voucherCode") String voucherCode,
                               SubscriberListener listener);

    /**
     * couponIds is one String rather than a List, so several ids have to be packed into that
     * string by the caller.
     */
    @HttpViaP2PMethod(method = "GET", url = "/openapi/app/coupon/popAsignedPouponList")
    void couponPopAssignedCouponList(@Field("couponIds") String couponIds,
                                     SubscriberListener listener);

    /**
     * Takes a single promotionId string.
     */
    @HttpViaP2PMethod(method = "GET", url = "/openapi/app/coupon/popPromotion")
    void couponPopPromotion(@Field("promotionId") String promotionId,
                            SubscriberListener listener);

    /**
     * The snake_case parameter coupon_ids is sent under "couponIds", the same key and type as
     * couponPopAssignedCouponList.
     */
    @HttpViaP2PMethod(method = "GET", url = "/openapi/app/coupon/receive")
    void couponPopReceive(@Field("couponIds") String coupon_ids,
                          SubscriberListener listener);

    /**
     * Same parameters as the deprecated playback/play overload, but posted to
     * /vas/playback/playv2.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/playback/playv2")
    void getVideoPlayUrl(@Field("devId") String deviceId,
                         @Field("startTime") long startTime,
                         @Field("endTime") long endTime,
                         @Field("serviceId") String serviceId,
                         SubscriberListener listener);

    /**
     * Adds a primitive int speed to the time range and serviceId and posts to its own
     * speedplayback path.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/speedplayback/play")
    void getVideoSpeedPlayUrl(@Field("devId") String deviceId,
                              @Field("startTime") long startTime,
                              @Field("endTime") long endTime,
                              @Field("speed") int speed,
                              @Field("serviceId") String serviceId,
                              SubscriberListener listener);

    /**
     * Keys the device as "devId" with a mask list, where the completelist calls above use "tid";
     * this path has no serviceId form.
     */
    @HttpViaP2PMethod(method = "POST", url = "/vas/event/completelistv2")
    void getFullEventListWithDeviceId(@Field("devId") String deviceId,
                                      @Field("startTime") long startTime,
                                      @Field("endTime") long endTime,
                                      @Field("almTypeMasks") List<Integer> almTypeMasks,
                                      SubscriberListener listener);


}
