package libp.camera.ui.ruler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The playback time ruler. Begun so the live view's layout and binding build; the playback issue
 * gives it its drawing, scrolling and listener.
 */
public class ViewRunTimeRuler extends View {

    public ViewRunTimeRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
