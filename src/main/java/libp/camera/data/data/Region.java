package libp.camera.data.data;

/** The server an account lives on, as GET v1/user/userRegion answers it. */
public class Region {
    public String serverDomain;
}
