/*
 * Data-binding variable ids for this module; only the catch-all id 0 exists.
 */
package lib.camera.register;

public class BR {
  public static final int _all = 0;
}
