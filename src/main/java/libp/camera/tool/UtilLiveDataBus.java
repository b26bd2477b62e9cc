/*
 * Keeps one MutableLiveData per key for the whole app, created on first request, so every caller
 * using the same key shares one channel.
 */
package libp.camera.tool;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;

/** App-wide channels by key. */
public class UtilLiveDataBus {

    private static final UtilLiveDataBus instance = new UtilLiveDataBus();
    private final HashMap<String, MutableLiveData<Object>> channels = new HashMap<>();

    public static UtilLiveDataBus getInstance() {
        return instance;
    }

    public synchronized MutableLiveData<Object> with(String key) {
        MutableLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            channels.put(key, channel);
        }
        return channel;
    }

    /**
     * Same as with, including creating the channel when it is absent.
     */
    public MutableLiveData<Object> getChannel(String key) {
        return with(key);
    }
}
