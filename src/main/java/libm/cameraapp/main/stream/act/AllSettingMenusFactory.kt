/*
 * Supplies the list of all setting menus; each call returns a new, empty ArrayList.
 */
package libm.cameraapp.main.stream.act

import libm.cameraapp.main.ui.allsetting.data.AllSettingMenu

/**
 * 全部设置项
 */
internal class AllSettingMenusFactory : () -> ArrayList<AllSettingMenu> {

    override fun invoke(): ArrayList<AllSettingMenu> {

        return ArrayList()
    }
}
