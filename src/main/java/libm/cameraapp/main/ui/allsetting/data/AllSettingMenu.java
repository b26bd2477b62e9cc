package libm.cameraapp.main.ui.allsetting.data;

/** One entry of the settings sheet's menu strip; the tag "AOV" picks the AOV PIR page. */
public class AllSettingMenu {
    public String title;
    public int iconRes;
    public int selectedIconRes;
    public boolean selected;
    public String tag;

    public AllSettingMenu(String title, int iconRes, int selectedIconRes, boolean selected, String tag) {
        this.title = title;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.selected = selected;
        this.tag = tag;
    }
}
