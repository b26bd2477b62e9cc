package libm.cameraapp.main.data;

import com.chad.library.adapter.base.entity.SectionEntity;

import libp.camera.data.data.UserDevice;

/**
 * One row of the events tab's device filter: a header naming a role (all, mine, shared) or a device
 * (null for "all devices") with its selection mark.
 */
public class EventSection implements SectionEntity {
    private final boolean isHeader;
    public String role;
    public boolean isSelected;
    public UserDevice dataBean;

    public EventSection(boolean isHeader, String role, boolean isSelected, UserDevice dataBean) {
        this.isHeader = isHeader;
        this.role = role;
        this.isSelected = isSelected;
        this.dataBean = dataBean;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    @Override
    public int getItemType() {
        return isHeader ? SectionEntity.HEADER_TYPE : SectionEntity.NORMAL_TYPE;
    }
}
