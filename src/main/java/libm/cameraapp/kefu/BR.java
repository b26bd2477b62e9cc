/*
 * Empty class that declares no fields or methods.
 */
package libm.cameraapp.kefu;

public class BR {
}
