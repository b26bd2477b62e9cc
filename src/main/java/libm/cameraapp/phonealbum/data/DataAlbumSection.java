/*
 * A row of a sectioned album list, either a date header or one album item; the constructor fixes
 * which, and isHeader reports it to the list adapter.
 */
package libm.cameraapp.phonealbum.data;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class DataAlbumSection extends JSectionEntity {
    private final boolean isHeader;
    public String date;
    public DataAlbum albumItem;

    public DataAlbumSection(boolean isHeader, String date, DataAlbum albumItem) {
        this.isHeader = isHeader;
        this.date = date;
        this.albumItem = albumItem;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }
}
