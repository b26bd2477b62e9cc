/*
 * Shows a help dialog for a device that is offline or low on battery: a header picked by lowPower,
 * a numbered list of seven tips, and cancel and retry buttons. onCreateView fills in the header
 * and the list, and onStart sizes the window to 80% of the current window width. Taps reach the
 * caller through the OnClickCallBack passed to setOnClickCallBack, which has to be set before
 * showing. The retry button forwards its own view id, and the sixth and seventh tips forward 100
 * and 101. Each of these then closes the dialog, while cancel only closes it.
 */
package libm.cameraapp.main.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.window.layout.WindowMetricsCalculator
import libm.cameraapp.main.R
import libm.cameraapp.main.data.DeviceHelpBean
import libm.cameraapp.main.databinding.MasterDialogDeviceHelpBinding
import libm.cameraapp.main.device.adapter.DeviceHelpAdapter
import libp.camera.com.ComDialogFragment

/**
 * lowPower picks the low-battery header instead of the offline header. Its default gives the
 * no-argument constructor that the fragment manager re-creates the dialog with.
 */
class DialogDeviceHelp(lowPower : Boolean = false) : ComDialogFragment() {

    private var binding: MasterDialogDeviceHelpBinding? = null
    /**
     * Never set in this class, so the setup in onCreateView runs whenever binding succeeds.
     */
    private var viewReady = false
    private var adapter : DeviceHelpAdapter?= null
    private var helpList : MutableList<DeviceHelpBean>? = null
    /**
     * Optional; with none set, retry and the tip taps only close the dialog.
     */
    private var callBack : OnClickCallBack? = null
    private var lowPower : Boolean

    init {
        this.lowPower = lowPower
    }
    private fun onConfirmClick(view: View) {
        // Sends the retry button's view id, so the callback must tell it apart from the tip codes
        // 100 and 101.
        callBack?.onClick(view.id)
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * Builds the seven tips in display order. The item click handler below depends on this order,
     * because positions 5 and 6 are the tips that report to the caller.
     */
    private fun setupList(){
        helpList = arrayListOf()
        helpList?.add(DeviceHelpBean("1. ",getString(R.string.offline_help_desc1)))
        helpList?.add(DeviceHelpBean("2. ",getString(R.string.offline_help_desc2)))
        helpList?.add(DeviceHelpBean("3. ",getString(R.string.offline_help_desc3)))
        helpList?.add(DeviceHelpBean("4. ",getString(R.string.offline_help_desc4)))
        helpList?.add(DeviceHelpBean("5. ",getString(R.string.offline_help_desc5)))
        helpList?.add(DeviceHelpBean("6. ",getString(R.string.offline_help_desc_2)))
        helpList?.add(DeviceHelpBean("7. ",getString(R.string.you_can_also_click)))
        adapter = DeviceHelpAdapter(helpList)
        // Needs binding to be set, so this runs only from onCreateView after a successful bind.
        binding!!.rvHelp.layoutManager = LinearLayoutManager(requireActivity())
        binding!!.rvHelp.adapter = adapter
        adapter?.addChildClickViewIds(R.id.cl)
        adapter?.setOnItemClickListener { _, _, position ->
            when(position){
                // Position 5 is the sixth tip; it reports code 100 and closes the dialog.
                5->{
                    callBack?.onClick(100)
                    dismiss()
                }
                // Position 6 is the seventh and last tip; it reports code 101 and closes the
                // dialog.
                6-> {
                    callBack?.onClick(101)
                    dismiss()
                }
                else->{}
            }
        }
    }

    fun setOnClickCallBack(onClickCallBack : OnClickCallBack) {
        this.callBack = onClickCallBack
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FadeDialog)
        // Re-created after a rotation or a restore, it has lost its header and its callback.
        if (savedInstanceState != null) dismissAllowingStateLoss()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.master_dialog_device_help, container, false)
        binding = DataBindingUtil.bind(view)
        // If binding fails, the header and list setup is skipped and the dialog closes itself, but
        // only while it is attached.
        when (binding != null && !viewReady) {
            true -> {
                if (lowPower) {
                    binding!!.ivHelpTag.setImageResource(R.mipmap.mip_ic_help_tag2)
                    // setCompoundDrawables does not size the drawable itself, so bounds of 0,0 to
                    // its minimum size draw the icon at its natural size, left of the title.
                    val d = ContextCompat.getDrawable(requireActivity(), R.mipmap.mip_error)!!
                    d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                    binding!!.tvHelpTitle.setCompoundDrawables(d, null, null, null)
                    binding!!.tvHelpTitle.setText(R.string.low_battery_warning_notice)
                } else {
                    binding!!.ivHelpTag.setImageResource(R.mipmap.mip_ic_help_tag)
                    binding!!.tvHelpTitle.setText(R.string.device_offline)
                }
                binding!!.btnHelpCancel.setOnClickListener(this::onCancelClick)
                binding!!.btnHelpRetry.setOnClickListener(this::onConfirmClick)
                setupList()
            }
            else -> {
                if (isAdded) dismiss()
            }
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        val computeCurrentWindowMetrics =
            WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(requireActivity())
        val width = computeCurrentWindowMetrics.bounds.width()
        // Example: a window 1080 pixels wide gives a dialog 864 pixels wide, and the height
        // follows the content.
        val d = (width * 0.8).toInt()
        val dialog = dialog
        // This is done in onStart because the dialog and its window exist by then.
        if (dialog != null) {
            val window = dialog.window
            window?.setLayout(d, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Receives either the retry button's view id or one of the tip codes 100 and 101.
     */
    interface OnClickCallBack{
        fun onClick(id : Int)
    }

    companion object
}
