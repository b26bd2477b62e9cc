package libp.camera.data.data;

import java.io.Serializable;

/** A device in the account's list, with the account's role and the live state. */
public class UserDevice implements Serializable {
    public Device device;
    public User user;
    /** 0 host, otherwise shared. */
    public int role;
    public UserAuthConfig authConfig;
    public String remark;
    public long uid;
    public int sort;
    public int cameraNum;
    public int online;
    public int batteryStatus;
    public float batteryPercent;
    public String mccInfo;
    public long sdState;
    public boolean isUpdate;

    public boolean isHost() {
        return role == 0;
    }
}
