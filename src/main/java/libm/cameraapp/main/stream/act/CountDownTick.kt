/*
 * Handles one countdown tick for SplicingAct and shares its counter through an IntRef. While the
 * counter is above zero, each tick lowers it by one. At zero, the tick disposes the countdown
 * subscription and shows a reminder dialog that offers to exit or keep watching.
 */
package libm.cameraapp.main.stream.act

import kotlin.jvm.internal.Ref

import libm.cameraapp.main.R
import libm.cameraapp.main.ui.dialog.DialogReminder

internal class CountDownTick(private val countTime: Ref.IntRef, private val act: SplicingAct) : (Long?) -> Unit {

    override fun invoke(l: Long?) {
        // Starting at 2, the first two ticks take the counter to 1 and then 0, and the third tick
        // shows the dialog.
        if (countTime.element == 0) {
            if (act.countDownDisposable != null) {
                if (!act.countDownDisposable?.isDisposed!!) {
                    act.countDownDisposable?.dispose()
                }
            }
            val dialogReminder =DialogReminder(
                FinishAction(
                    act
                )
            )
            // The reminder text depends on whether the device is 4G or Wi-Fi.
            dialogReminder.setDesText(act.getString(if (act.getUserDevice().device.is4G) R.string.long_time_watch_reminder_4G else R.string.long_time_watch_reminder_wifi))
            dialogReminder.setTitleText(act.getString(R.string.reminder))
            dialogReminder.setCancelText(act.getString(R.string.exit))
            dialogReminder.setConfirmText(act.getString(R.string.again))
            dialogReminder.setButtonListeners({ act.finish() }, {
                // If the box is unchecked, confirming restarts the countdown; if it is checked,
                // needReminder is cleared. The dialog is dismissed either way.
                if (!dialogReminder.isChecked()) {
                    act.countDown()
                } else {
                    act.needReminder = false
                }
                if (act.reminderDialog != null) {
                    act.reminderDialog?.dismiss()
                }
            })
            act.reminderDialog = dialogReminder
            var fragment = act.reminderDialog
            if (fragment != null) {
                // A dialog that is already added is not shown a second time.
                if (fragment.isAdded) {
                    fragment = null
                }
                fragment?.show(act.supportFragmentManager, act.javaClass.name)
            }
        } else {
            countTime.element = countTime.element - 1
        }
    }
}
