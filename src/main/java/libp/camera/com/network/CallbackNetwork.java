/*
 * Turns Android connectivity callbacks into an integer network state and pushes each change to
 * listeners on the UI thread. onAvailable and onLost ask DefNetState for the state.
 * onCapabilitiesChanged derives 3 for Wi-Fi, 4 for cellular or 0 from validated capabilities. All
 * three funnel into updateNetState, which notifies only when the value differs from the last one.
 * The listener set is static, so listeners registered once hear from every instance of this
 * callback.
 */
package libp.camera.com.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import libp.camera.tool.UtilLog;
import libp.camera.tool.def.DefNetState;

public class CallbackNetwork extends ConnectivityManager.NetworkCallback {

    /**
     * Last reported state; -1 before any callback, so the first state other than -1 always
     * triggers a notification.
     */
    public int netState = -1;

    private static void notifyListeners(int state) {
        for (OnNetStatListener listener : (Set<OnNetStatListener>) listeners) {
            listener.onNetStateChanged(state);
        }
    }

    private void updateNetState(int _NetState) {
        if (netState != _NetState) {
            // Listeners run later on the UI thread, but netState is updated at once, so the next
            // callback compares against the newest value.
            ThreadUtils.runOnUiThread(() -> notifyListeners(_NetState));
        }
        netState = _NetState;
    }

    /**
     * Null listeners are ignored; because the set is a HashSet, adding the same listener twice
     * still notifies it once.
     */
    public static void subscribeListener(OnNetStatListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void unSubscribeListener(OnNetStatListener listener) {
        if (listener != null) {
            if (!listeners.isEmpty()) listeners.remove(listener);
        }
    }

    /**
     * Static and synchronized, so adds and removes from any thread share one set across all
     * instances.
     */
    private static final Set listeners = Collections.synchronizedSet(new HashSet());

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        updateNetState(DefNetState.getNetState(Utils.getApp().getApplicationContext()));
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);
        // Capability updates for a network that is not validated are ignored and leave netState
        // unchanged.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            // 3 for Wi-Fi, 4 for cellular, 0 otherwise
            int dbNetState = 0;
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                dbNetState = 3;
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                dbNetState = 4;
            }
            UtilLog.logDebug(CallbackNetwork.class.getSimpleName(), String.format(Locale.ENGLISH, " netState : %d", dbNetState));
            updateNetState(dbNetState);
        }
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
        updateNetState(DefNetState.getNetState(Utils.getApp().getApplicationContext()));
    }

}
