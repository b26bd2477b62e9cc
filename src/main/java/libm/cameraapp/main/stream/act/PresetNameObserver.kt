/*
 * Handles the server reply to renaming a preset. On code 0 it saves the preset under the typed
 * name, or under the dialog's hint when nothing was typed. Code -429 and unknown codes show a
 * toast and reset the display. Code -401 does nothing here.
 */
package libm.cameraapp.main.stream.act

import android.text.TextUtils
import libm.cameraapp.main.R
import libp.camera.com.ui.DialogInput
import libp.camera.http.HttpBody
import libp.camera.http.HttpObserver
import libp.camera.tool.UtilToast

class PresetNameObserver(
    private val act: StreamAct,
    private val input: DialogInput,
    private val index: Int,
    private val presetValue: Int,
) : HttpObserver<HttpBody<String>>(
    act, true,
) {
    /**
     * Shows the generic toast and resets the display itself before returning false.
     */
    override fun shouldShowErrorToast(): Boolean {
        UtilToast.show(act.getString(R.string.http_code_other_1))
        act.resetDisplay()
        return false
    }

    override fun onNext(httpBody: HttpBody<String>) {
        super.onNext(httpBody)
        when (httpBody.code) {
            0 -> {
                // The hint is used as the name when the input field is empty.
                val inputWords: String =
                    if (TextUtils.isEmpty(input.getInput())) input.getHint() else input.getInput()
                act.savePreset(index, inputWords, true, false, presetValue)
            }

            -401 -> {}
            -429 -> {
                UtilToast.show(act.getString(R.string.http_code_429))
                act.resetDisplay()
            }

            else -> {
                UtilToast.show(act.getString(R.string.http_code_other_1))
                act.resetDisplay()
            }
        }
    }
}
