package libp.camera.data.data;

/** A plan order; times in seconds, payPrice with its currency sign first. */
public class Order {
    public String payPrice;
    public long tStartTime;
    public long tEndTime;
    public int status;
}
