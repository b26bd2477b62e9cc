package libp.camera.data.data;

import java.io.Serializable;
import java.util.List;

/** A device event (alarm) of the event list; times in seconds. */
public class DeviceEvent implements Serializable {
    public long uid;
    public long did;
    public long createDate;
    public int messType;
    public int recordType;
    public int recordLength;
    public String imgUrl;
    /** Play addresses, fetched when the event is viewed. */
    public List<String> m3u8UrlList;
}
