/*
 * Returns a new empty PresetData list on each call, for the live view's PTZ presets.
 */
package libm.cameraapp.main.stream.act

import libp.camera.player.data.PresetData

/** 实时画面的云台预置位数据初始方法 */
class StreamActPresetDataListFactory :
    () -> ArrayList<PresetData> {

    override fun invoke() = ArrayList<PresetData>()

}
