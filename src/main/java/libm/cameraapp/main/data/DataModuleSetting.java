package libm.cameraapp.main.data;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import libm.cameraapp.main.R;

/**
 * One quick-setting row: its title (mode) and its values (param_2 only for the push row). The row
 * type follows the title: 1 the volume slider, 2 the PIR slider, 0 a two-button toggle.
 */
public class DataModuleSetting implements MultiItemEntity {
    private final String mode;
    public int param_1 = -1;
    public int param_2 = -1;

    public DataModuleSetting(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    @Override
    public int getItemType() {
        if (mode.equals(Utils.getApp().getString(R.string.setting_volume))) return 1;
        if (mode.equals(Utils.getApp().getString(R.string.setting_pir)) || mode.equals(Utils.getApp().getString(R.string.setting_pir_human))) return 2;
        return 0;
    }
}
