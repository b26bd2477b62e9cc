package libm.cameraapp.main.data;

/**
 * One numbered tip of the offline help.
 */
public class DeviceHelpBean {
    public String numText;
    public String content;

    public DeviceHelpBean(String numText, String content) {
        this.numText = numText;
        this.content = content;
    }
}
