/*
 * Turns calls on annotated service interfaces into JSON requests sent through the SDK message
 * manager and routes replies to a listener. create returns a dynamic proxy; each call goes to
 * invokeInternal, which builds {http:{url,type}, data:{...}} from the class, method and parameter
 * annotations, then sendHttpRequest sends it as HTTP_PROXY/REQ, checks the reply code and passes
 * JSON adapted by HttpResultAdapter to the SubscriberListener. The service id and public
 * parameters are static and shared by all proxies, so values set through setVasServiceId and
 * updatePublicParams apply to every request built afterwards.
 */
package com.fenrevo.iotvideo.httpviap2p;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fenrevo.iotvideo.IoTVideoSdk;
import com.fenrevo.iotvideo.messagemgr.DataMessage;
import com.fenrevo.iotvideo.utils.JSONUtils;
import com.fenrevo.iotvideo.utils.LogUtils;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;
import com.fenrevo.iotvideo.utils.rxjava.SubscriberListener;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class HttpViaP2PProxy {
    private static final String TAG = "HttpViaP2PProxy";
    private static final String VAS_SERVICE_ID_KEY = "serviceId";
    private static final String VIA_FUNCTION_TYPE_VAS = "vas";
    /**
     * Set by updatePublicParams; once stored, this is the caller's own map object, which later
     * updates clear and refill.
     */
    private static Map<String, Object> mPublicParamsMap;
    private static String mServiceId;

    /**
     * JsonObject添加key-value元素，适用于java多基本类型
     *
     * @param jsonObj jsonObject对象
     * @param key     键值key
     * @param value   键值value
     */
    private static void addJSONProperty(JsonObject jsonObj, String key, Object value) {
        if (value instanceof String) {
            jsonObj.addProperty(key, (String) value);
        } else if (value instanceof Integer) {
            jsonObj.addProperty(key, (Integer) value);
        } else if (value instanceof Long) {
            jsonObj.addProperty(key, (Long) value);
        } else if (value instanceof Byte) {
            jsonObj.addProperty(key, (Byte) value);
        } else if (value instanceof Short) {
            jsonObj.addProperty(key, (Short) value);
        } else if (value instanceof Boolean) {
            jsonObj.addProperty(key, (Boolean) value);
        } else if (value instanceof List) {
            JsonArray jsonArray = new JsonArray();
            // Elements of unsupported types are skipped without a log, so the array can be shorter
            // than the list.
            for (Object v : ((List) value)) {
                addJsonArrayItem(jsonArray, v);
            }
            jsonObj.add(key, jsonArray);
        } else if (value instanceof JsonArray) {
            jsonObj.add(key, (JsonArray) value);
        }  else if (value instanceof Locale) {
            String countryLanguage = getCountryLanguage((Locale) value);
            if (!TextUtils.isEmpty(countryLanguage)) {
                jsonObj.addProperty(key, countryLanguage);
            }
        } else {
            LogUtils.i(TAG, "addJSONProperty:don't add key:" + key);
        }
    }

    private static void addJsonArrayItem(JsonArray obj, Object v) {
        if (v instanceof String) {
            obj.add((String) v);
        } else if (v instanceof Integer) {
            obj.add((Integer) v);
        } else if (v instanceof Long) {
            obj.add((Long) v);
        } else if (v instanceof Byte) {
            obj.add((Byte) v);
        } else if (v instanceof Short) {
            obj.add((Short) v);
        } else if (v instanceof Boolean) {
            obj.add((Boolean) v);
        }
    }

    /**
     * 公共参数添加
     */
    private static void addPublicParams(JsonObject dataFields) {
        if (mPublicParamsMap == null) {
            return;
        }
        Set<String> keys = mPublicParamsMap.keySet();
        for (String key : keys) {
            Object o = mPublicParamsMap.get(key);
            addJSONProperty(dataFields, key, o);
        }
    }

    /**
     * 创建代理接口
     */
    public static <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Object methods are not sent as requests: equals compares proxy identity
                        // and the others, such as hashCode and toString, run on the handler
                        // itself.
                        if (method.getDeclaringClass() == Object.class) {
                            return "equals".equals(method.getName()) ? proxy == args[0] : method.invoke(this, args);
                        }
                        return invokeInternal(proxy, method, args);
                    }
                });
    }

    private static JsonObject createJsonObject(Class declaringClass, Method method, Object[] args) {
        JsonObject jsonObject = new JsonObject();

        String destUrl = "";
        // HttpViaP2PClass注解
        String functionType = "";
        // Only the first HttpViaP2PClass is read; without one functionType stays empty and no
        // default service id is added.
        Annotation[] classAnnotations = declaringClass.getAnnotations();
        for (Annotation annotation : classAnnotations) {
            if (annotation instanceof HttpViaP2PClass) {
                HttpViaP2PClass httpViaP2PClass = (HttpViaP2PClass) annotation;
                functionType = httpViaP2PClass.functionType();
                break;
            }
        }

        //HttpViaP2PMethod注解
        Annotation[] annotations = method.getAnnotations();
        // Without HttpViaP2PMethod no http member is written and destUrl stays empty, so neither
        // filterParams nor the result adapter changes anything.
        for (Annotation annotation : annotations) {
            if (!(annotation instanceof HttpViaP2PMethod)) {
                continue;
            }
            HttpViaP2PMethod httpViaP2PMethod = (HttpViaP2PMethod) annotation;
            destUrl = httpViaP2PMethod.url();
            String destMethod = httpViaP2PMethod.method();
            JsonObject httpJson = new JsonObject();
            httpJson.addProperty("url", destUrl);
            httpJson.addProperty("type", destMethod);
            jsonObject.add("http", httpJson);
            break;
        }

        boolean containsServiceId = false;
        Annotation[][] parameterAnnotationsArray = method.getParameterAnnotations();
        JsonObject paramJson = new JsonObject();
        int argsLength = 0;

        // @Field注解
        for (int i = 0, count = parameterAnnotationsArray.length; i < count; i++) {
            for (Annotation annotation : parameterAnnotationsArray[i]) {
                if (!(annotation instanceof Field)) {
                    continue;
                }
                Field field = (Field) annotation;
                Object arg = args[argsLength++];
                String fieldName = field.value();
                // Set even when the argument is null and so dropped, which still blocks the
                // default service id.
                if (VAS_SERVICE_ID_KEY.equals(fieldName)) {
                    containsServiceId = true;
                }
                addJSONProperty(paramJson, fieldName, arg);
            }
        }

        // The default service id goes only into requests from classes whose functionType is vas,
        // and only when one is set and not passed explicitly.
        if (!TextUtils.isEmpty(mServiceId) && !containsServiceId && VIA_FUNCTION_TYPE_VAS.equals(functionType)) {
            paramJson.addProperty(VAS_SERVICE_ID_KEY, mServiceId);
            LogUtils.d(TAG, "add serviceId by default");
        }

        addPublicParams(paramJson);
        // Runs last, so port and termId override any same-named public parameter.
        filterParams(destUrl, paramJson);
        jsonObject.add("data", paramJson);

        return jsonObject;
    }

    /**
     * 过滤请求参数
     *
     * @param paramJson 参数json
     */
    private static void filterParams(String url, JsonObject paramJson) {
        // For the two playback URLs adds the SDK's HLS port and terminal id; if the port is not
        // positive the request still goes out, only without these two members.
        if (TextUtils.isEmpty(url)
                || paramJson == null) {
            return;
        }
        switch (url) {
            case "/vas/playback/playv2":
            case "/vas/speedplayback/play": {
                int port = IoTVideoSdk.getHLSPort();
                long termId = IoTVideoSdk.getTerminalId();
                if (port <= 0) {
                    LogUtils.e(TAG, "vas get port failure, hlsPort <= 0");
                    return;
                }
                paramJson.addProperty("port", port);
                // termId is sent as a decimal string rather than a JSON number.
                paramJson.addProperty("termId", String.valueOf(termId));
                LogUtils.i(TAG, "get vas port:" + port + "; termId:" + termId);
                break;
            }
            default:
                break;
        }
    }

    private static String getCountryLanguage(Locale locale) {
        if (locale == null) {
            return null;
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * Returns null once the request is handed off, so results arrive only through the listener; a
     * proxied method with a primitive return type would throw NullPointerException on that null.
     */
    private static Object invokeInternal(Object proxy, Method method, Object[] args) throws Throwable {
        LogUtils.i(TAG, "invokeInternal\n"
                + method.getDeclaringClass().getSimpleName() + "\n"
                + method.toGenericString() + "\n"
                + Arrays.toString(args)
        );
        JsonObject request = createJsonObject(method.getDeclaringClass(), method, args);
        LogUtils.i(TAG, "request content:" + request.toString());
        String requestUrl = "";
        if (request.has("http") && request.get("http").isJsonObject()) {
            JsonObject httpJson = request.getAsJsonObject("http");
            if (httpJson.has("url")) {
                requestUrl = httpJson.get("url").getAsString();
            }
        }

        // The listener is looked for only in the last argument position; otherwise a Throwable is
        // thrown before anything is sent.
        if (args.length > 0 && args[args.length - 1] instanceof SubscriberListener) {
            sendHttpRequest(requestUrl, request.toString(), (SubscriberListener) args[args.length - 1]);
        } else {
            throw new Throwable("SubscriberListener must not be null");
        }

        return null;
    }

    private static void sendHttpRequest(String requestUrl, String request, final SubscriberListener listener) {
        LogUtils.i(TAG, "P2P webapi request requestUrl:" + requestUrl + request);
        // Request bytes and reply text both use the platform default charset.
        IoTVideoSdk.getMessageMgr().sendDataToServer("HTTP_PROXY/REQ", request.getBytes(), new IResultListener<DataMessage>() {

            @Override
            public void onError(int code, String msg) {
                // Transport errors reach the listener as a Throwable whose message is JSON holding
                // code and msg.
                JSONObject errorJsonObj = new JSONObject();
                try {
                    errorJsonObj.put("code", code);
                    errorJsonObj.put("msg", msg);
                } catch (Exception ep) {
                    ep.printStackTrace();
                }
                listener.onFail(new Throwable(errorJsonObj.toString()));
                LogUtils.i(TAG, "P2P webapi response error " + errorJsonObj.toString());
            }

            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(DataMessage result) {
                if (result != null && result.data != null && result.data.length > 0) {
                    LogUtils.i(TAG, "P2P webapi response " + result.toString());
                    String jsonString = new String(result.data);
                    LogUtils.i(TAG, "P2P webapi response jsonString：" + jsonString);
                    // Parsed twice, as a tree for the listener and into HttpRespond for the
                    // status; a reply that is not a JSON object throws here instead of reaching
                    // onFail.
                    JsonObject jsonObject = string2JsonObject(jsonString);
                    HttpRespond httpRespond = JSONUtils.JsonToEntity(jsonString, HttpRespond.class);
                    if (httpRespond != null) {
                        // Code 0 is success and the reply is adapted by URL; any other code fails
                        // with the whole reply text as the message.
                        if (httpRespond.getCode() == 0) {
                            listener.onSuccess(HttpResultAdapter.transformVasResult(requestUrl, jsonObject));
                        } else {
                            listener.onFail(new Throwable(jsonObject.toString()));
                        }
                    } else {
                        listener.onFail(new Throwable("p2p feedback invalid data"));
                    }
                } else {
                    listener.onFail(new Throwable("p2p feedback invalid data"));
                    LogUtils.i(TAG, "P2P webapi response null");
                }
            }
        });
    }

    /**
     * Applies to every request built afterwards by any proxy; null or empty turns the default off.
     */
    public static void setVasServiceId(String serviceId) {
        LogUtils.i(TAG, "setVasServiceId, serviceId:" + serviceId);
        mServiceId = serviceId;
    }

    /**
     * Json字符串转JsonObject
     *
     * @param jsonString jsonString
     * @return 解析后的json对象
     */
    private static JsonObject string2JsonObject(String jsonString) {
        JsonParser parser = new JsonParser();
        return parser.parse(jsonString).getAsJsonObject();
    }

    /**
     * 更新公共参数
     *
     * @param publicParamsMap keyValue pairs
     */
    public static void updatePublicParams(Map<String, Object> publicParamsMap) {
        // The first map is stored by reference; a different map later is copied into that stored
        // one, and passing the stored map again changes nothing, e.g. update(A) then update(B)
        // leaves A holding B's entries.
        if (mPublicParamsMap == null) {
            mPublicParamsMap = publicParamsMap;
        } else if (mPublicParamsMap != publicParamsMap) {
            mPublicParamsMap.clear();
            mPublicParamsMap.putAll(publicParamsMap);
        }
    }

    /**
     * Minimal view of the reply, read only for its status code.
     */
    private static class HttpRespond {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
