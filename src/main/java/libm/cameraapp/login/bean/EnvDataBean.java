/*
 * Holds one environment row for the picker: its URL and whether it is selected.
 */
package libm.cameraapp.login.bean;

public class EnvDataBean {
    public String  url;
    public boolean selected;

    public EnvDataBean(boolean selected, String url) {
        this.url = url;
        this.selected = selected;
    }
}
