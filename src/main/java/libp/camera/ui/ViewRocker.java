package libp.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The PTZ joystick of the live view. Begun so the live view's layout and binding build; the stream
 * issue gives it its drawing, touch and listener.
 */
public class ViewRocker extends View {

    public ViewRocker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
