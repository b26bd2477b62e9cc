/*
 * Returns a new empty DataModuleSetting list on each call, for the live view's quick settings.
 */
package libm.cameraapp.main.stream.act

import libm.cameraapp.main.data.DataModuleSetting

/** 实时画面的快捷设置数据初始方法 */
class StreamActQuickSettingDatasFactory :
    () -> ArrayList<DataModuleSetting> {

    override fun invoke() = ArrayList<DataModuleSetting>()

}
