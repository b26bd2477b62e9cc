/*
 * Holds an empty BR class for this package; it declares no binding ids.
 */
package libp.camera.ui;

public class BR {
}
