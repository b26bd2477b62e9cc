/*
 * Lists the module's binding ids; _all, with value 0, is the only one.
 */
package libm.cameraapp.bind;

public class BR {
  public static final int _all = 0;
}
