/*
 * Downloads recorded camera video to local media storage in two ways. downloadTsVideo fetches an
 * HLS playlist through fetchM3u8 and saves each segment to a temp folder. It then has mergeTsFiles
 * concatenate the segments and transcode them to an .mp4, and returns that path or an empty
 * string. downSdVideo keeps one PlaybackFileDownloader per key plus an ordered queue of observers
 * per key, so each downloader fetches one file at a time. The downloader's listener appends
 * received bytes to the current observer's temp file and, on success or failure, reports to that
 * observer and starts the next queued file.
 */
package libp.camera.player.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.jeffmony.ffmpeglib.FFmpegVideoUtils;
import com.fenrevo.iotvideo.IPlaybackDownloadListener;
import com.fenrevo.iotvideo.iotvideoplayer.player.PlaybackFileDownloader;
import com.fenrevo.iotvideo.messagemgr.DownloadFileHead;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import libp.camera.player.data.M3U8;
import libp.camera.tool.UtilFile;
import libp.camera.tool.UtilLog;

/**
 * 视频下载工具类
 */
public class VideoDownUtil {
    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static VideoDownUtil instance;
    /**
     * Maps each key passed to downSdVideo to its downloader; an entry is created on first use and
     * reused for every later request with that key.
     */
    private HashMap downloaders;
    /**
     * Maps a key to a LinkedHashMap from file start time to observer; insertion order is the
     * download queue, and the listener always starts the first remaining entry next.
     */
    private HashMap observers;

