/*
 * An abstract class with no fields or methods, so it adds no behavior of its own.
 */
package libm.cameraapp.main.ui.allsetting.fragment;

public abstract class AllSettingFragBase {
}
