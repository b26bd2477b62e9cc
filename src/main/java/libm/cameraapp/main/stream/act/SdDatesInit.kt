package libm.cameraapp.main.stream.act

import libp.camera.ui.wheel.data.DataWheelDate

//日期列表初始化
val sdDatesInit: () -> ArrayList<DataWheelDate> = {
    ArrayList()
}
