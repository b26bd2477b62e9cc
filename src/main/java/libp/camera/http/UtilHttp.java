/*
 * Builds one shared Retrofit API client and provides helpers that run its calls and keep a local
 * copy of packaged H5 files up to date. The constructor sets up an OkHttp client whose interceptor
 * runs on every request. It adds encrypted auth headers, chooses the target host (a stored backup
 * domain or the configured host) and sets per-call timeouts. The setters change what later
 * requests carry, because the interceptor reads those fields on each call. subscribeWithRetry and
 * upload run API observables on the shared pool and deliver results on the main thread.
 * getH5ZipObserver checks the server's H5 package against stored hashes and hands off to
 * downloadH5Zip, which downloads, verifies, unpacks and records per-file hashes for the next
 * check.
 */
package libp.camera.http;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ZipUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import libp.camera.tool.UtilAes;
import libp.camera.tool.UtilConst;
import libp.camera.tool.UtilLanguage;
import libp.camera.tool.UtilLog;
import libp.camera.tool.UtilOkhttp;
import libp.camera.tool.UtilSSLValue;
import libp.camera.tool.UtilSharedPre;
import libp.camera.tool.UtilThreadPool;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UtilHttp {
    // 域名、端口及备用域名所属域：取自设定 cloud.host / cloud.port / cloud.domain（默认本机）
    private final String host = System.getProperty("cloud.host", "localhost");
    /**
     * Port used in the Retrofit base URL and in every URL the interceptor rebuilds;
     * Integer.getInteger falls back to 8463 when the property is missing or not a number.
     */
    private final int port = Integer.getInteger("cloud.port", 8463);
    /**
     * Defaults to host; a backup domain is used only when it contains this string as a substring,
     * so with no property set the backup must contain the host name.
     */
    private final String domain = System.getProperty("cloud.domain", host);
    // token
    private String token = "";
    // 入口域名
    private String domainKey = "";
    // 备用域名
    private String secondDomain = "";
    // app名称
    private String appName = "";
    // 当前语言
    private String language = "";
    // 安全ID
    private String secretId = "";
    // 安全KEY
    private String secretKey = "";
    // Api
    private final HttpApi api;
    /**
     * Created lazily by getInstance; the interceptor also reads host through it.
     */
    private static UtilHttp utilHttp;

    /**
     * 单例
     */
    public static UtilHttp getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both saw null from each building a client.
        if (utilHttp == null) {
            synchronized (UtilHttp.class) {
                if (utilHttp == null)
                    utilHttp = new UtilHttp();
            }
        }
        return utilHttp;
    }

    /**
     * 返回域名
     */
    public String getHost() {
        return host;
    }

    /**
     * 返回云端地址 https://域名:端口（无末尾斜杠）
     */
    public String getCloudUrl() {
        // Same scheme, host and port as the Retrofit base URL, but without its trailing slash.
        return String.format(Locale.ENGLISH, "https://%s:%d", host, port);
    }

    /**
     * 构造
     */
    private UtilHttp() {
        // 设定链接
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Added as an application interceptor, so it sees every call from api before a connection
        // is chosen and can rewrite the URL and timeouts.
        clientBuilder.addInterceptor(createInterceptor());
        // 设置超时
        clientBuilder.connectTimeout(8, TimeUnit.SECONDS);
        // These client-wide timeouts are replaced per call, because intercept always proceeds with
        // its own connect, read and write values.
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(8, TimeUnit.SECONDS);
        // 设置重新访问链接
        clientBuilder.retryOnConnectionFailure(true);
        // HTTPS 信任指定证书
        configureSsl(clientBuilder);
        // OkHttpClient
        OkHttpClient client = clientBuilder.build();
        // 构造Retrofit
        api = new Retrofit.Builder()
                .client(client)
                .baseUrl(String.format(Locale.ENGLISH, "https://%s:%d/", host, port))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(HttpApi.class);
    }

    /**
     * 拦截器
     */
    private Interceptor createInterceptor() {
        return this::intercept;
    }

    /**
     * 拦截器：添加请求头，并替换请求的域名及端口号
     *
     * @throws IOException
     */
    private Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // The token is read from preferences only while the field is empty; once set, here or
        // through setToken, later requests reuse it without reading storage.
        if (TextUtils.isEmpty(token)) {
            token = UtilSharedPre.getString("SHARE_TOKEN_USER", "");
        }
        if (TextUtils.isEmpty(secondDomain) && !TextUtils.isEmpty(domainKey)) {
            // The backup domain is stored under the prefix plus the lower-cased domainKey, which
            // is the same key setDomain writes; nothing is loaded until domainKey is set.
            secondDomain = UtilSharedPre.getString(String.format("%s%s", "SHARE_DOMAIN_USER", domainKey.toLowerCase()), "");
        }
        // timestamp and token go through UtilAes.encrypt, while app name and version are sent as
        // plain values.
        builder.addHeader("timestamp", UtilAes.encrypt(String.valueOf(System.currentTimeMillis())))
                .addHeader("token", UtilAes.encrypt(token))
                .addHeader("app-name", appName)
                .addHeader("app-version", AppUtils.getAppVersionName());
        // An explicit language field takes priority; when it is empty, UtilLanguage supplies the
        // value.
        builder.addHeader("app-lang", TextUtils.isEmpty(language) ? UtilLanguage.getLanguage() : language);
        // Secret headers are added only when both id and key are non-empty, so supplying one
        // without the other sends neither.
        if (!TextUtils.isEmpty(secretId) && (!TextUtils.isEmpty(secretKey))) {
            builder.addHeader("secret-id", UtilAes.encrypt(secretId))
                    .addHeader("secret-key", UtilAes.encrypt(secretKey));
        }

        // 判断环境
        HttpUrl httpUrl;
        // isCustomEnv returns false here, so the default branch picks the host: the backup domain
        // if it is non-empty and contains domain, otherwise host, always with port. The other
        // branch either applies the same choice when the stored env equals host or treats env as a
        // full URL.
        if (isCustomEnv()) {
            String env = UtilSharedPre.getString("env_select", UtilHttp.getInstance().getHost());
            if (env.equals(host)) {
                httpUrl = HttpUrl.get(!TextUtils.isEmpty(secondDomain) && secondDomain.contains(domain) ?
                        String.format(Locale.ENGLISH, "https://%s:%d/", secondDomain, port) : String.format(Locale.ENGLISH, "https://%s:%d/", UtilHttp.getInstance().getHost(), port));
            } else {
                // HttpUrl.get throws IllegalArgumentException if the stored env is not a valid
                // http or https URL.
                httpUrl = HttpUrl.get(env);
            }
        } else {
            // 备用域名是否存在
            httpUrl = HttpUrl.get(!TextUtils.isEmpty(secondDomain) && secondDomain.contains(domain) ?
                    String.format(Locale.ENGLISH, "https://%s:%d/", secondDomain, port) : String.format(Locale.ENGLISH, "https://%s:%d/", UtilHttp.getInstance().getHost(), port));
        }
        // 覆盖url及端口号
        Request request = builder.url(chain.request().url().newBuilder()
                .scheme(httpUrl.scheme())
                .host(httpUrl.host())
                .port(httpUrl.port())
                .build()).build();
        // Only scheme, host and port were swapped; the path, query, headers and method of the
        // original request are kept, so the logged URL is the final target.
        String url_str = request.url().toString();
        String method = request.method();
        UtilLog.logDebug(UtilHttp.class.getSimpleName(), " Interceptor url : " + url_str
                + " , secondDomain : " + secondDomain);
        // Matching is by substring of the full URL, so any POST containing this path gets the
        // longer limits: 15 s connect, 65 s read and 10 s write.
        if (method.equalsIgnoreCase("POST") && url_str.contains("v1/device/bind_d")) {
            return chain.withWriteTimeout(10, TimeUnit.SECONDS)
                    .withConnectTimeout(15, TimeUnit.SECONDS)
                    .withReadTimeout(65, TimeUnit.SECONDS)
                    .proceed(request);
        } else if (method.equalsIgnoreCase("POST") && url_str.contains("v1/pay/payPalPay")) {
            // A POST to the payment path gets 10 s connect, 25 s read and 10 s write.
            return chain.withWriteTimeout(10, TimeUnit.SECONDS)
                    .withReadTimeout(25, TimeUnit.SECONDS)
                    .withConnectTimeout(10, TimeUnit.SECONDS)
                    .proceed(request);
        }
        // Every other request gets 10 s connect, 20 s read and 10 s write.
        return chain.withReadTimeout(20, TimeUnit.SECONDS)
                .withConnectTimeout(10, TimeUnit.SECONDS)
                .withWriteTimeout(10, TimeUnit.SECONDS)
                .proceed(request);
    }

    /**
     * 是否是自定义环境类型
     *
     * @return true ,false
     */
    public boolean isCustomEnv() {
        return false;
    }

    /**
     * 主机名校验：使用平台默认校验
     */
    private static boolean verify(String hostname, SSLSession session) {
        // Delegates to the platform default verifier, so the certificate must still match the
        // requested host name, including a backup domain.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * 信任指定证书
     */
    public static void configureSsl(OkHttpClient.Builder builder) {
        InputStream in = null;
        KeyStore clientKeyStore;
        try {
            in = new ByteArrayInputStream(UtilSSLValue.getCertificate().getBytes());
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate ca = certificateFactory.generateCertificate(in);
            clientKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) initialises an empty store; without it, setCertificateEntry would
            // throw KeyStoreException.
            clientKeyStore.load(null, null);
            clientKeyStore.setCertificateEntry("ca", ca);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(clientKeyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            // The trust manager factory is built only from that store, so TLS connections accept
            // chains anchored at this certificate; index 0 is cast to X509TrustManager.
            builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);
            builder.hostnameVerifier(UtilHttp::verify);
        } catch (Exception e) {
            // Any failure is only logged; the builder keeps whatever SSL settings it had before
            // the failing step, and construction continues.
            UtilLog.logError(UtilHttp.class.getSimpleName(), " http setCert : " + e.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getAppName() {
        return appName;
    }

    /**
     * 生成data表单
     *
     * @param data 传入参数，通过JSON方式，生成到data
     */
    public Map buildDataMap(String data) {
        // A raw map with the single key data, holding the caller's JSON string.
        Map map = new HashMap();
        map.put("data", data);
        return map;
    }

    /**
     * 根据文件Url 获取本地文件路径
     */
    public String getH5FileUrl(String fileUrl) {
        return String.format("file://%s%ssouce/%s", UtilConst.h5Dir, File.separator, fileUrl);
    }

    /**
     * 检测H5文件资源是否需要更新
     */
    public HttpObserver getH5ZipObserver(Activity activity) {
        // The H5 folder is created up front so the zip can later be written into it.
        File file = new File(UtilConst.h5Dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Overridden so that failures of this check show no error toast.
        HttpObserver currentObserver = new HttpObserver(activity, false) {
            @Override
            public boolean shouldShowErrorToast() {
                return false;
            }

            @Override
            public void onNext(HttpBody httpBody) {
                super.onNext(httpBody);
                if (httpBody.code == -401) {
                    return;
                }
                // data must be a JSON String with fileUrl and md5; a missing key or non-String
                // data ends in the catch block and is only logged.
                if (httpBody.code == 0 && (!TextUtils.isEmpty((CharSequence) httpBody.data))) {
                    // 获取最新版本链接
                    try {
                        JSONObject jb = new JSONObject((String) httpBody.data);
                        String fileUrl = jb.getString("fileUrl");
                        String md5 = jb.getString("md5");
                        // 解压文件路径
                        File unzipFile = new File(String.format(Locale.ENGLISH, "%s%ssouce", UtilConst.h5Dir, File.separator));
                        // 获取本地Zip文件md5值
                        String h5ZipMd5 = UtilSharedPre.getString("SHARE_H5_ZIP_MD5", "");
                        // 获取本地解压文件md5值
                        String h5FileMd5 = UtilSharedPre.getString("SHARE_H5_FILE_MD5", "");
                        UtilLog.logDebug(UtilHttp.class.getSimpleName(), " getH5Zip fileUrl : " + fileUrl + " , md5 : " + md5 + " , h5ZipMd5 : " + h5ZipMd5);
                        // 解压文件夹是否存在
                        boolean unZipFilesExists = unzipFile.exists();
                        // 解压文件下文件列表
                        File[] fileList = unZipFilesExists ? unzipFile.listFiles() : null;
                        // Files are checked one by one only when the stored zip hash equals the
                        // server md5 (case ignored), a per-file map was saved and the souce folder
                        // has entries; otherwise the package is fetched again.
                        if (h5ZipMd5.equalsIgnoreCase(md5) && !TextUtils.isEmpty(h5FileMd5) && (fileList != null && fileList.length != 0)) {
                            // 校验解压文件是否完整
                            boolean isfileVerify = true;
                            // 获取本地解压文件md5
                            JSONObject fileMd5jb = new JSONObject(h5FileMd5);
                            // 获取压缩文件下所有文件
                            List<File> filesList = FileUtils.listFilesInDirWithFilter(unzipFile, File::isFile, true);
                            // Each file is looked up by absolute path in the saved map; a file
                            // absent from the map compares against an empty string and counts as
                            // changed, and the first mismatch ends the loop.
                            for (File f : filesList) {
                                // 文件路径
                                String unzipFilePath = f.getAbsolutePath();
                                // 文件md5
                                String fileMd5 = FileUtils.getFileMD5ToString(f);
                                // 本地文件md5
                                String md5FromLocalFile = fileMd5jb.has(unzipFilePath) ? fileMd5jb.getString(unzipFilePath) : "";
                                // 本地md5与解压完md5是否相同
                                if (!fileMd5.equalsIgnoreCase(md5FromLocalFile)) {
                                    isfileVerify = false;
                                    break;
                                }
                            }
                            UtilLog.logDebug(UtilHttp.class.getSimpleName(), " getH5Zip  isfileVerify  : " + isfileVerify);
                            if (!isfileVerify) { // 不相同重新下载解压
                                // Arguments 2 and 0 allow the first attempt plus up to three
                                // delayed retries.
                                downloadH5Zip(fileUrl, md5, unzipFile, 2, 0);
                            }
                        } else { // H5文件未下载成功，需要重新下载
                            downloadH5Zip(fileUrl, md5, unzipFile, 2, 0);
                        }
                    } catch (Exception e) {
                        UtilLog.logError(UtilHttp.class.getSimpleName(), " getH5Zip e : " + e);
                    }
                }
            }
        };
        // retry(2) resubscribes up to twice after an error, so the version request runs at most
        // three times; the observer is returned so the caller can dispose it.
        UtilHttp.getInstance().subscribeWithRetry(UtilHttp.getInstance().getApi()
                .getH5Version(), currentObserver, 2);
        return currentObserver;
    }

    /**
     * 下载H5压缩包，校验md5后解压；失败时延迟3秒重试
     *
     * @param times   最大重试序号
     * @param current 当前重试序号
     */
    private void downloadH5Zip(String h5zipUrl, String md5, File unzipFile, int times, int current) {
        // H5文件路径
        File file = new File(String.format(Locale.ENGLISH, "%s%sh5.zip", UtilConst.h5Dir, File.separator));
        // Any zip left from an earlier attempt is removed before the new download writes to the
        // same path.
        if (file.exists()) {
            file.delete();
        }
        UtilOkhttp.getInstance().newGetCall(h5zipUrl).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UtilLog.logError(UtilHttp.class.getSimpleName(), " downloadH5Zip onFailure : " + e);
                // Retries while current <= times. With times 2 and a start of 0, attempts 0, 1 and
                // 2 can each schedule the next, so attempt 3 is the last (four in all); each retry
                // waits 3 s on the UI thread.
                if (current <= times) {
                    ThreadUtils.runOnUiThreadDelayed(() -> downloadH5Zip(h5zipUrl, md5, unzipFile, times, current + 1), 3000);
                }
            }

            @Override
            public void onResponse(Call call, final Response response) {
                boolean isSuccess = true;
                UtilLog.logDebug(UtilHttp.class.getSimpleName(), " downloadH5Zip onResponse isSuccessful : " + response.isSuccessful() + " , body is null" + (response.body() == null));
                if (response.isSuccessful() && response.body() != null) {
                    //c.下载Zip文件
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    try {
                        inputStream = response.body().byteStream();
                        outputStream = new FileOutputStream(file);
                        int end;
                        // Copies the body to h5.zip in 10240-byte chunks.
                        byte[] buffer = new byte[10240];
                        while ((end = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, end);
                        }
                    } catch (Exception e) {
                        UtilLog.logError(UtilHttp.class.getSimpleName(), " downloadH5Zip onResponse e : " + e);
                    } finally {
                        // Streams are closed in finally, so a failed copy still releases the body
                        // and the file handle; a partial file then fails the MD5 check below.
                        try {
                            if (outputStream != null) {
                                outputStream.flush();
                                outputStream.close();
                            }
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (IOException e) {
                            UtilLog.logError(UtilHttp.class.getSimpleName(), " downloadH5Zip onResponse close : " + e);

                        }
                    }
                    //d.Md5校验
                    String downloadMd5 = FileUtils.getFileMD5ToString(file);
                    // The zip is accepted only when its MD5 matches the server value, case
                    // ignored; a mismatch marks failure and leads to a retry.
                    if (downloadMd5.equalsIgnoreCase(md5)) {
                        // e.解压文件
                        try {
                            // The old souce folder is emptied and removed before unpacking, so no
                            // files from an older package stay behind.
                            if (unzipFile.exists()) {
                                FileUtils.deleteAllInDir(unzipFile);
                                unzipFile.delete();
                            }
                            List<File> fileLists = ZipUtils.unzipFile(file, unzipFile);
                            // 重新计算h5 文件md5
                            JSONObject jwFileMd5Object = new JSONObject();
                            // Only regular files are hashed, keyed by absolute path, which is the
                            // format getH5ZipObserver reads back.
                            for (File fileItem : fileLists) {
                                if (fileItem.isFile()) {
                                    jwFileMd5Object.put(fileItem.getAbsolutePath(), FileUtils.getFileMD5ToString(fileItem));
                                }
                            }
                            // Both values are saved only after unzip returns, and they are what
                            // the next version check compares against.
                            UtilSharedPre.putString("SHARE_H5_ZIP_MD5", downloadMd5);
                            UtilSharedPre.putString("SHARE_H5_FILE_MD5", jwFileMd5Object.toString());
                            UtilLog.logDebug(UtilHttp.class.getSimpleName(), " downloadH5Zip onResponse downloadSuccess ");
                        } catch (Exception e) {
                            isSuccess = false;
                            UtilLog.logError(UtilHttp.class.getSimpleName(), " downloadH5Zip onResponse unzipFile : " + e);
                        }
                    } else {
                        isSuccess = false;
                    }
                    // The zip is deleted whether or not its hash matched; only the unpacked folder
                    // is kept.
                    file.delete();
                } else {
                    isSuccess = false;
                    // On an unsuccessful reply the body is closed to release the connection before
                    // a retry is scheduled.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
                // 失败重新下载 或 H5文件似乎有误
                if ((!isSuccess) && (current <= times)) {
                    ThreadUtils.runOnUiThreadDelayed(() -> downloadH5Zip(h5zipUrl, md5, unzipFile, times, current + 1), 3000);
                }
            }
        });
    }


    /**
     * Get Api
     */
    public HttpApi getApi() {
        return api;
    }

    /**
     * 获取备用域名
     */
    public String getSecondDomain() {
        // Same lazy load as intercept, so callers see the stored backup domain even before any
        // request has run.
        if (TextUtils.isEmpty(secondDomain) && !TextUtils.isEmpty(domainKey)) {
            secondDomain = UtilSharedPre.getString(String.format("%s%s", "SHARE_DOMAIN_USER", domainKey.toLowerCase()), "");
        }
        return secondDomain;
    }

    /**
     * set App Name
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * set token
     */
    public void setToken(String token) {
        // An empty value lets the interceptor reload the token from preferences on the next
        // request.
        this.token = token;
    }

    /**
     * set domian
     */
    public void setDomain(String domain, String baseDomain) {
        // Null becomes empty, which clears the in-memory backup domain.
        if (TextUtils.isEmpty(domain)) {
            domain = "";
        }
        this.secondDomain = domain;
        this.domainKey = baseDomain;
        // Saved only when both values are non-empty, so clearing here keeps the stored value; a
        // later getSecondDomain or request reloads it while domainKey is set.
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(baseDomain)) {
            UtilSharedPre.putString(String.format("%s%s", "SHARE_DOMAIN_USER", baseDomain.toLowerCase()), domain);
        }
    }

    /**
     * 文件上传
     */
    public void upload(int type, DisposableObserver disposableObserver, int subscribeRetry, MultipartBody.Part body, String... params) {
        // type picks the endpoint: types 0 and 1 use params[0], and type 2 uses params[0] and
        // params[1]. Any other type subscribes nothing, and too few params throw
        // ArrayIndexOutOfBoundsException.
        if (type == 0) {
            // Double quotes are stripped from the first parameter for type 0 only.
            if (params[0].contains("\"")) {
                params[0] = params[0].replace("\"", "");
            }
            api.uploadUserHeaderImg(params[0], body).subscribeOn(Schedulers.from(UtilThreadPool.getExecutor()))
                    .unsubscribeOn(Schedulers.from(UtilThreadPool.getExecutor()))
                    .observeOn(AndroidSchedulers.mainThread()).retry(subscribeRetry).subscribe(disposableObserver);
        } else if (type == 1) {
            api.uploadServerHeaderImg(params[0], body).subscribeOn(Schedulers.from(UtilThreadPool.getExecutor()))
                    .unsubscribeOn(Schedulers.from(UtilThreadPool.getExecutor()))
                    .observeOn(AndroidSchedulers.mainThread()).retry(subscribeRetry).subscribe(disposableObserver);
        } else if (type == 2) {
            api.deviceP(params[0], params[1], body).subscribeOn(Schedulers.from(UtilThreadPool.getExecutor()))
                    .unsubscribeOn(Schedulers.from(UtilThreadPool.getExecutor()))
                    .observeOn(AndroidSchedulers.mainThread()).retry(subscribeRetry).subscribe(disposableObserver);
        }
    }

    /**
     * subscribeWithRetry
     */
    public void subscribeWithRetry(Observable observable, DisposableObserver disposableObserver, int subscribeRetry) {
        // Subscription and disposal run on the shared pool executor, and results arrive on the
        // main thread. retry(n) resubscribes up to n times after an error, so 2 gives at most
        // three runs before onError reaches the observer.
        observable.subscribeOn(Schedulers.from(UtilThreadPool.getExecutor()))
                .unsubscribeOn(Schedulers.from(UtilThreadPool.getExecutor()))
                .observeOn(AndroidSchedulers.mainThread())
                .retry(subscribeRetry)
                .subscribe(disposableObserver);
    }
}
