package libm.cameraapp.main.stream.act

import libm.cameraapp.main.data.DataModuleSetting

//快速设置项目列表初始化
val quickSettingDatasInit: () -> ArrayList<DataModuleSetting> = {
    ArrayList()
}
