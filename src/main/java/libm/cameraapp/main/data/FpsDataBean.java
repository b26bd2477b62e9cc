/*
 * A mutable choice holding its title and whether it is currently selected.
 */
package libm.cameraapp.main.data;

/**
 * One frame-rate choice of DialogFpsSelect.
 */
public class FpsDataBean {
    public boolean isSelected;
    public String title;

    public FpsDataBean(boolean isSelected, String title) {
        this.isSelected = isSelected;
        this.title = title;
    }
}
