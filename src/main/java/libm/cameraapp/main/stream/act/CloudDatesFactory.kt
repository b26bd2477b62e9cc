/*
 * Supplies the wheel dates for cloud data; each call builds a new, empty ArrayList.
 */
package libm.cameraapp.main.stream.act

import libp.camera.ui.wheel.data.DataWheelDate

/**
 * 云数据日期
 */
internal class CloudDatesFactory : () -> ArrayList<DataWheelDate> {

    override fun invoke(): ArrayList<DataWheelDate> {

        return ArrayList()
    }
}
