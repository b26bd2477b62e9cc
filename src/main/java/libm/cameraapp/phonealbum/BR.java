/*
 * Declares the data-binding variable id constants; the only one, _all, is 0.
 */
package libm.cameraapp.phonealbum;

public class BR {
  public static final int _all = 0;
}
