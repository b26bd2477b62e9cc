package libp.camera.http;

/** Cloud reply codes read by name. */
public class HttpCode {
    /** The device is not bound. */
    public static final int ERR_4022 = -4022;
}
