/*
 * Supplies the full list of setting menus; each call builds a new list and returns it empty.
 */
package libm.cameraapp.main.stream.act

import libm.cameraapp.main.ui.allsetting.data.AllSettingMenu

/**
 * 全部设置项
 */
private object AllSettingMenusFactory : () -> ArrayList<AllSettingMenu> {
    override fun invoke(): ArrayList<AllSettingMenu> {
        val list = ArrayList<AllSettingMenu>()

        return list
    }
}
