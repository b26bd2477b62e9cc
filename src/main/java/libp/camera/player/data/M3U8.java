package libp.camera.player.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A playlist: where its segments live and the segments in order.
 */
public class M3U8 {
    public String baseUrl;
    public String appendUrl;
    public List<Ts> tsList = new ArrayList<>();

    public void addTs(Ts ts) {
        tsList.add(ts);
    }

    public static class Ts {
        public String file;

        public Ts(String file) {
            this.file = file;
        }
    }
}
