/*
 * Builds binary request payloads for device playback work and sends them through the MessageMgr
 * singleton. That work covers listing recordings, listing days that have recordings, deleting
 * recordings by time range or by file, building thumbnail-download user data, and pushing network
 * configuration. Replies come back as raw DataMessage objects and are turned into typed results
 * for the caller's listener. Single-reply requests use sendDataToDevice. Paged listing and
 * deletion use sendDataToDeviceWithMultiRet, whose onNext returns true on the last page or on a
 * reply that ends the exchange. Those paths strip an 8-byte reply header before parsing. Numbers
 * are written at fixed offsets with ByteUtils helpers.
 */
package com.fenrevo.iotvideo.messagemgr;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.fenrevo.iotvideo.utils.ByteUtils;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.Utils;
import com.fenrevo.iotvideo.utils.rxjava.IDelFileResultListener;
import com.fenrevo.iotvideo.utils.rxjava.IIoTMultiResultListener;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every member is static, so callers never create an instance, and each request fetches
 * MessageMgr.getInstance() itself.
 */
public class InnerMessageSender {
    private static final String TAG = "InnerMessageSender";
    private static final ConcurrentHashMap<Long, PlaybackMessage> playbackMessage = new ConcurrentHashMap<>();
    //回放请求协议版本
    protected static final byte PLAYBACK_REQ_VERSION_VERSION1 = 1;
    protected static final byte PLAYBACK_REQ_VERSION_VERSION2 = 2;
    /**
     * A version 3 request is one byte longer than version 2 because it carries a trailing order
     * byte. If a device answers a version 3 list request with error 20142, the request is sent
     * again as version 2.
     */
    protected static final byte PLAYBACK_REQ_VERSION_VERSION3 = 3;

    /**
     * 发送 取消删除回放 命令
     *
     * @param devId 设备id
     */
    public static void cancelDeletePlaybackFiles(
            String devId, IResultListener<DataMessage> listener) {
        // Sends an empty payload with command byte 29. The first 8 bytes of the reply hold a
        // result code, and 0 is treated as success.
        LogUtils.i(TAG, "cancelDeletePlaybackFiles: deviceId = " + devId);
        IResultListener<DataMessage> resultListener = new IResultListener<DataMessage>() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(DataMessage message) {
                LogUtils.i(TAG, "cancelDeletePlaybackFiles: onSuccess message =" + message.toString());
                byte[] messageData = message.data;
                // A reply shorter than 8 bytes carries no code, so the caller gets a placeholder
                // PlaybackExistDateMessage with all three values -1 instead of an error.
                if (messageData == null || messageData.length < 8) {
                    LogUtils.i(TAG, "playback date list is empty");
                    listener.onSuccess(new PlaybackExistDateMessage(-1, -1, -1));
                    return;
                }
                long code = ByteUtils.bytesTolong(messageData, 0);
                LogUtils.i(TAG, "cancelDeletePlaybackFiles: onSuccess code =" + code);
                // A nonzero code is passed on as the error number, cast to int. On 0 the original
                // reply goes to the caller unchanged.
                if (code != 0) {
                    listener.onError((int) code, "cancel delete playback  error");
                    return;
                }
                listener.onSuccess(message);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.i(TAG, "cancelDeletePlaybackFiles: onError errorCode =" + errorCode);
                listener.onError(errorCode, errorMsg);

            }
        };

