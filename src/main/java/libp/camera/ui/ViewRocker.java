/*
 * onTouchEvent stores the knob position and the current direction sector, then invalidates; onDraw
 * draws the ring and the knob from that stored position.
 */
package libp.camera.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A joystick: a ring with a knob that follows the finger; the listener hears the start, each change
 * of direction with its angle (degrees, 0 = right, counter-clockwise), and the release.
 */
public class ViewRocker extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRockerListener onRockerListener;
    private Direction direction;
    /**
     * -1 means no touch, and the knob is drawn at the centre; real positions never go negative,
     * because the knob stays inside the ring, whose radius is at most half the width or height.
     */
    private float knobX = -1;
    private float knobY = -1;

    public ViewRocker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRockerListener(OnRockerListener onRockerListener) {
        this.onRockerListener = onRockerListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        paint.setColor(0x66FFFFFF);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(knobX < 0 ? cx : knobX, knobY < 0 ? cy : knobY, r / 3, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        switch (event.getAction()) {
            // No break: a press falls through to the move code, so the knob jumps to the finger at
            // once, and clearing direction means the first sector is always reported.
            case MotionEvent.ACTION_DOWN:
                direction = null;
                if (onRockerListener != null) onRockerListener.onStart();
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - cx, dy = event.getY() - cy;
                double distance = Math.hypot(dx, dy);
                // Outside the ring, the offset is scaled back onto its edge: with r 100 and a
                // touch 200 away, k is 0.5.
                float k = distance > r ? (float) (r / distance) : 1f;
                knobX = cx + dx * k;
                knobY = cy + dy * k;
                if (distance > r / 3) {
                    // Screen y grows downward, so dy is negated; adding 360 maps atan2's range
                    // into 0 to 360, e.g. a touch straight above the centre gives 90, which is UP.
                    double angle = (Math.toDegrees(Math.atan2(-dy, dx)) + 360) % 360;
                    Direction d = angle < 45 || angle >= 315 ? Direction.DIRECTION_RIGHT
                            : angle < 135 ? Direction.DIRECTION_UP
                            : angle < 225 ? Direction.DIRECTION_LEFT : Direction.DIRECTION_DOWN;
                    // Only a change of sector is reported; moves within one sector, whatever their
                    // angle, are not.
                    if (d != direction && onRockerListener != null) onRockerListener.onDirection(d, angle);
                    direction = d;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                knobX = knobY = -1;
                direction = null;
                if (onRockerListener != null) onRockerListener.onFinish();
                break;
        }
        invalidate();
        return true;
    }

    public enum Direction {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN
    }

    public interface OnRockerListener {
        void onStart();

        void onDirection(Direction direction, double angle);

        void onFinish();
    }
}
