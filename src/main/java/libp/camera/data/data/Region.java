package libp.camera.data.data;

/** The cloud region of an account: its server domain. */
public class Region {
    public String serverDomain;
}
