/*
 * Declares an abstract base type with no members or behaviour.
 */
package libm.cameraapp.main.push;

public abstract class PushChannelBase {
}
