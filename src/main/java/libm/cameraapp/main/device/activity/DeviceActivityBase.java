/*
 * Empty abstract base type with no fields or methods to inherit.
 */
package libm.cameraapp.main.device.activity;

public abstract class DeviceActivityBase {

}
