/*
 * Deletes a device's cloud recordings between two UTC second timestamps through the VasService
 * obtained from VasMgr, reporting to the caller's SubscriberListener. Without events, a single
 * video request reports straight to the caller. With events, the events deletion is chained so it
 * starts only after the video deletion succeeds, and the caller is reached through an
 * SBListenerStartDecorator wrapped around its listener.
 */
package com.fenrevo.iotvideo.vas.utils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.SBListenerStartDecorator;
import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;
import com.fenrevo.iotvideo.vas.VasMgr;
import com.fenrevo.iotvideo.vas.VasService;

import java.util.Locale;

public class DelCloudFilesUtils {
    private static final String TAG = DelCloudFilesUtils.class.getSimpleName();

    /**
     *
     * @param deviceId 设备id
     * @param startTime 起始时间（UTC Unix时间戳，单位：秒）
     * @param endTime 结束时间（UTC Unix时间戳，单位：秒）
     * @param deleteEventsVideo （true 删除时段间所有 head-segment 和对应的 events， false 只删除时段间 head-segment）
     * @param subscriberListener 监听回调
     */
    public static void deleteVideoFiles(String deviceId, long startTime, long endTime, boolean deleteEventsVideo,
            SubscriberListener subscriberListener){
        LogUtils.i(TAG, String.format(Locale.CHINA, "deleteVideoFilesWithDeviceId : isIncludeEvents = %s " +
                "devId = %s startTime = %d endTime = %d", deleteEventsVideo, deviceId, startTime, endTime));

        final VasService vasService = VasMgr.getVasService();
        // In the plain case the caller's listener receives the video request's callbacks directly,
        // and no events request is made.
        if(!deleteEventsVideo){
            //del only video
            vasService.deleteVideoFilesWithDeviceId(deviceId, startTime, endTime, subscriberListener);
        } else{
            //1. del video
            SBListenerStartDecorator startDecorator = new SBListenerStartDecorator(subscriberListener, 1);
            // The inner listener sends onStart and failures to the decorator rather than to the
            // caller, so both steps of the chain report through the same wrapper.
            vasService.deleteVideoFilesWithDeviceId(deviceId, startTime, endTime, new SubscriberListener() {
                @Override
                public void onStart() {
                    startDecorator.onStart();
                }

                @Override
                public void onSuccess(@NonNull JsonObject response) {
                    LogUtils.i(TAG, "deleteVideoFilesWithDeviceId onSuccess : response = " + response);
                    // A reply counts as success only when it carries code 0. A missing code, or
                    // for example code 1, ends the chain with an "invalid data" failure and the
                    // events request is never sent.
                    if (response.has("code") && response.get("code").getAsInt() == 0){
                        vasService.deleteEventsWithDeviceId(deviceId, startTime, endTime, null, startDecorator);
                    } else {
                        startDecorator.onFail(new Throwable("invalid data"));
                    }
                }

                @Override
                public void onFail( @NonNull Throwable e) {
                    LogUtils.e(TAG, "deleteVideoFilesWithDeviceId onFail : e = " + e.getMessage());
                    startDecorator.onFail(e);
                }

            });
        }
    }
}
