/*
 * Declares an empty public class named BR in this package, with no members.
 */
package libp.camera.com;

public class BR {
}
