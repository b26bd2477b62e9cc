package libp.camera.ui.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The playback time ruler: one day (86400 s) across its width, the recorded parts lit in their
 * colours and a line at the chosen second; a drag chooses another second and tells the listener.
 */
public class ViewRunTimeRuler extends View {
    private static final int DAY = 24 * 60 * 60;
    private final ArrayList<DataTimeLight> timePartList = new ArrayList<>();
    private final Paint paint = new Paint();
    private int timeIndex;
    private boolean moving;
    private OnChangedListener listener;

    public interface OnChangedListener {
        void onChanged(int timeIndex);
    }

    public ViewRunTimeRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrayList<DataTimeLight> getTimePartList() {
        return timePartList;
    }

    public int getTimeIndex() {
        return timeIndex;
    }

    /** Moves the line to a second of the day, unless a drag is under way. */
    public void setTimeIndex(int timeIndex) {
        if (moving) return;
        this.timeIndex = Math.max(0, Math.min(DAY, timeIndex));
        invalidate();
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float perSecond = getWidth() * 1f / DAY;
        for (DataTimeLight part : timePartList) {
            paint.setColor(part.color == null ? Color.GRAY : Color.parseColor(part.color));
            canvas.drawRect(part.start * perSecond, 0, Math.max(part.end * perSecond, part.start * perSecond + 1), getHeight(), paint);
        }
        paint.setColor(Color.WHITE);
        canvas.drawRect(timeIndex * perSecond - 1, 0, timeIndex * perSecond + 1, getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) return false;
        moving = event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE;
        timeIndex = (int) Math.max(0, Math.min(DAY, event.getX() * DAY / getWidth()));
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) listener.onChanged(timeIndex);
        return true;
    }
}
