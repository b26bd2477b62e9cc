/*
 * Holds one album entry's cover and duration strings and its checked flag.
 */
package libm.cameraapp.phonealbum.data;

public class DataAlbum {
    public String cover;
    public String duration;
    public boolean isCheck;
}
