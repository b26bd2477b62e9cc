/*
 * Shows a reminder dialog with a title, an optional description, cancel and confirm buttons, and a
 * checkbox whose state callers read through isChecked. Texts and button listeners go in through
 * the setters before the view is created, because onCreateView copies them into the layout only
 * once. The confirm button counts down from 10 seconds on an RxJava interval observed on the main
 * thread. At zero the button drops its seconds suffix and callBack runs. dismiss, onDismiss and
 * onDestroyView each dispose the timer, so ticks stop when the dialog goes away.
 */
package libm.cameraapp.main.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.window.layout.WindowMetricsCalculator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import libm.cameraapp.main.R
import libm.cameraapp.main.databinding.MasterDialogReminderBinding
import libp.camera.com.ComDialogFragment
import libp.camera.tool.UtilLog

/**
 * callBack runs once, when the confirm-button countdown reaches zero. Its default gives the
 * no-argument constructor that the fragment manager re-creates the dialog with.
 */
class DialogReminder(private val callBack :()->Unit = {}) :
    ComDialogFragment() {

    private var binding: MasterDialogReminderBinding? = null
    private var titleText: String? = null
    private var desText: String? = null
    private var cancelText: String? = null
    private var confirmText: String? = null
    // Set together through setButtonListeners; each one is attached only if it is non-null.
    private var cancelListener : View.OnClickListener? = null
    private var confirmListener: View.OnClickListener? = null
    private var viewReady = false
    private var disposable : Disposable?= null
    // Mirrors the checkbox and stays false until the user toggles it.
    private var checked = false

    private fun setCheckListener() {
        binding!!.cbReminder.setOnCheckedChangeListener { _, isChecked ->
            checked = isChecked
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FadeDialog)
        // Re-created after a rotation or a restore, it has lost its texts, listeners and callback.
        if (savedInstanceState != null) dismissAllowingStateLoss()

    }

    override fun dismiss() {
        // Stopping the countdown first means callBack cannot fire after an explicit dismiss.
        when(disposable !=null&&!disposable!!.isDisposed){
            true->{
                disposable!!.dispose()
            }
            else->{

            }
        }
        // super.dismiss throws once the host's state has been saved, so the fallback closes the
        // dialog with state loss instead of crashing the caller.
        try {
            super.dismiss()
        } catch (e: Exception) {
            UtilLog.logError(DialogReminder::class.java.simpleName," dismiss : $e")
            super.dismissAllowingStateLoss()
        }
    }

    fun isChecked() = checked

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.master_dialog_reminder, container, false)
        binding = DataBindingUtil.bind(view)
        when (binding != null && !viewReady) {
            true -> {
                // The description view is made visible only when text was set; otherwise it keeps
                // the visibility from the layout.
                when(desText!=null){
                    true ->{
                        binding!!.tvReminderDes.visibility = View.VISIBLE
                        binding!!.tvReminderDes.text = desText
                    }
                    else->{}
                }
                // If no title was set, titleText is null and the title shows empty.
                binding!!.tvReminderTitle.text = titleText
                when(cancelListener!=null){
                    true->{
                        binding!!.tvReminderCancel.setOnClickListener(cancelListener)
                    }
                    else->{}
                }
                when(cancelText!=null){
                    true->{
                        binding!!.tvReminderCancel.text = cancelText
                    }
                    else->{}
                }
                when(confirmListener!=null){
                    true->{
                        binding!!.tvReminderConfirm.setOnClickListener(confirmListener)
                    }
                    else->{}
                }
                // Disposes any timer left from an earlier view of this dialog, so two countdowns
                // never run together.
                if (disposable!=null&&!disposable!!.isDisposed){
                    disposable!!.dispose()
                }
                // Trace: the label starts at 10s. The first tick comes after one second, shows 10s
                // again and sets count to 9. The tenth tick shows 1s and sets 0. The eleventh
                // tick, about 11 seconds in, clears the suffix and calls callBack.
                var count = 10
                binding!!.tvReminderConfirm.text = confirmText + "(${count}s)"
                disposable = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Guards against ticks that arrive after onDestroyView has cleared the
                        // binding.
                        if (binding==null){
                            return@subscribe
                        }
                        when(count){
                            0 -> {
                                // Disposing inside the tick stops further emissions, so the zero
                                // branch and callBack run only once.
                                when(disposable !=null&&!disposable!!.isDisposed){
                                    true->{
                                        disposable!!.dispose()
                                    }
                                    else->{}
                                }
                                binding!!.tvReminderConfirm.text = confirmText
                                callBack()
                            }
                            else->{
                                binding!!.tvReminderConfirm.text = confirmText + "(${count}s)"
                                count -= 1
                            }
                        }
                    }
                // The listener is attached on every view creation; checked keeps its value until
                // the user toggles the box again.
                setCheckListener()
            }
            else -> {
                if (isAdded) dismiss()
            }
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Also stops the timer when the dialog closes without going through dismiss(), such as by
        // cancelling.
        if (disposable!=null&&!disposable!!.isDisposed){
            disposable!!.dispose()
        }
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        if (disposable!=null&&!disposable!!.isDisposed){
            disposable!!.dispose()
        }
        // Cleared after the timer is stopped, so any tick still queued sees null and returns.
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val computeCurrentWindowMetrics =
            WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(requireActivity())
        val width = computeCurrentWindowMetrics.bounds.width()
        // Example: a window 1000 pixels wide gives a dialog 680 pixels wide, and the height
        // follows the content.
        val d = (width * 0.68).toInt()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            window?.setLayout(d, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun setConfirmText(confirmText: String) {
        this.confirmText = confirmText
    }

    fun setDesText(des: String) {
        this.desText = des
    }

    fun setTitleText(titleText: String) {
        this.titleText = titleText
    }

    fun setCancelText(cancelText : String) {
        this.cancelText = cancelText
    }

    // Both listeners are stored together and attached in onCreateView, so they must be set before
    // the dialog is shown.
    fun setButtonListeners(onCancle : View.OnClickListener,onConfirm : View.OnClickListener) {
        this.cancelListener = onCancle
        this.confirmListener = onConfirm
    }


}
