package libp.camera.data.data;

import java.io.Serializable;

/** What a shared user may do with a device: 1 allowed, 0 not. */
public class UserAuthConfig implements Serializable {
    public int setting;
    public int ptz;
    public int push;
    public int sd_play;
    public int cloud_play;
    public int talk;
}
