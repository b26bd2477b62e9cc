/*
 * Empty abstract class with no members, fields or behavior of its own.
 */
package libm.cameraapp.bind.fragment;

public abstract class BindFragmentStubJ
{
}
