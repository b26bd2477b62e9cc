/*
 * Holds the data-binding id constant all, fixed at zero.
 */
package libm.cameraapp.main;

public class BR {
  public static final int all = 0;
}
