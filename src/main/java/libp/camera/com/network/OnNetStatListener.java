package libp.camera.com.network;

/**
 * Told by CallbackNetwork, on the UI thread, when the network state code changes (3 Wi-Fi, 4
 * cellular, 0 otherwise).
 */
public interface OnNetStatListener {
    void onNetStateChanged(int netState);
}
