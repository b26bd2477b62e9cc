/*
 * Holds the checkbox and four text views of a dialog as final fields, each assigned once in the
 * constructor from views the subclass found.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class MasterDialogReminderBinding extends ViewDataBinding {

  public final android.widget.CheckBox cbReminder;

  public final android.widget.TextView tvReminderDes;

  public final android.widget.TextView tvReminderCancel;

  public final android.widget.TextView tvReminderTitle;

  public final android.widget.TextView tvReminderConfirm;

  /**
   * Four parameters share the TextView type, so the subclass must pass its slots in this exact
   * order. A swap still compiles but binds the wrong view to a field.
   */
  protected MasterDialogReminderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.CheckBox cbReminder,
      android.widget.TextView tvReminderDes,
      android.widget.TextView tvReminderCancel,
      android.widget.TextView tvReminderTitle,
      android.widget.TextView tvReminderConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbReminder = cbReminder;
    this.tvReminderDes = tvReminderDes;
    this.tvReminderCancel = tvReminderCancel;
    this.tvReminderTitle = tvReminderTitle;
    this.tvReminderConfirm = tvReminderConfirm;
  }
}
