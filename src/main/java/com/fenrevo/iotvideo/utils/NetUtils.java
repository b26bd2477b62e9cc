/*
 * Performs three kinds of HTTP work: an asynchronous download saved to a local file, an
 * asynchronous fetch of a key whose result is delivered on the Android main thread, and a blocking
 * upload of a local file by POST or PUT. The two asynchronous methods report through an
 * IResultListener and use the negative NET_ERROR constants as error codes, while the upload
 * returns a boolean. Each call builds its own OkHttpClient or HttpURLConnection, so calls share no
 * connection state. The download's listener is called on an OkHttp background thread, not the main
 * thread.
 */
package com.fenrevo.iotvideo.utils;

import android.text.TextUtils;

import com.fenrevo.iotvideo.utils.rxjava.IResultListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class NetUtils {

    public static final String SUCCESS = "1";
    public static final String FAILURE = "0";

    /**
     * Codes passed to onError: -1 for invalid arguments, which getHlsSecretKey also uses for any
     * failed fetch, and -2 for network or file failures during a download.
     */
    public final static int NET_ERROR_INPUT_PARAMS = -1;
    public final static int NET_ERROR_DOWNLOAD_EXCEPTION = -2;

    private final static String TAG = "NetUtils";
    private final static int TIME_OUT = 100000000;
    private static final String CHARSET = "utf-8";


    /**
     * 下载文件
     * @param fileUrl
     * @param fileDirect 保存路径的目录
     * @param fileName  保存文件的名称
     */
    public static void downloadFile(final String fileUrl, final String fileDirect, final String fileName, final IResultListener<String> listener) {
        LogUtils.i(TAG, "downloadFile:" + fileUrl);
        // Validation happens on the caller's thread before any request, so onError can be called
        // before this method returns.
        if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(fileDirect) || TextUtils.isEmpty(fileName)) {
            LogUtils.e(TAG, "synDownLoadTsFile failure:params invalid");
            if (listener != null) {
                listener.onError(NET_ERROR_INPUT_PARAMS, "input params invalid");
            }
            return;
        }

        // A fresh client for each call, and a plain GET because no method is set on the builder.
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(fileUrl)
                .build();

        Call call =  okHttpClient.newCall(request);
        // enqueue returns at once; both callbacks run later on an OkHttp background thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // Only connection-level failures arrive here; HTTP error statuses come to
                // onResponse instead.
                if (listener != null) {
                    listener.onError(NET_ERROR_DOWNLOAD_EXCEPTION, e.getMessage());
                }
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                //下载到本地
                boolean isSuccess = false;
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                File file  = null;
                File dir = new File(fileDirect);
                // 储存下载文件的目录
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                try {
                    is = response.body() != null ? response.body().byteStream() : null;
                    // A non-2xx status, e.g. 404, throws before the file is touched, so an
                    // existing file of the same name is kept and file stays null.
                    if (!response.isSuccessful()) {
                        throw new IOException("http status " + response.code());
                    }
                    file = new File(dir, fileName);
                    // An existing file with the same name is replaced rather than appended to.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    // With a null body the file is left empty but the download still counts as a
                    // success.
                    if (is != null) {
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                    }
                    fos.flush();
                    isSuccess = true;
                }catch (Exception e) {
                    LogUtils.e(TAG, "downloadFile failure:" + e.getMessage());
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            LogUtils.e(TAG, "downloadFile stream close exception:" + e.getMessage());
                        }
                    }
                    // Closing the file can still fail after all bytes were written, so it is
                    // checked separately from the input stream.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            // 文件未能正常关闭时不视为下载成功
                            isSuccess = false;
                            LogUtils.e(TAG, "downloadFile close exception:" + e.getMessage());
                        }
                    }
                }

                // Success reports the absolute path of the saved file; any failure removes the
                // partial file and reports NET_ERROR_DOWNLOAD_EXCEPTION.
                if (isSuccess && listener != null && null != file) {
                    listener.onSuccess(file.getAbsolutePath());
                } else if (!isSuccess) {
                    // The file is set only once the status was good, so this removes a partly
                    // written or empty file rather than an older one.
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    if (listener != null) {
                        listener.onError(NET_ERROR_DOWNLOAD_EXCEPTION, "download file failure");
                    }
                }
            }
        });
    }

    /**
     * 获取加密解密key
     * @param keyUrl
     * @param listener
     */
    public static void getHlsSecretKey(final String keyUrl, final IResultListener<byte[]> listener) {
        // Without a listener the result has nowhere to go, so the call returns without doing any
        // work.
        if (TextUtils.isEmpty(keyUrl) || null == listener) {
            LogUtils.e(TAG, "getHlsSecretKey failure:keyUrl is null");
            if (listener != null) {
                listener.onError(NET_ERROR_INPUT_PARAMS, "params is invalid");
            }
            return;
        }

        // The fetch runs on an RxJava io thread and both listener callbacks run on the Android
        // main thread.
        Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                byte[] key = null;
                HttpURLConnection conn = null;
                try {
                    // A malformed URL is caught below and reported only as a failed fetch, not
                    // thrown to the caller.
                    URL url = new URL(keyUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    // No method is set on the connection, so this sends a GET.
                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    // Only an HTTP 200 response with a non-empty body yields a key; any other
                    // status gives an error.
                    if (HttpURLConnection.HTTP_OK == responseCode) {
                        InputStream is = conn.getInputStream();
                        try {
                            // The whole body is read until end of stream to form the key.
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            byte[] buffer = new byte[2048];
                            int len;
                            while ((len = is.read(buffer)) != -1) {
                                bos.write(buffer, 0, len);
                            }
                            if (bos.size() > 0) {
                                key = bos.toByteArray();
                            }
                        } finally {
                            // Closes the body stream even if reading throws; the outer finally
                            // then disconnects the connection.
                            is.close();
                        }
                    }
                } catch (MalformedURLException e) {
                    LogUtils.e(TAG, "getHlsSecretKey url exception:" + e.getMessage());
                } catch (IOException e) {
                    LogUtils.e(TAG, "getHlsSecretKey io exception:" + e.getMessage());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                // Exceptions above are logged and not rethrown, so every failure arrives here as a
                // null key and becomes one generic error.
                if (key != null) {
                    emitter.onNext(key);
                } else {
                    emitter.onError(new Throwable("download key failure"));
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte []>() {
                    @Override
                    public void accept(byte[] bytes) {
                        listener.onSuccess(bytes);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Every fetch failure is reported with NET_ERROR_INPUT_PARAMS and the
                        // Throwable's message, e.g. "download key failure" when the key is null.
                        listener.onError(NET_ERROR_INPUT_PARAMS, throwable.getMessage());
                    }
                });
        
    }

    /**
     *  上传文件，默认是POST方式
     * @param file
     * @param url
     */

    public static boolean uploadFileWithSyn(final String file, final String url) {
        // A null method selects POST in the overload below.
        return uploadFileWithSyn(file, url, null);
    }

    /**
     * 上传文件
     * @param file 需要上传的文件所在的本地路径
     * @param url 云端提供的上传路径
     * @param httpMethod http请求，可以为null，默认是POST。 如果需要指定，那么如果为其他，那么只支持post
     *                   和put请求
     * @return 如果是成功为true，否则为false
     */
    public static boolean uploadFileWithSyn(String file, String url, String httpMethod) {
        // Both paths must be non-empty, and the local file must exist, before any client is built.
        if (TextUtils.isEmpty(file) || TextUtils.isEmpty(url)) {
            LogUtils.e(TAG, "uploadFileToServer failure:file path or requestURL is null");
            return false;
        }

        File uploadFile = new File(file);
        if (!uploadFile.exists()) {
            LogUtils.e(TAG, "uploadFileToServer failure:file is not exist");
            return false;
        }

        OkHttpClient okHttpClient = new OkHttpClient();
        // The whole file is sent as the raw request body with type binary/octet-stream, not as a
        // multipart form.
        RequestBody requestBody = RequestBody.create(uploadFile, MediaType.parse("binary/octet-stream"));
        Request.Builder builder = new Request.Builder();
        // A new random UUID goes into the Authorization header, so every upload sends a different
        // value.
        builder.header("Authorization", "Client-ID " + UUID.randomUUID());
        builder.url(url);
        // Matching ignores case: null, empty or any casing of POST gives POST, any casing of PUT
        // gives PUT, and anything else, e.g. "GET", returns false before a request is sent.
        if (!TextUtils.isEmpty(httpMethod) && !httpMethod.toUpperCase().equals("POST")) {
            if (httpMethod.toUpperCase().equals("PUT")) {
                builder.put(requestBody);
            } else {
                LogUtils.e(TAG, "uploadFileWithSyn invalid http method");
                return false;
            }
        } else {
            builder.post(requestBody);
        }

        Request request = builder.build();
        Response response = null;
        try {
            // execute blocks the calling thread until the server answers, so on Android this must
            // run off the main thread.
            response = okHttpClient.newCall(request).execute();
        } catch (IOException e) {
            LogUtils.e(TAG, "uploadFileWithSyn exception:" + e.getMessage());
        }
        // Any 2xx status counts as success; an IOException leaves response null and gives false.
        boolean isSuccess = null != response && response.isSuccessful();
        if (response != null) {
            // The response body is never read, only closed, which releases the connection.
            response.close();
        }
        return isSuccess;
    }
}
