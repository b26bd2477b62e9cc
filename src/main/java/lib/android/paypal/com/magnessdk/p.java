/*
 * Declares an empty abstract class that has no members.
 */
package lib.android.paypal.com.magnessdk;

public abstract class p {
}
