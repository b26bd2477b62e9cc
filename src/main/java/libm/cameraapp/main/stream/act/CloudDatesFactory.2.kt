/*
 * Supplies the dates for a wheel of cloud data; each call returns a new, empty list.
 */
package libm.cameraapp.main.stream.act

import libp.camera.ui.wheel.data.DataWheelDate

/**
 * 云数据日期
 */
private object CloudDatesFactory : () -> ArrayList<DataWheelDate> {
    override fun invoke(): ArrayList<DataWheelDate> {
        val list = ArrayList<DataWheelDate>()

        return list
    }
}
