/*
 * Counts down once per tick and, when the shared counter reaches zero, stops the countdown
 * subscription and shows a reminder about long viewing. The counter is a Ref.IntRef held by the
 * caller, so each decrement here is seen by whoever created it. The reminder's exit button closes
 * the activity. Its again button either stops the countdown, when the box is checked, or resumes
 * the stream, and then dismisses the dialog.
 */
package libm.cameraapp.main.stream.act

import android.view.View
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import libm.cameraapp.main.R
import libm.cameraapp.main.ui.dialog.DialogReminder

/**
 * 通知：倒计时监听，用于长时间观看提醒
 */
internal class CountDownListener(private val countTime: Ref.IntRef, private val act: StreamAct) :
    (Long?) -> Unit {
    override fun invoke(t: Long?) {
        // Zero means time is up, and any other value is only decremented; a counter of 3 needs
        // three more ticks before the reminder appears.
        if (countTime.element == 0) {
            val countDownDisposable: Disposable? = act.countDownDisposable
            countDownDisposable?.let {
                if (!countDownDisposable.isDisposed) {
                    countDownDisposable.dispose()
                }
            }
            act.let {
                val dialog = DialogReminder { act.finish() }
                dialog.apply {
                    // The message text depends on whether the device uses 4G or Wi-Fi.
                    setDesText(
                        act.getString(
                            if (act.userDeviceInfo.device.is4G()) R.string.long_time_watch_reminder_4G else R.string.long_time_watch_reminder_wifi
                        )
                    )
                    setTitleText(act.getString(R.string.reminder))
                    setCancelText(act.getString(R.string.exit))
                    setConfirmText(act.getString(R.string.again))
                    setButtonListeners(
                        { v -> onReminderNegative(act, v) },
                        { v -> onReminderPositive(this@apply, act, v) }
                    )
                }
                // The activity keeps the dialog, so the show step below and the dismiss in the
                // again handler both reach it through reminderDialog.
                act.showReminder(dialog)
            }
            // The dialog is shown only when it is not already added, so it is never shown twice.
            act.reminderDialog?.run {
                if (!isAdded) {
                    this
                } else {
                    null
                }
            }?.show(act.supportFragmentManager, act.javaClass.name)
        } else {
            countTime.element = countTime.element - 1
        }
    }

    private fun onReminderPositive(dialog: DialogReminder, act: StreamAct, v: View) {
        //positiveCallback
        if (dialog.isChecked()) {
            act.setCountDownRunning(false)
        } else {
            act.resumeStream()
        }

        act.reminderDialog?.dismiss()
    }

    private fun onReminderNegative(act: StreamAct, v: View) {
        //negativeCallback
        act.finish()
    }
}
