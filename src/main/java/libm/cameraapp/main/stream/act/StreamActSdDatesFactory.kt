/*
 * Returns a new empty DataWheelDate list on each call, for SD playback dates.
 */
package libm.cameraapp.main.stream.act

import libp.camera.ui.wheel.data.DataWheelDate

/** 实时画面的sd录像回放的日期数据初始方法 */
class StreamActSdDatesFactory :
    () -> ArrayList<DataWheelDate> {

    override fun invoke() = ArrayList<DataWheelDate>()

}
