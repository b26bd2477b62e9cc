/*
 * Uploads a local file to a server in three chained steps run as one RxJava pipeline. The public
 * entry first asks the P2P-routed service for upload info keyed by file type and name. It then
 * sends the file to the returned URL with the returned method, and finally reports the file's
 * CRC32, length, token, keyword, description and expiry back to the service. Each step is an
 * Observable built by a private factory, and the parsed upload info entity is handed forward
 * through flatMap. An error in any step stops the chain and reaches the caller's onFail on the
 * main thread, while the final report response reaches onSuccess.
 */
package com.fenrevo.iotvideo.utils;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.fenrevo.iotvideo.entity.ResUploadInfoEntity;
import com.fenrevo.iotvideo.messagemgr.SdkHttpViaP2PMgr;
import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 资源文件上传 工具类
 */
public final class ResUploadUtils {

    private static final String TAG = "ResUploadUtils";


    /**
     * Wraps the blocking transfer in an Observable on the io scheduler, turning a false result
     * into an error so that later steps do not run.
     */
    private static ObservableSource<ResUploadInfoEntity> createUploadObserver(final String filePath, final ResUploadInfoEntity uploadInfoEntity) {
        return Observable.create(new ObservableOnSubscribe<ResUploadInfoEntity>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<ResUploadInfoEntity> emitter) throws Exception {
                // uploadFileWithSyn is synchronous, so this subscribe call blocks its io thread
                // until the transfer finishes.
                boolean bRet = NetUtils.uploadFileWithSyn(filePath, uploadInfoEntity.getData().getUploadUrl(), uploadInfoEntity.getData().getMethod());
                LogUtils.i(TAG, "uploadFileWithSyn ret:" + bRet);
                if (bRet) {
                    // Re-emits the same entity unchanged so the report step can reuse its upload
                    // URL and token.
                    emitter.onNext(uploadInfoEntity);
                } else {
                    emitter.onError(new Throwable("upload res file failure"));
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }


    /**
     * Computes the CRC32 and length of the uploaded file and reports them together with the upload
     * URL and token. The service's JSON response becomes the pipeline's final result.
     */
    private static ObservableSource<JsonObject> createReportFileInoObserver(final int resFileType, final int resFileExpireTime, final String filePath, final String resFileDesc, final String keyWord, final ResUploadInfoEntity uploadInfoEntity) {
        return Observable.create(new ObservableOnSubscribe<JsonObject>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<JsonObject> emitter) throws Exception {
                long crcCode = FileIOUtils.getCRC32(filePath);
                int fileLen = (int) FileIOUtils.fileLength(filePath);
                // A CRC of 0 or a negative length is taken as a failed file check, so no report is
                // sent and the chain fails with "check file info is failure".
                if (crcCode != 0 && fileLen >= 0) {
                    // reportResFileInfo is callback-based, so the emitter is completed from the
                    // listener rather than before subscribe returns.
                    SdkHttpViaP2PMgr.getInstance().getViaP2PService().reportResFileInfo(resFileType, uploadInfoEntity.getData().getUploadUrl(),
                            crcCode, fileLen, uploadInfoEntity.getData().getToken(), keyWord, resFileDesc, resFileExpireTime,
                            new SubscriberListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onFail(@NonNull Throwable throwable) {
                                    LogUtils.e(TAG, "report upload info failure");
                                    emitter.onError(throwable);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onSuccess(@NonNull JsonObject jsonObject) {
                                    if (jsonObject != null) {
                                        emitter.onNext(jsonObject);
                                    } else {
                                        emitter.onError(new Throwable("report response is null"));
                                    }
                                    emitter.onComplete();
                                }
                            });
                } else {
                    emitter.onError(new Throwable("check file info is failure"));
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());

    }

    /**
     * Requests upload info for the given type and name. Unlike the other two factories it sets no
     * scheduler itself and relies on the subscribeOn(Schedulers.io()) applied by the caller.
     */
    private static Observable<ResUploadInfoEntity> createUploadResFileInfoObserver(final int resFileType, final String fileName) {
        return Observable.create(new ObservableOnSubscribe<ResUploadInfoEntity>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<ResUploadInfoEntity> emitter) throws Exception {

                SdkHttpViaP2PMgr.getInstance().getViaP2PService().getResUploadInfo(resFileType, fileName, new SubscriberListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFail(@NonNull Throwable throwable) {
                        LogUtils.e(TAG, "get upload info failure:" + throwable.getMessage());
                        emitter.onError(throwable);
                        emitter.onComplete();
                    }

                    @Override
                    public void onSuccess(@NonNull JsonObject jsonObject) {
                        LogUtils.d(TAG, "get upload info:" + jsonObject);

                        // If the caller has already disposed the returned Disposable when this
                        // callback arrives, the response is dropped without emitting anything.
                        if (emitter.isDisposed()) {
                            LogUtils.i(TAG, "uploadResFileToServer error:getResUploadInfo task is cancel");
                            return;
                        }

                        if (jsonObject != null) {
                            // The JsonObject is turned back into a string so JSONUtils can map it
                            // onto the entity class.
                            ResUploadInfoEntity info = JSONUtils.JsonToEntity(jsonObject.toString(), ResUploadInfoEntity.class);
                            // Rejects a response that fails to parse, carries a nonzero code or
                            // lacks data, since the later steps call getData() without further
                            // checks.
                            if (info == null || info.getCode() != 0 || info.getData() == null) {
                                LogUtils.e(TAG, "uploadResFileToServer getResUploadInfo failure:json to entity failure");
                                emitter.onError(new Throwable("uploadResFileToServer getResUploadInfo failure:json to entity failure"));
                                return;
                            }
                            emitter.onNext(info);
                        } else {
                            emitter.onError(new Throwable("callback getResUploadInfo failure"));
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }


    /**
     * Convenience overload that passes expiry -1 (never expires, per the documented parameter) and
     * no description or keyword.
     */
    public static Disposable uploadResFileToServer(final int resFileType, final String filePath, final SubscriberListener observer) {
        return uploadResFileToServer(resFileType, filePath, -1, null, null, observer);
    }

    /**
     * 上传文件到服务器
     *
     * @param filePath          文件路径(如文件不存在则取消上传)
     * @param resFileExpireTime 上传资源文件过期时间（设置为-1代表永不过期），默认为永不过期。
     * @param resFileDesc       描述文本
     * @param observer          订阅回调
     */
    public static Disposable uploadResFileToServer(final int resFileType, final String filePath, final int resFileExpireTime, final String resFileDesc, final String keyWord, final SubscriberListener observer) {
        // An empty path or a missing file returns null without touching observer, so callers get
        // neither onStart nor onFail and must null-check the returned Disposable.
        if (TextUtils.isEmpty(filePath)) {
            LogUtils.e(TAG, "uploadResFileToServer failure:filePath is null");
            return null;
        }

        final File file = new File(filePath);
        if (!file.exists()) {
            LogUtils.e(TAG, "uploadResFileToServer failure:res file is not exist");
            return null;
        }
        // onStart runs on the calling thread before any network work begins.
        if (observer != null) {
            observer.onStart();
        }
        // Only the file's name, not its full path, is sent when requesting upload info.
        return ResUploadUtils.createUploadResFileInfoObserver(resFileType, file.getName()).subscribeOn(Schedulers.io())
                .flatMap(
                        new Function<ResUploadInfoEntity, ObservableSource<ResUploadInfoEntity>>() {
                            @Override
                            public ObservableSource<ResUploadInfoEntity> apply(@io.reactivex.annotations.NonNull ResUploadInfoEntity resUploadInfoEntity) throws Exception {
                                LogUtils.d(TAG, "upload res file start--------------");
                                // Each step emits at most one item, so the flatMap calls act as a
                                // strict sequence: the upload starts only after the info arrives,
                                // and the report only after the upload succeeds.
                                return createUploadObserver(filePath, resUploadInfoEntity);
                            }
                        }
                )
                .flatMap(
                        new Function<ResUploadInfoEntity, ObservableSource<JsonObject>>() {
                            @Override
                            public ObservableSource<JsonObject> apply(@io.reactivex.annotations.NonNull ResUploadInfoEntity resUploadInfoEntity) throws Exception {
                                // Reached only after createUploadObserver emitted, which happens
                                // only when uploadFileWithSyn returned true.
                                return createReportFileInoObserver(resFileType, resFileExpireTime, filePath, resFileDesc, keyWord, resUploadInfoEntity);
                            }
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    // This consumer and the error consumer below run on the main thread because of
                    // observeOn(AndroidSchedulers.mainThread()).
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        LogUtils.i(TAG, "uploadResFileToServer successful");

                        if (observer != null) {
                            observer.onSuccess(jsonObject);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(TAG, "uploadResFileToServer failure:" + throwable.getMessage());

                        if (observer != null) {
                            observer.onFail(throwable);
                        }
                    }
                });
    }

}