    /**
     * The null check is repeated inside the class lock so that the instance is only created if no
     * other caller created it while this one waited for the lock.
     */
    public static VideoDownUtil getInstance() {
        if (instance == null) {
            synchronized (VideoDownUtil.class) {
                if (instance == null) {
                    instance = new VideoDownUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Blocks on network and disk, so it must run off the main thread. It returns an empty string
     * for an empty URL, an unreadable playlist, any segment that fails, or a failed merge or
     * transcode. Segments are named userId_deviceId_suffixappName_index, e.g. userId 7, deviceId
     * 9, suffix "a", appName "b", index 0 gives "7_9_ab_0".
     */
    public String downloadTsVideo(String m3u8Url, long userId, long deviceId, String suffix, String appName) {
        if (TextUtils.isEmpty(m3u8Url)) {
            return "";
        }
        UtilLog.logDebug("BackFragment", " startTime : " + suffix);
        String mediaDir = UtilFile.getMediaDir();
        String videUrlPath = "";
        M3U8 m3u8 = fetchM3u8(m3u8Url);
        if (m3u8 != null) {
            //获取分片文件
            ArrayList<File> arrayList = new ArrayList<>();
            int successTsCount = 0;
            // All segment files go into a shared m3u8_temp folder under the media directory, which
            // is created on first use.
            File temp = new File(String.format(Locale.ENGLISH, "%s%sm3u8_temp", mediaDir, File.separator));
            if (!temp.exists()) {
                temp.mkdirs();
            }
            // Segments are fetched one after another and added to arrayList in playlist order,
            // which is the order mergeTsFiles concatenates them in.
            for (int i = 0; i < m3u8.tsList.size(); i++) {
                File ts_file = new File(String.format(Locale.ENGLISH, "%s%sm3u8_temp%s%d_%s_%s_%d", mediaDir, File.separator, File.separator, userId, deviceId, suffix + appName, i));
                arrayList.add(ts_file);
                FileOutputStream fos = null;
                InputStream inputStream = null;
                HttpURLConnection conn = null;
                try {
                    // Copied fresh for each segment, so every segment's retries start again from
                    // the playlist's host-only base URL.
                    StringBuilder baseUrl = new StringBuilder(m3u8.baseUrl);
                    String appendUrl = m3u8.appendUrl;
                    // 请求失败时逐段补全路径后重试
                    while (true) {
                        URL url;
                        String realPath = "";
                        String file = m3u8.tsList.get(i).file;
                        // Entries that carry their own scheme are requested as-is, so the retries
                        // for them repeat the same URL; all other entries are appended to the
                        // current baseUrl.
                        if (file.contains("https://")) {
                            url = new URL(file);
                        } else if (file.contains("http://")) {
                            url = new URL(file);
                        } else {
                            realPath = baseUrl + file;
                            url = new URL(realPath);
                        }
                        conn = (HttpURLConnection) url.openConnection();
                        setupTrustAllSsl((HttpsURLConnection) conn);
                        conn.setConnectTimeout(15 * 1000);
                        conn.setReadTimeout(60 * 1000);
                        // Only a 200 reply counts; its body is streamed into the segment file in 1
                        // KB chunks.
                        if (conn.getResponseCode() == 200) {
                            //成功的TS
                            inputStream = conn.getInputStream();
                            fos = new FileOutputStream(ts_file);
                            byte[] buf = new byte[1024];
                            int len;
                            while ((len = inputStream.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            // The break that follows means each segment adds at most one to the
                            // count.
                            successTsCount++;
                            break;
                        }
                        if (TextUtils.isEmpty(appendUrl)) {
                            break;
                        }
                        int slash = appendUrl.indexOf("/", 1);
                        if (slash == -1) {
                            baseUrl.append(appendUrl);
                            appendUrl = "";
                        } else {
                            String endsWith = appendUrl.substring(0, slash);
                            baseUrl.append(endsWith);
                            appendUrl = appendUrl.replace(endsWith, "");
                        }
                        // Closes the failed attempt's connection before the next try; the file and
                        // input streams are only opened on the 200 path, so they are still null
                        // here.
                        closeStreams(null, null, conn);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeStreams(fos, inputStream, conn);
                }
            }
            // One missing segment is enough to give up before merging.
            if (successTsCount < m3u8.tsList.size()) {
                return "";
            }
            UtilLog.logDebug(VideoDownUtil.class.getSimpleName(), "m3u8\u6587\u4ef6\u4e0b\u8f7d\u5b8c\u6210");
            // The intermediate .ts name uses only suffix, while the final file adds appName and
            // ends in ".ts.mp4".
            String merge_temp = String.format(Locale.ENGLISH, "%s%s%d_%d_%s.ts", mediaDir, File.separator, userId, deviceId, suffix);
            String tranf_temp = String.format(Locale.ENGLISH, "%s%s%d_%s_%s%s", mediaDir, File.separator, userId, deviceId, suffix + appName, ".ts.mp4");
            boolean merge = mergeTsFiles(arrayList, merge_temp, tranf_temp);
            // Segment files are removed after the merge attempt, whether it succeeded or not.
            for (int i = arrayList.size() - 1; i >= 0; i--) {
                File ts_file = arrayList.get(i);
                if (ts_file.exists()) {
                    ts_file.delete();
                }
            }

            // Only a successful result is passed to the media scanner and returned.
            if (merge) {
                UtilFile.scanMediaFile(tranf_temp);
            }
            if (merge) {
                videUrlPath = tranf_temp;
            } else {
                videUrlPath = "";
            }
        }
        return videUrlPath;
    }

    private M3U8 fetchM3u8(String str) {
        M3U8 m3u8 = null;
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(str).openConnection();
            try {
                setupTrustAllSsl((HttpsURLConnection) urlConnection);
                urlConnection.setConnectTimeout(6 * 1000);
                urlConnection.setReadTimeout(10 * 1000);
                int statusCode = urlConnection.getResponseCode();
                if (statusCode == 200) {
                    String realUrl = urlConnection.getURL().toString();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    String link = realUrl.substring(0, realUrl.lastIndexOf("/"));
                    String replace = "";
                    if (link.contains(".com/")) {
                        replace = link.substring(0, link.indexOf(".com/") + 4);
                    } else if (link.contains(".cn/")) {
                        replace = link.substring(0, link.indexOf(".cn/") + 3);
                    }
                    String appendUrl = link.replace(replace, "");
                    m3u8 = new M3U8();
                    m3u8.appendUrl = appendUrl;
                    m3u8.baseUrl = replace;
                    String line;
                    //按行读取
                    while ((line = bufferedReader.readLine()) != null) {
                        // Tag lines starting with "#" are skipped, and any other line is kept only
                        // if it contains ".ts" somewhere, so "seg1.ts?t=1" is kept.
                        if (line.startsWith("#")) {

                        } else {
                            int lastPox = line.lastIndexOf(".ts");
                            //获取ts
                            if (lastPox != -1) {
                                M3U8.Ts ts = new M3U8.Ts(line);
                                m3u8.addTs(ts);
                            }
                        }
                    }
                    bufferedReader.close();
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                m3u8 = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return m3u8;
    }

    /**
     * 合并ts
     */
    private boolean mergeTsFiles(ArrayList<File> fileList, String mergePath, String fileSavePath) {
        // Segments are concatenated in list order into mergePath, then transcoded to fileSavePath.
        // The result is true only when the transcoder returns 1.
        if (fileList == null || fileList.size() < 1) {
            // 片段集合为空，合并失败
            return false;
        }
        //只有一个分片
        if (fileList.size() == 1) {
            // With a single segment it is only renamed to mergePath and the rename result is
            // returned; no transcoding step runs.
            return fileList.get(0).renameTo(new File(mergePath));
        }
        //验证分片是否完整
        for (int i = 0; i < fileList.size(); i++) {
            //若分片不存在,返回失败
            if (!fileList.get(i).exists() || !fileList.get(i).isFile()) {
                // Every segment must exist as a regular file before anything is written.
                return false;
            }
        }
        File mergeFile = new File(mergePath);
        FileChannel outChannel;
        ArrayList<FileInputStream> fisList = new ArrayList<>();
        ArrayList<FileChannel> fcList = new ArrayList<>();
        FileOutputStream fos = null;
        try {
            // Opened in append mode, so any bytes already at mergePath stay in front of the
            // segments.
            fos = new FileOutputStream(mergeFile, true);
            outChannel = fos.getChannel();
            FileInputStream fis = null;
            FileChannel inChannel;
            // 合并到 outChannel中
            for (int i = 0; i < fileList.size(); i++) {
                fis = new FileInputStream(fileList.get(i));
                fisList.add(fis);
                inChannel = fis.getChannel();
                fcList.add(inChannel);
                // 将inChannel的内容追加到outChannel末尾
                outChannel.transferFrom(inChannel, outChannel.size(), inChannel.size());
                fis.close();
                inChannel.close();
                // Streams are dropped from the tracking lists once closed, so the finally block
                // only closes those left open by an exception.
                fisList.remove(fis);
                fcList.remove(inChannel);

            }
            outChannel.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block below still closes the output and any segment stream that stayed
            // open.
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                for (FileInputStream fis : fisList) {
                    fis.close();
                }
                for (FileChannel fc : fcList) {
                    fc.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        UtilLog.logDebug(VideoDownUtil.class.getSimpleName(), "\u5408\u5e76\u5b8c\u6210");

        try {
            // mpeg->  mp4 转码
            int result = FFmpegVideoUtils.transformVideo(mergePath, fileSavePath);
            UtilLog.logDebug(VideoDownUtil.class.getSimpleName(), " transformVideo result : " + result + " , mergePath : " + mergePath + " , fileSavePath : " + fileSavePath);
            // The intermediate file is deleted after the transcode, both on return and when it
            // throws.
            mergeFile.delete();
            return result == 1;
        } catch (Exception e) {
            e.printStackTrace();
            mergeFile.delete();
        }
        return false;
    }

    private void setupTrustAllSsl(HttpsURLConnection httpsUrlConnection) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            if (sslContext == null) {
                return;
            }
            TrustManager[] trustManager = new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[]{};
                }
            }};
            sslContext.init(null, trustManager, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sslContext == null) {
            return;
        }
        httpsUrlConnection.setHostnameVerifier((hostname, session) -> true);
        httpsUrlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
    }

    /**
     * Any argument may be null and is then skipped; an IOException is logged and not rethrown.
     */
    private void closeStreams(FileOutputStream fos, InputStream inputStream, HttpURLConnection conn) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (fos != null) {
                fos.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the observer's file under key and starts downloading it at once unless the key's
     * downloader is in state 1 or 2. Then it waits for onSuccess or onFailure to take it from the
     * queue. A second request with the same start time replaces the earlier observer but keeps its
     * place in the queue.
     */
    public void downSdVideo(String key, SDVideoDownObserver observer) {
        PlaybackFileDownloader fileDownloader = null;
        if (downloaders == null) {
            downloaders = new HashMap();
        } else {
            fileDownloader = (PlaybackFileDownloader) downloaders.get(key);
        }
        /**
         * 第一次初始化
         */
        if (fileDownloader == null) {
            fileDownloader = new PlaybackFileDownloader();
            fileDownloader.initDownloader(key, (byte) 0);

            // An effectively final copy, so the anonymous listener below can refer to the
            // downloader.
            PlaybackFileDownloader finalFileDownloader = fileDownloader;
            fileDownloader.setDownloadListener(new IPlaybackDownloadListener() {
                @Override
                public void onPrepared(DownloadFileHead downloadFileHead) {
                    UtilLog.logDebug(VideoDownUtil.class.getSimpleName(), " fileDownloader onPrepared \uff1a" + downloadFileHead.toString());
                }

                @Override
                public void onSuccess() {
                    // Looks up the queue by the downloader's device id, and removes and reports
                    // the entry whose start time matches the file that just finished.
                    LinkedHashMap observerLinkedHashMap = (LinkedHashMap) observers.get(finalFileDownloader.getDeviceId());
                    if (null != observerLinkedHashMap) {
                        SDVideoDownObserver observer = (SDVideoDownObserver) observerLinkedHashMap.remove(finalFileDownloader.getDownloadFileStartTime());
                        boolean success = false;

                        if (null != observer) {
                            // The temp file is kept only if its length equals the total size in
                            // the file head. If the head says 5000 bytes and 4990 arrived, success
                            // stays false and the observer gets onNext(false).
                            if (FileUtils.getLength(observer.getTempFile()) == finalFileDownloader.getFileHeadInfo().getFileTotalSize()) {
                                success = FileUtils.move(observer.getTempFile(), observer.getSaveFile());
                                if (success) {
                                    UtilFile.scanMediaFile(observer.getSaveFile().getAbsolutePath());
                                }
                            }
                            // Runs after the move as well, so no temp file is left behind on
                            // either outcome.
                            FileUtils.delete(observer.getTempFile());
                            if (!observer.isDisposed()) {
                                observer.onNext(success);
                            }
                        }
                        // Chains the queue: the first observer still waiting is started with the
                        // same downloader.
                        if (observerLinkedHashMap.size() > 0) {
                            SDVideoDownObserver observerObj = (SDVideoDownObserver) ((Map.Entry) observerLinkedHashMap.entrySet().iterator().next()).getValue();
                            finalFileDownloader.downloadPlaybackFile(observerObj.getFileInfo().getStartTime(), 0);
                        }
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    LinkedHashMap observerLinkedHashMap = (LinkedHashMap) observers.get(finalFileDownloader.getDeviceId());
                    UtilLog.logError(VideoDownUtil.class.getSimpleName(), " fileDownloader onFailure i : " + i + " , s : " + s + ",  linkedMap is null : " + (observerLinkedHashMap == null));
                    if (null != observerLinkedHashMap) {
                        // The failed entry is removed, its partial temp file is deleted, and the
                        // error code and message reach the observer unless it has been disposed.
                        SDVideoDownObserver observer = (SDVideoDownObserver) observerLinkedHashMap.remove(finalFileDownloader.getDownloadFileStartTime());

                        UtilLog.logError(VideoDownUtil.class.getSimpleName(), " fileDownloader onFailure observer is null : " + (observer == null));
                        if (null != observer) {
                            FileUtils.delete(observer.getTempFile());
                            UtilLog.logDebug(VideoDownUtil.class.getSimpleName(), " fileDownloader onSuccess isDisposed : " + observer.isDisposed());
                            if (!observer.isDisposed()) {
                                observer.onError(new Throwable("i : " + i + " , s : " + s));
                            }
                        }

                        // A failure does not stop the queue; the next waiting file is started.
                        if (observerLinkedHashMap.size() > 0) {
                            SDVideoDownObserver observerObj = (SDVideoDownObserver) ((Map.Entry) observerLinkedHashMap.entrySet().iterator().next()).getValue();
                            finalFileDownloader.downloadPlaybackFile(observerObj.getFileInfo().getStartTime(), 0);
                        }
                    }
                }

                @Override
                public void onReceiveFileData(byte[] bytes) {
                    LinkedHashMap observerLinkedHashMap = (LinkedHashMap) observers.get(finalFileDownloader.getDeviceId());
                    if (null != observerLinkedHashMap) {
                        // Uses get, not remove, so the entry stays queued until onSuccess or
                        // onFailure. Bytes for a start time with no queued observer are dropped.
                        SDVideoDownObserver observer = (SDVideoDownObserver) observerLinkedHashMap.get(finalFileDownloader.getDownloadFileStartTime());
                        if (null != observer) {
                            // Each chunk is appended, so the temp file grows across callbacks
                            // until it is checked against the total size.
                            FileIOUtils.writeFileFromBytesByStream(observer.getTempFile(), bytes, true);
                        }
                    }
                }

                @Override
                public void onPause() {
                    UtilLog.logDebug(VideoDownUtil.class.getSimpleName(), " fileDownloader onPause ");
                }
            });
            //缓存录像下载器
            downloaders.put(key, fileDownloader);
        }

        UtilLog.logDebug(VideoDownUtil.class.getSimpleName(), " downSDVideo tid \uff1a" + key + " , startTime : " + observer.getFileInfo().getStartTime() + " , DownloadState : " + fileDownloader.getDownloadState());
        // Created lazily here; the listener reads this map, so it must exist before any download
        // is started below.
        if (observers == null) {
            observers = new HashMap();
        }
        LinkedHashMap observerLinkedHashMap = (LinkedHashMap) observers.get(key);
        if (null == observerLinkedHashMap) {
            observerLinkedHashMap = new LinkedHashMap();
            observers.put(key, observerLinkedHashMap);
        }
        // The start time is the queue key, which the listener matches against the downloader's
        // current file start time.
        observerLinkedHashMap.put(observer.getFileInfo().getStartTime(), observer);

        // States 1 and 2 are left alone; in any other state the request starts the download for
        // this observer's start time.
        if (fileDownloader.getDownloadState() != 2
                && fileDownloader.getDownloadState() != 1) {
            fileDownloader.downloadPlaybackFile(observer.getFileInfo().getStartTime(), 0);
        }
    }

}
