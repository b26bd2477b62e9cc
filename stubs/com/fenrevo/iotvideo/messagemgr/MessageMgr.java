// Stand-in for the camera SDK's native message channel (not served): requests go to the
// stand-in camera (StandInCamera) on this machine and the replies come back on the main thread.
package com.fenrevo.iotvideo.messagemgr;

import android.os.Handler;
import android.os.Looper;

import com.fenrevo.iotvideo.StandInCamera;
import com.fenrevo.iotvideo.utils.rxjava.IIoTMultiResultListener;
import com.fenrevo.iotvideo.utils.rxjava.IResultListener;
import com.fenrevo.iotvideo.utils.rxjava.IoTMultiResultObserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MessageMgr {
    private static final MessageMgr INSTANCE = new MessageMgr();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<IModelListener> modelListeners = new ArrayList<>();
    private long sn;

    public static MessageMgr getInstance() {
        return INSTANCE;
    }

    public void sendDataToDevice(String devId, byte[] data, boolean needRsp, int timeout, byte channel, byte cmd,
                                 IResultListener<DataMessage> listener) {
        listener.onStart();
        long id = ++sn;
        byte[] reply = StandInCamera.get(devId).binary(cmd & 0xFF, data);
        main.post(() -> listener.onSuccess(new DataMessage(id, cmd, 0, reply)));
    }

    public void sendDataToDeviceWithIp(String devId, byte[] data, boolean needRsp, int timeout, byte channel, byte cmd,
                                       int ipType, IResultListener<DataMessage> listener) {
        sendDataToDevice(devId, data, needRsp, timeout, channel, cmd, listener);
    }

    public void sendDataToDeviceWithMultiRet(String devId, byte[] data, int timeout, byte channel, int cmd,
                                             IIoTMultiResultListener<DataMessage> listener) {
        listener.onStart();
        long id = ++sn;
        byte[] reply = StandInCamera.get(devId).binary(cmd, data);
        main.post(() -> {
            listener.onNext(new DataMessage(id, cmd, 0, reply));
            listener.onComplete();
        });
    }

    /** HTTP over P2P to the device cloud: answers the firmware version query from the camera. */
    public void sendDataToServer(String topic, byte[] data, IResultListener<DataMessage> listener) {
        listener.onStart();
        try {
            JSONObject req = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String url = req.getJSONObject("http").getString("url");
            if (!url.endsWith("/sdk/dev/upg/app/queryVersion")) {
                main.post(() -> listener.onError(404, "not served: " + url));
                return;
            }
            StandInCamera camera = StandInCamera.get(req.getJSONObject("data").getString("tid"));
            String version = camera.model.optString("otaVersion", camera.model.optString("swVer"));
            byte[] reply = new JSONObject().put("code", 0).put("msg", "")
                    .put("data", new JSONObject().put("version", version)).toString().getBytes(StandardCharsets.UTF_8);
            main.post(() -> listener.onSuccess(new DataMessage(++sn, 0, 0, reply)));
        } catch (JSONException e) {
            main.post(() -> listener.onError(400, e.getMessage()));
        }
    }

    public void onObserverFinished(IoTMultiResultObserver observer) {
    }

    /** Reads a property (an empty path reads them all); the reply's data is JSON. */
    public void readProperty(String devId, String path, IResultListener<ModelMessage> listener) {
        listener.onStart();
        try {
            String json = StandInCamera.get(devId).read(path);
            ModelMessage m = new ModelMessage(devId, ++sn, MessageType.MSG_TYPE_PRO_READONLY, 0, path, json);
            main.post(() -> listener.onSuccess(m));
        } catch (JSONException e) {
            main.post(() -> listener.onError(-1, e.getMessage()));
        }
    }

    /** Writes a property or runs an action; every model listener hears the change (an upgrade's progress follows). */
    public void writeProperty(String devId, String path, Object value, IResultListener<ModelMessage> listener) {
        listener.onStart();
        try {
            String json = StandInCamera.get(devId).write(path, value);
            ModelMessage m = new ModelMessage(devId, ++sn, MessageType.MSG_TYPE_PRO_WRITABLE, 0, path, json);
            main.post(() -> {
                listener.onSuccess(m);
                notifyModel(m);
            });
            if ("otaUpgrade".equals(path)) main.postDelayed(() -> upgrade(devId, path), 1000);
        } catch (JSONException e) {
            main.post(() -> listener.onError(-1, e.getMessage()));
        }
    }

    /** An upgrade the cloud publishes (cameras not of TVersion 1): the camera is offered the version and reports its progress in hostState. */
    public void hostUpgrade(String devId, String version) {
        try {
            StandInCamera.get(devId).write("otaVersion", version);
            StandInCamera.get(devId).write("hostState", 1);
            main.postDelayed(() -> upgrade(devId, "hostState"), 1000);
        } catch (JSONException ignored) {
        }
    }

    /** The camera's upgrade goes a step further each second and says so (key otaUpgrade or hostState), until it is done. */
    private void upgrade(String devId, String key) {
        try {
            String json = StandInCamera.get(devId).upgradeStep(key);
            if (json == null) return;
            notifyModel(new ModelMessage(devId, ++sn, MessageType.MSG_TYPE_PRO_READONLY, 0, key, json));
            main.postDelayed(() -> upgrade(devId, key), 1000);
        } catch (JSONException ignored) {
        }
    }

    private void notifyModel(ModelMessage m) {
        for (IModelListener l : new ArrayList<>(modelListeners)) {
            l.onNotify(m);
        }
    }

    /** A named device command; the reply's data is the device's JSON answer. */
    public void sendCommand(String devId, String name, IResultListener<ModelMessage> listener) {
        listener.onStart();
        try {
            ModelMessage m = new ModelMessage(devId, ++sn, MessageType.MSG_TYPE_ACTION, 0, name, StandInCamera.get(devId).command(name));
            main.post(() -> listener.onSuccess(m));
        } catch (JSONException e) {
            main.post(() -> listener.onError(-1, e.getMessage()));
        }
    }

    public void addModelListener(IModelListener listener) {
        if (!modelListeners.contains(listener)) modelListeners.add(listener);
    }

    public void removeModelListener(IModelListener listener) {
        modelListeners.remove(listener);
    }
}
