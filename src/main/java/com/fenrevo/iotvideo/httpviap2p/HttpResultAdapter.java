/*
 * Reshapes JSON replies from value-added service endpoints before they reach callers.
 * transformVasResult picks an adapter by request path: for the playback list, a Base64 compressed
 * bitmap in data.list is expanded into an array of start/end segments; for the event list v2, a
 * compressed JSON string in data is inflated and parsed into an object. Both adapters use
 * decompress and copy msg, code and requestId into a new object; any other path returns the source
 * unchanged.
 */
package com.fenrevo.iotvideo.httpviap2p;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenrevo.iotvideo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class HttpResultAdapter {
    private static final String TAG = "HttpResultAdapter";

    /**
     * Base64-decodes the text and inflates it with a default Inflater, which expects zlib-wrapped
     * deflate data; returns null for empty input or a format error, otherwise the bytes inflated
     * so far.
     */
    public static byte[] decompress(String gzipStr) {
        if (TextUtils.isEmpty(gzipStr)) {
            return null;
        }

        byte[] inputBytes = Base64.decode(gzipStr, Base64.DEFAULT);

        Inflater decompresser = new Inflater();
        decompresser.setInput(inputBytes, 0, inputBytes.length);

        // Only the size of each inflate chunk; larger output is gathered over several loop passes,
        // e.g. a 100-character input gives a 220-byte buffer.
        int outLength = (int) (gzipStr.length() * 2.2f);

        LogUtils.i(TAG, "decompress gzipStr length:" + gzipStr.length() + "; outLength:" + outLength);

        byte[] result = new byte[0];
        byte[] buffer = new byte[outLength];

        while (!decompresser.finished()) {
            try {
                int nCount = decompresser.inflate(buffer);
                // No output while more input or a preset dictionary is needed means the stream
                // cannot go on; breaking here stops an endless loop and keeps what was already
                // inflated.
                if (nCount == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    break;
                }

                // Each chunk is appended by allocating a new array one chunk longer and copying
                // both parts into it.
                if (nCount > 0) {
                    int nPreBufferLength = result.length;
                    byte[] bufferOld = new byte[nPreBufferLength];

                    System.arraycopy(result, 0, bufferOld, 0, result.length);

                    result = new byte[result.length + nCount];

                    System.arraycopy(bufferOld, 0, result, 0, bufferOld.length);
                    System.arraycopy(buffer, 0, result, nPreBufferLength, nCount);
                }
            } catch (DataFormatException e) {
                LogUtils.e(TAG, "decompress exception:" + e.getMessage());
                decompresser.end();
                return null;
            }
        }

        decompresser.end();
        LogUtils.i(TAG, "uncompress size decompress data length:" + result.length);
        return result;
    }


    private static JsonObject transformTsListResult(JsonObject source) {
        LogUtils.i(TAG, "transformTsListResult:" + source);
        if (source.has("data") && source.getAsJsonObject("data").has("list")) {
            JsonObject result = new JsonObject();
            result.add("msg", source.get("msg"));
            result.add("code", source.get("code"));
            result.add("requestId", source.get("requestId"));
            JsonArray dataList = new JsonArray();
            // getAsString needs list to be a JSON primitive; an empty string or a bitmap that
            // inflates to nothing gives a reply whose data is an empty array.
            String list = source.getAsJsonObject("data").get("list").getAsString();
            if (TextUtils.isEmpty(list)) {
                result.add("data", dataList);
                return result;
            }
            byte[] tsList = decompress(list);
            if (tsList == null || tsList.length <= 0) {
                result.add("data", dataList);
                return result;
            }

            int length = tsList.length;
            // startTime belongs to the first bit; the loop moves start by 4 per bit, most
            // significant bit first, or by 32 for a zero byte, and merges adjacent set bits into
            // one segment.
            long start = source.getAsJsonObject("data").get("startTime").getAsLong();
            long end = 0;

            int count = 0;
            List<JsonObject> tmpList = new ArrayList<>();
            // 每个bit代表4秒，置位表示该时段有录像
            for (int i = 0; i < length; i++) {
                int result1 = 0xff & tsList[i];
                if (result1 > 0) {
                    for (int bit = 7; bit >= 0; bit--) {
                        boolean res = (result1 >> bit & 1) > 0;
                        if (res) {
                            count++;
                            // start equals end only when the previous bit was set, so its segment
                            // is extended; start != 0 stops a zero startTime matching the initial
                            // end of 0. E.g. startTime 100 and first byte 0xC0: bit 7 opens
                            // {100,104}, bit 6 extends it to 108, and the other six bits move
                            // start to 132.
                            if (start == end && start != 0) {
                                end += 4;
                                //组装时间段
                                JsonObject startObj = tmpList.get(tmpList.size() - 1);
                                startObj.remove("end");
                                startObj.addProperty("end", end);
                            } else {
                                JsonObject obj = new JsonObject();
                                end = start + 4;
                                obj.addProperty("start", start);
                                obj.addProperty("end", end);
                                tmpList.add(obj);
                            }
                        }
                        start = start + 4;
                    }
                } else {
                    start = start + 32;
                }
            }

            LogUtils.i(TAG, "count:" + count);
            for (JsonObject object : tmpList) {
                dataList.add(object);
            }
            tmpList.clear();
            // With no set bits the data member is left out entirely instead of becoming an empty
            // array.
            if (dataList.size() > 0) {
                result.add("data", dataList);
            }
            return result;
        }
        return source;
    }

    /**
     * 将data字段中压缩的Json字符串解压并转为JsonObject
     *
     * @param source 原始数据
     * @return 转换后的结果json
     */
    private static JsonObject transformTsListResultV2(JsonObject source) {
        LogUtils.i(TAG, "transformTsListResultV2:" + source);
        if (!source.has("data")) {
            return source;
        }
        JsonObject result = new JsonObject();
        result.add("msg", source.get("msg"));
        result.add("code", source.get("code"));
        result.add("requestId", source.get("requestId"));
        JsonObject dataObj = new JsonObject();
        // data must be a string holding Base64 compressed JSON; getAsString throws when it is a
        // JSON object.
        String list = source.get("data").getAsString();
        if (TextUtils.isEmpty(list)) {
            result.add("data", dataObj);
            return result;
        }
        byte[] tsList = decompress(list);
        if (tsList == null || tsList.length <= 0) {
            result.add("data", dataObj);
            return result;
        }

        // Bytes are decoded with the platform default charset, and parsing throws if the inflated
        // text is not a JSON object.
        String jsonString = new String(tsList);
        LogUtils.i(TAG, "jsonString == " + jsonString);
        JsonObject jsonObject = new JsonParser().parse(jsonString).getAsJsonObject();
        result.add("data", jsonObject);
        return result;
    }

    /**
     * 适配服务相关http接口
     */
    public static JsonObject transformVasResult(String requestUrl, JsonObject source) {
        JsonObject result = source;
        if (TextUtils.isEmpty(requestUrl)) {
            return result;
        }
        // Matches the exact url from the method's HttpViaP2PMethod, so a path with a query or
        // trailing slash falls to default and is returned as is.
        switch (requestUrl) {
            //回放索引获取
            case "/vas/playback/list":
                result = transformTsListResult(source);
                break;
            case "/vas/event/completelistv2":
                result = transformTsListResultV2(source);
                break;
            default:
                break;
        }
        return result;
    }
}