        MessageMgr.getInstance().sendDataToDevice(devId,
                new byte[0], true, 10, (byte) 0, (byte) 29, resultListener);
    }

    @SuppressLint("DefaultLocale")
    public static void delPlaybackByTimeRange(String devId, long startTime, long endTime, IDelFileResultListener listener) {
        LogUtils.i(TAG, String.format("delPlaybackByTimeRange: deviceId = %s startTime = %d endTime = %d",
                devId, startTime, endTime));
        // Equal times are rejected too, so the range must be non-empty. The call fails with 22080
        // before anything is sent.
        if (startTime >= endTime) {
            LogUtils.i(TAG, "delPlaybackByTimeRange: startTime >= endTime error");
            listener.onError(22080, "The start time cannot be greater than the end time.");
            return;
        }

        // 4 字节头，之后依次为起始时间和结束时间
        byte[] buffer = new byte[20];
        // Layout: bytes 0-3 are the fixed header {0,1,0,0}, bytes 4-11 the start time and bytes
        // 12-19 the end time. For example, startTime 100 and endTime 200 fill the two 8-byte slots
        // produced by ByteUtils.longToBytes.
        System.arraycopy(new byte[]{0, 1, 0, 0}, 0, buffer, 0, 4);
        byte[] startTimeBytes = ByteUtils.longToBytes(startTime);
        byte[] endTimeBytes = ByteUtils.longToBytes(endTime);
        System.arraycopy(startTimeBytes, 0, buffer, 4, startTimeBytes.length);
        System.arraycopy(endTimeBytes, 0, buffer, 12, endTimeBytes.length);
        LogUtils.i(TAG, "delPlaybackByTimeRange data = : " + Arrays.toString(buffer));

        delPlaybackImp(devId, buffer, listener);
    }


    public static void delPlaybackByFiles(String devId, ArrayList<Long> startTimeList, IDelFileResultListener listener) {
        // startTimeList must be non-null, because its size is read here before any other check.
        LogUtils.i(TAG, "delPlaybackByFiles: deviceId = " + devId + " fileStartTimes = " + startTimeList.size());
        // Sized as 16 bytes plus 8 per file. Three files give 40 bytes, and an empty list still
        // sends a 16-byte request with a count of 0.
        byte[] buffer = new byte[4 + 12 + 8 * startTimeList.size()];
        // 4 字节头 + 4 字节文件数，之后为按升序排列的文件起始时间

        byte[] filename = new byte[4];
        // The 4-byte header is all zero here, whereas the time-range request uses {0,1,0,0}; both
        // go through delPlaybackImp to the same command.
        Arrays.fill(filename, (byte) 0);
        System.arraycopy(filename, 0, buffer, 0, 4);

        byte[] fileCountBytes = ByteUtils.intToBytes(startTimeList.size());
        System.arraycopy(fileCountBytes, 0, buffer, 4, fileCountBytes.length);
        // Sorts the caller's own list in place into ascending order, so the list passed in is
        // modified. A null element would make compareTo throw.
        Collections.sort(startTimeList, new Comparator<Long>() {
            @Override
            public int compare(Long o1, Long o2) {
                return o1.compareTo(o2);
            }
        });

        for (int i = 0; i < startTimeList.size(); i++) {
            byte[] value = ByteUtils.longToBytes(startTimeList.get(i));
            // Each time goes after the header and the count. With a 4-byte count, file i starts at
            // offset 8 + 8*i, so the third file lands at 24.
            System.arraycopy(
                    value, 0, buffer, fileCountBytes.length + filename.length + i * 8, value.length);
        }

        delPlaybackImp(devId, buffer, listener);
    }

    /**
     * Returns true when the delete exchange should stop at this reply, and false when the reply
     * holds page data to parse. Replies of 8 bytes or fewer, or for another command, end it
     * without notifying the listener.
     */
    private static boolean checkDelFileData(DataMessage message, IDelFileResultListener listener) {
        LogUtils.i(TAG, "delPlaybackImp onNext: message = " + message.toString());

        byte[] messageData = message.data;
        if (messageData == null || messageData.length <= 8) {
            LogUtils.i(TAG, "delPlaybackImp playback date list is empty");
            return true;
        }

        // Byte 1 must echo command 0x1C, which is the same value as the 28 passed as the command
        // in delPlaybackImp.
        if (0x1C != ByteUtils.unsignedByteToInt(messageData[1])) {
            LogUtils.i(TAG, "delPlaybackImp cmd is not playback play del files");
            return true;
        }

        //解析返回的错误码
        if (message.data.length < 24) {
            // Replies of 9 to 23 bytes are too short to hold the status at offset 12, so they are
            // reported as 20140.
            LogUtils.i(TAG, "Illegal data length,data length:" + message.data.length);
            if (listener != null) {
                listener.onError(20140, "Illegal data length");
            }
            return true;
        }

        int code = 22077;
        int offset = 12;
        // The device status at offset 12 is shifted into the 22077 range. Status 0 gives 22077,
        // meaning success; status 3 gives 22080, reported with the text from
        // Utils.getDelPlaybackErrMsg.
        int errorCode = ByteUtils.bytesToInt(message.data, offset) + code;
        LogUtils.i(TAG, "delPlaybackImp checkDelFileData errorCode:" + errorCode);
        if (errorCode != code) {
            if (listener != null) {
                listener.onError(errorCode, Utils.getDelPlaybackErrMsg(errorCode));
            }
            return true;
        }

        return false;
    }

    /**
     * 删除设备回放录像的实现
     *
     */
    private static void delPlaybackImp(String devId, byte[] userData, IDelFileResultListener listener) {
        // One accumulator is shared by every onNext call of this exchange, so each page is merged
        // into the totals of the pages before it.
        DelPlaybackDataMessage delMsg = new DelPlaybackDataMessage();

        // Multi-reply send with command 28. onNext returns true on the last page or on a rejected
        // reply, and false to wait for more pages.
        MessageMgr.getInstance().sendDataToDeviceWithMultiRet(devId, userData, 15,
                (byte) 0x0, 28, new IIoTMultiResultListener<DataMessage>() {
                    @Override
                    public boolean onNext(DataMessage message) {
                        if (checkDelFileData(message, listener)) {
                            return true;
                        }
                        // The 8-byte header is removed before parsing. removeHeader gives null
                        // only for 8 bytes or fewer, a case checkDelFileData has already excluded.
                        byte[] data = removeHeader(message.data);
                        if (null != data) {
                            delMsg.parseData(data);
                        }

                        // The last-page flag decides the return value whether or not a listener
                        // exists, so paging runs to the end even with no caller to notify.
                        if (listener != null) {
                            // Progress reports the running totals gathered so far, not just this
                            // page.
                            listener.onProgress(delMsg.getDelPlaybackData());
                            LogUtils.i(TAG, "delPlaybackImp onNext:  getDelErrTimeList "
                                    + delMsg.getDelPlaybackData().totalDelCnt);
                            return delMsg.isLastPage();
                        } else {
                            return delMsg.isLastPage();
                        }

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtils.i(TAG, "delPlaybackImp onError: errorCode = " + errorCode + " errorMsg = " + errorMsg);
                        if (listener != null) {
                            listener.onError(errorCode, errorMsg);
                        }
                    }

                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onStart();
                        }
                        LogUtils.i(TAG, "delPlaybackImp onStart: ");
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i(TAG, "delPlaybackImp onComplete:");
                        if (null != listener) {
                            listener.onComplete();
                        }
                    }
                });
    }

    public static byte[] getDLThumbSendUserData(List<Long> startTimeList) {

        // Null or empty input yields an empty payload rather than a payload with a count of 0.
        if (startTimeList == null || startTimeList.isEmpty()) {
            return new byte[0];
        }

        // Layout is a 4-byte count, then 8 bytes per start time in the caller's order, without
        // sorting. Two times give 20 bytes, with the second time at offset 12.
        byte[] buffer = new byte[4 + 8 * startTimeList.size()];

        byte[] fileCountBytes = ByteUtils.intToBytes(startTimeList.size());
        System.arraycopy(fileCountBytes, 0, buffer, 0, fileCountBytes.length);

        for (int i = 0; i < startTimeList.size(); i++) {
            byte[] value = ByteUtils.longToBytes(startTimeList.get(i));
            System.arraycopy(
                    value, 0, buffer, fileCountBytes.length + i * 8, value.length);
        }

        return buffer;
    }

    public static void getExistRecordDateList(String deviceId, long startTime, long endTime,
                                              int pageNo, int pageSize, IResultListener<PlaybackExistDateMessage> listener) {

        // A span above 0xFFFFFFFF (4294967295) selects version 3. For example, 0 to 4294967296
        // uses version 3, while 0 to 86400 uses version 2. The order byte is always 0 here.
        if((endTime - startTime) > 0xFFFFFFFFL) {
            //时间跨度超出 32 位范围时使用版本3协议
            getExistRecordDateListImpl(deviceId, startTime, endTime, pageNo, pageSize,
                    PLAYBACK_REQ_VERSION_VERSION3, (byte)0,
                    listener);
        } else {
            getExistRecordDateListImpl(deviceId, startTime, endTime, pageNo, pageSize,
                    PLAYBACK_REQ_VERSION_VERSION2, (byte)0,
                    listener);
        }
    }

    private static void getExistRecordDateListImpl(String deviceId, long startTime, long endTime,
                                                   int pageNo, int pageSize, byte reqProtocolVersion, byte order,
                                                   IResultListener<PlaybackExistDateMessage> listener) {
        LogUtils.i(TAG, "getExistRecordDateList " + deviceId + " from " + startTime + " to " + endTime
                + ", pageIndex = " + pageNo + ", countPerPage = " + pageSize
                + "; reqProtocolVersion:" + reqProtocolVersion + "; order:" + order);

        // Uses the new request layout with an empty index scope, so bytes 25-41 are zero. The
        // request goes out with command byte 0x12.
        byte[] data = getPlaybackNewReqByte(reqProtocolVersion, startTime, endTime, pageNo,
                pageSize, "", order);
        //数据透传
        MessageMgr.getInstance().sendDataToDevice(deviceId, data, true, 10, (byte) 0, (byte) 0x12, new IResultListener<DataMessage>() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(DataMessage message) {
                byte[] messageData = message.data;
                // Replies of 8 bytes or fewer yield a placeholder with all values -1 instead of an
                // error.
                if (messageData == null || messageData.length <= 8) {
                    LogUtils.i(TAG, "playback date list is empty");
                    listener.onSuccess(new PlaybackExistDateMessage(-1, -1, -1));
                    return;
                }
                // The result is built with version byte 3 whatever version was requested, and it
                // receives the full reply including its header.
                listener.onSuccess(new PlaybackExistDateMessage((byte) 3, message.id, message.type, message.error, messageData));

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                listener.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 根据时间范围，获取录像列表
     *
     * @param deviceId     设备id
     * @param startTimeSec 起始时间戳
     * @param endTimeSec   结束时间戳
     * @param pageNo       当前页码
     * @param pageSize     每页数据条数
     * @param listener     播放列表结果回调
     */
    public static void getPlaybackList(String deviceId, long startTimeSec, long endTimeSec, int pageNo, int pageSize,
                                       IResultListener<PlaybackMessage> listener) {
        LogUtils.i(TAG, "getPlaybackList " + deviceId + " from " + startTimeSec + " to " + endTimeSec
                + ", pageIndex = " + pageNo + ", countPerPage = " + pageSize);
        // The legacy 24-byte layout has no version byte. It is sent with command 0 and expects a
        // single reply.
        byte[] data = getPlaybackListReqByte(startTimeSec, endTimeSec, pageNo, pageSize);

        //数据透传
        MessageMgr.getInstance().sendDataToDevice(deviceId, data, true, 10,
                (byte) 0, (byte) 0, new IResultListener<DataMessage>() {
                    @Override
                    public void onStart() {
                        listener.onStart();
                    }

                    @Override
                    public void onSuccess(DataMessage message) {
                        byte[] messageData = message.data;
                        if (messageData == null || messageData.length <= 8) {
                            LogUtils.i(TAG, "playback list is empty");
                            // An empty reply still counts as success, delivered as a version 1
                            // PlaybackMessage with id, type and error set to -1.
                            listener.onSuccess(new PlaybackMessage((byte) 1, -1, -1, -1));
                            return;
                        }
                        PlaybackMessage listMessage =
                                new PlaybackMessage((byte) 1, message.id, message.type, message.error, messageData);
                        listener.onSuccess(listMessage);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        listener.onError(errorCode, errorMsg);
                    }
                });
    }

    private static void getPlaybackListImpl(String deviceId, long startTimeSec, long endTimeSec,
                                            int pageNo, int pageSize, String recordType,
                                            byte reqProtocolVersion, byte order, IResultListener<PlaybackMessage> listener) {
        LogUtils.i(TAG, "getPlaybackList " + deviceId + " from " + startTimeSec + " to " + endTimeSec
                + ", pageIndex = " + pageNo + ", countPerPage = " + pageSize + "; recordType:" + recordType
                + "; reqProtocolVersion:" + reqProtocolVersion + "; order:" + order);

        // Without a listener nothing is sent, since every outcome is delivered through it.
        if(null == listener) {
            LogUtils.e(TAG, "getPlaybackListImpl error:input params invalid, listener is null");
            return;
        }

        byte[] data = getPlaybackNewReqByte(reqProtocolVersion, startTimeSec, endTimeSec, pageNo,
                pageSize, recordType, order);

        // One accumulator collects every page of this exchange and reaches the listener only in
        // onComplete.
        PlaybackMessage listMessage = new PlaybackMessage(reqProtocolVersion, -1,-1,-1);
        //数据透传
        MessageMgr.getInstance().sendDataToDeviceWithMultiRet(deviceId, data, 15,
                (byte) 0, 16, new IIoTMultiResultListener<DataMessage>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public boolean onNext(DataMessage message) {
                        byte[] messageData = message.data;
                        // A reply with no payload beyond the 8-byte header ends the exchange
                        // without an error.
                        if (messageData == null || messageData.length <= 8) {
                            LogUtils.i(TAG, "playback list is empty");
                            return true;
                        }

                        // A value of 0xFF in byte 1 marks an error reply whose 8-byte code sits at
                        // offset 8, so such a reply needs at least 16 bytes.
                        if (0xFF == ByteUtils.unsignedByteToInt(messageData[1])) {
                            if(messageData.length < 16) {
                                LogUtils.i(TAG, "Illegal data length,data length:" + message.data.length);
                                listener.onError(20140, "Illegal data length");
                                return true;
                            }

                            long errorCode = ByteUtils.bytesTolong(messageData, 8);
                            LogUtils.e(TAG, "getPlaybackListImpl errorCode:" + errorCode);
                            // Error 20142 to a version 3 request starts a fresh version 2 request
                            // with a new accumulator and the same listener. Any other code, or
                            // 20142 to a version 2 request, goes to onError with an empty message,
                            // so the retry happens at most once.
                            if(20142L == errorCode && PLAYBACK_REQ_VERSION_VERSION3 == reqProtocolVersion) {//提示不支持新流程
                                LogUtils.i(TAG, "request again with protocol(version2)");
                                //用旧的流程重新发送请求
                                getPlaybackListImpl(deviceId, startTimeSec, endTimeSec, pageNo,
                                        pageSize, recordType, (byte)PLAYBACK_REQ_VERSION_VERSION2,
                                        (byte)0, listener);
                            } else {
                                listener.onError((int)errorCode, "");
                            }

                            // Every error reply ends this exchange, including the one that started
                            // the retry.
                            return true;

                        }

                        // The header-stripped payload also replaces message.data, so the
                        // DataMessage passed in afterwards holds only the payload.
                        byte[] onePageData = removeHeader(message.data);
                        message.data = onePageData;
                        listMessage.addOnePageData(reqProtocolVersion, message.id, message.type, message.error, onePageData);
                        LogUtils.i(TAG, "playback list is last page:" + listMessage.isLastPage()
                                + ", listSize:" + listMessage.playbackList.size());
                        // Paging stops once the accumulated message reports its last page.
                        return listMessage.isLastPage();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        listener.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.i(TAG, "getPlaybackListImpl onComplete");
                        // Success is reported only here, with everything gathered. Because onStart
                        // above is empty, the listener's onStart is not called on this path.
                        listener.onSuccess(listMessage);
                    }
                });
    }

    private static byte[] getPlaybackListReqByte(long startTimeSec, long endTimeSec, int pageNo, int pageSize) {
        // Fixed layout: start time at 0-7, end time at 8-15, page size at 16-19, then page number
        // at 20-23. Page size comes before page number.
        byte[] data = new byte[24];

        byte[] playbackStartTimeBuffer = ByteUtils.longToBytes(startTimeSec);
        byte[] playbackEndTimeBuffer = ByteUtils.longToBytes(endTimeSec);
        byte[] playbackPageSizeBuffer = ByteUtils.intToBytes(pageSize);
        byte[] playbackPageNoBuffer = ByteUtils.intToBytes(pageNo);

        System.arraycopy(playbackStartTimeBuffer, 0, data, 0, playbackStartTimeBuffer.length);
        System.arraycopy(playbackEndTimeBuffer, 0, data, 8, playbackEndTimeBuffer.length);
        System.arraycopy(playbackPageSizeBuffer, 0, data, 16, playbackPageSizeBuffer.length);
        System.arraycopy(playbackPageNoBuffer, 0, data, 20, playbackPageNoBuffer.length);

        return data;
    }

    public static void getPlaybackListV2(String deviceId, long startTimeSec, long endTimeSec,
                                          int pageNo, int pageSize, String indexFileScope,
                                          IResultListener<PlaybackMessage> listener) {

        // Same 0xFFFFFFFF span rule as getExistRecordDateList, and the scope string is passed
        // through to the request.
        if((endTimeSec - startTimeSec) > 0xFFFFFFFFL) {
            //时间跨度超出 32 位范围时使用版本3协议
            getPlaybackListImpl(deviceId, startTimeSec, endTimeSec, pageNo, pageSize, indexFileScope,
                    PLAYBACK_REQ_VERSION_VERSION3, (byte)0,
                    listener);
        } else {
            getPlaybackListImpl(deviceId, startTimeSec, endTimeSec, pageNo, pageSize, indexFileScope,
                    PLAYBACK_REQ_VERSION_VERSION2, (byte)0,
                    listener);
        }
    }

    private static byte[] getPlaybackNewReqByte(byte reqVerion, long startTimeSec, long endTimeSec,
                                                int pageNo, int pageSize, String indexFileScope,
                                                byte order) {
        // Version 3 adds one byte for the order, giving 43 bytes against 42. Any other version
        // value gets the 42-byte layout.
        int byteLen = PLAYBACK_REQ_VERSION_VERSION3 == reqVerion ? 43:42;
        byte[] data = new byte[byteLen];

        byte[] playbackStartTimeBuffer = ByteUtils.longToBytes(startTimeSec);
        byte[] playbackEndTimeBuffer = ByteUtils.longToBytes(endTimeSec);
        byte[] playbackPageSizeBuffer = ByteUtils.intToBytes(pageSize);
        byte[] playbackPageNoBuffer = ByteUtils.intToBytes(pageNo);
        byte[] indexFileScopeBuffer = new byte[17];
        // A null or empty scope leaves 17 zero bytes, which a new Java array already holds.
        if(TextUtils.isEmpty(indexFileScope)) {
            Arrays.fill(indexFileScopeBuffer, (byte) 0);
        } else {
            // Encoded with the platform default charset and cut to 17 bytes. The string "all"
            // fills 3 bytes and leaves 14 zeros, while a 20-byte string loses its last 3 bytes.
            byte[] indexFileScopeBuferNolen = indexFileScope.getBytes();
            System.arraycopy(indexFileScopeBuferNolen, 0,
                    indexFileScopeBuffer, 0, Math.min(17, indexFileScopeBuferNolen.length));
        }

        //版本号
        data[0] = reqVerion;
        //offset 1~41
        System.arraycopy(playbackStartTimeBuffer, 0, data, 1, playbackStartTimeBuffer.length);
        // Offsets: version at 0, start at 1-8, end at 9-16, page size at 17-20, page number at
        // 21-24 and scope at 25-41.
        System.arraycopy(playbackEndTimeBuffer, 0, data, 9, playbackEndTimeBuffer.length);
        System.arraycopy(playbackPageSizeBuffer, 0, data, 17, playbackPageSizeBuffer.length);
        System.arraycopy(playbackPageNoBuffer, 0, data, 21, playbackPageNoBuffer.length);
        System.arraycopy(indexFileScopeBuffer, 0, data, 25, indexFileScopeBuffer.length);

        if(PLAYBACK_REQ_VERSION_VERSION3 == reqVerion) {
            // The order goes in the last byte, offset 42, and only for version 3.
            data[byteLen -1] = order;
        }

        return data;
    }

    private static byte[] removeHeader(byte[] buffer) {
        byte[] content = null;

        // A buffer of 8 bytes or fewer has no payload and yields null rather than an empty array.
        // A 20-byte reply gives 12 bytes.
        if(buffer.length <= 8) {
            return null;
        }
        content = new byte[buffer.length-8];
        System.arraycopy(buffer, 8, content, 0, buffer.length-8);
        return content;
    }


    public static void sendNetConfigInfoToDevice(String devId, String configInfo, IResultListener<DataMessage> listener) {
        // Sends the config string as raw bytes in the platform default charset, with command 0x6.
        // The listener is passed straight through, with no reply parsing here.
        MessageMgr.getInstance().sendDataToDevice(devId, configInfo.getBytes(),
                false, 20, (byte) 0, (byte) 0x6, listener);
    }

    public static void sendNetConfigToDeviceWithIp(String devId, String configInfo, int ipType,
                                                   IResultListener<DataMessage> listener) {
        // Same request as sendNetConfigInfoToDevice, with ipType handed on to
        // MessageMgr.sendDataToDeviceWithIp.
        MessageMgr.getInstance().sendDataToDeviceWithIp(devId, configInfo.getBytes(),
                false, 20, (byte) 0, (byte) 0x6, ipType, listener);
    }
}
