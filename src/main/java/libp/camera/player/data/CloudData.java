package libp.camera.player.data;

/**
 * One cloud recording event: start and end (s), a second lens's clip, video and m3u8 addresses,
 * thumbnail, alarm bits and event type, the list cursor it came with.
 */
public class CloudData {
    public long startTime;
    public long endTime;
    public long startTime2;
    public long endTime2;
    public String videoURL;
    public String videoURL2;
    public String m3u8Url;
    public String thumbnail;
    public int alarmType;
    public String eventType;
    public String context;
    public String data;
    public boolean isChecked;
    public boolean isClicked;
}
