/*
 * A callback that takes any number of result values of any type.
 */
package libm.cameraapp.login.listener;

public interface OnResultListener {
    void onResult(Object... args);
}
