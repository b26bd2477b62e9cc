/*
 * A mutable menu row holding an icon value, its text, and whether to show an arrow and a message
 * point.
 */
package libm.cameraapp.main.data;

/**
 * One row of the "my" tab's menu.
 */
public class DataMyItem {
    public int icon;
    public String text;
    public boolean isShowArrow;
    public boolean isShowMsgPoint;

    public DataMyItem(int icon, String text, boolean isShowArrow, boolean isShowMsgPoint) {
        this.icon = icon;
        this.text = text;
        this.isShowArrow = isShowArrow;
        this.isShowMsgPoint = isShowMsgPoint;
    }
}
