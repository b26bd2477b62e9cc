/*
 * Draws a zoom ruler as a custom view. It is a row (landscape) or a column (portrait) of (number -
 * 1) * 10 + 1 ticks. Every tenth tick carries an "x" label, counting down from number at the start
 * to 1 at the end, and a bitmap indicator marks the selected tick index. updatePosition turns
 * touches into a tick index, and onTouchEvent reports it to a ZoomMoveListener as start, change
 * and stop events; setPosition moves the indicator from code. computeLayout derives padding, pixel
 * step and tick lengths from the view size and the text bounds measured in initPaints. It runs
 * from onMeasure or lazily from onDraw, and nothing is drawn while number is 0.
 */
package libp.camera.ui.ruler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;

import libp.camera.ui.R;

public class ViewZoomRuler extends View {

    /**
     * Ticks per labelled unit; with TICK_STEP every fifth tick is medium and every tenth is long
     * and labelled.
     */
    private final static int UNIT_LENGTH = 10;
    private final static int TICK_STEP = 5;

    private final Rect digitBounds = new Rect();
    private final Rect twoDigitBounds = new Rect();
    private final Rect unitBounds = new Rect();

    private final Bitmap indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mip_time_rule_line);

    private Paint linePaint;
    private TextPaint textPaint;
    /**
     * Pixels between neighbouring ticks along the ruler's axis, set by computeLayout.
     */
    private float stepSize;
    private int lineColor;
    private boolean endLine;//是否有两头的线段
    /**
     * startPos and endPos are the pixel coordinates of the first and last tick along the axis;
     * centerPos is the cross-axis coordinate where every tick ends.
     */
    private float startPos, centerPos, endPos;
    private RectF indicatorRect;
    /**
     * Tick indices in 0..(number - 1) * UNIT_LENGTH; prePos keeps the index held before the last
     * change.
     */
    private int curPos, prePos;
    private float shortTickLength, midTickLength, longTickLength;
    private boolean portrait = true;
    private int number;
    private int lineWidth = SizeUtils.dp2px(0.8f);
    private int indicatorWidth = SizeUtils.dp2px(2);

    private ZoomMoveListener listener;

    private boolean indicatorShow = false;

    /**
     * When set, the next setPosition call is ignored and clears this flag.
     */
    private boolean notChangePos = false;

    /**
     * When set, every label except 1 shows twice its value, and the every-other-label filter is
     * skipped.
     */
    private boolean fake;

    public void setFake(boolean fake) {
        this.fake = fake;
    }

    public void setIndicatorShow(boolean indicatorShow) {
        this.indicatorShow = indicatorShow;
        invalidate();
    }

    public void setNotChangPos(boolean notChangePos) {
        this.notChangePos = notChangePos;
    }

    /**
     * Layout values are only recomputed in onMeasure or while indicatorRect is null, so a new
     * count reaches the spacing at the next measure pass.
     */
    public void setNumbers(int number) {
        this.number = number;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public void setPrePos(int prePos) {
        this.prePos = prePos;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (number == 0) {
            return;
        }
        // Covers a draw that happens before any measure with a non-zero number.
        if (indicatorRect == null) {
            computeLayout(getWidth(), getHeight());
        }

        // Example: number = 5 gives maxValue 40, so indices 0..40 draw 41 ticks and labels at 0,
        // 10, 20, 30 and 40.
        int maxValue = (number - 1) * UNIT_LENGTH;
        int numberSize = number;
        for (int index = 0; index <= maxValue; index++) {
            float pos = startPos + index * stepSize;
            if (0 == index % TICK_STEP) {
                float tickLength = 0 == index % UNIT_LENGTH ? longTickLength : midTickLength;
                if (portrait) {
                    // Portrait ticks grow leftward from centerPos, with pos on the y axis;
                    // landscape ticks grow upward with pos on the x axis.
                    canvas.drawRect(centerPos - tickLength, pos, centerPos, pos + lineWidth, linePaint);
                } else {
                    canvas.drawRect(pos, centerPos - tickLength, pos + lineWidth, centerPos, linePaint);
                }
            } else {
                if (portrait) {
                    canvas.drawRect(centerPos - shortTickLength, pos, centerPos, pos + lineWidth, linePaint);
                } else {
                    canvas.drawRect(pos, centerPos - shortTickLength, pos + lineWidth, centerPos, linePaint);
                }
                continue;
            }
            if (0 == index % UNIT_LENGTH) {
                // Labels count down. With number = 5, index 0 shows 5 and index 40 shows 1.
                numberSize = number - index / 10;
                // With fake and number = 5, index 0 shows 10 while index 40 still shows 1.
                if (fake && numberSize - 1 > 0) {
                    numberSize = 2 * numberSize;
                }
                // Values 9 and up are measured with the two-digit sample from initPaints.
                int textHeight = (numberSize >= 9 ? twoDigitBounds : digitBounds).height();
                int textWidth = (numberSize >= 9 ? twoDigitBounds : digitBounds).width();
                // Portrait labels sit right of centerPos and are centred on the tick; landscape
                // labels sit below centerPos, centred on the tick's x.
                float digitDrawX = (portrait ? (centerPos + textHeight) :
                        (pos - textWidth * 1.0f / 2)) + (portrait ? SizeUtils.dp2px(3) : lineWidth);
                float digitDrawY = (portrait ? pos + textWidth * 1.0f / 2 : (centerPos + textHeight))
                        + (portrait ? lineWidth : SizeUtils.dp2px(3));
                textPaint.setTextSize(SizeUtils.sp2px(12f));
                // The canvas is rotated -90° around the text origin so portrait labels run along
                // the column, and it is rotated back right after so the next tick is drawn
                // upright.
                if (portrait)
                    canvas.rotate(-90.0f, digitDrawX, digitDrawY);
                // with many zoom levels only every second label is drawn
                if (fake || number <= 10 || numberSize == 1 || numberSize % 2 == 0) {
                    canvas.drawText(String.valueOf(numberSize), digitDrawX, digitDrawY, textPaint);
                }
                if (portrait)
                    canvas.rotate(90.0f, digitDrawX, digitDrawY);
                // The "x" suffix is drawn smaller, next to the digits, with the same rotation
                // pattern.
                textPaint.setTextSize(SizeUtils.sp2px(8f));
                float xPos = portrait ? digitDrawX : digitDrawX - unitBounds.width();
                float yPox = portrait ? digitDrawY + unitBounds.width() - 1.0f : digitDrawY;
                if (portrait)
                    canvas.rotate(-90, xPos, yPox);
                if (fake || number <= 10 || numberSize == 1 || numberSize % 2 == 0) {
                    canvas.drawText("x", xPos, yPox, textPaint);
                }
                if (portrait)
                    canvas.rotate(90, xPos, yPox);
            }
        }
        // The indicator is placed from curPos on every draw, so setPosition only needs to
        // invalidate.
        float indicatorPos = startPos + curPos * stepSize;
        if (portrait) {
            if (endLine) {
                // Portrait end lines are horizontal bars along the top and bottom edges; landscape
                // draws vertical bars at the left and right edges.
                canvas.drawRect(lineWidth, 0, getWidth() - lineWidth, lineWidth, linePaint);
                canvas.drawRect(lineWidth, getHeight() - lineWidth, getWidth() - lineWidth, getHeight(), linePaint);
            }
            indicatorRect.top = indicatorPos - lineWidth;
            indicatorRect.bottom = indicatorPos + lineWidth;
        } else {
            if (endLine) {
                canvas.drawRect(0, lineWidth, lineWidth, getHeight() - lineWidth, linePaint);
                canvas.drawRect(getWidth() - lineWidth, lineWidth, getWidth(), getHeight() - lineWidth, linePaint);
            }
            indicatorRect.left = indicatorPos - lineWidth;
            indicatorRect.right = indicatorPos + lineWidth;
        }
        // The bitmap is stretched into indicatorRect, which is 2 * lineWidth thick around the
        // tick.
        if (indicatorShow)
            canvas.drawBitmap(indicatorBitmap, null, indicatorRect, linePaint);

    }

    /**
     * Padding at each end leaves room for the labels, and the rest of the length is split into
     * shiftLength equal steps.
     */
    private void computeLayout(int w, int h) {
        int shiftLength = (number - 1) * UNIT_LENGTH;
        if (portrait) {
            // The integer halving happens before scaling. A two-digit height of 24 gives 12 * 2.5
            // = 30 px of start padding.
            int paddingStartHeight = (int) (2.5 * (twoDigitBounds.height() / 2));
            int paddingEndHeight = (int) (1.8 * (digitBounds.height() / 2 + unitBounds.height()));
            // Example: h = 500, paddings 30 and 40, number = 5 gives 430 / 40 = 10.75 px per tick.
            stepSize = 1.0f * (h - paddingStartHeight - paddingEndHeight) / shiftLength;
            endPos = h - paddingEndHeight;
            startPos = paddingStartHeight;
            // The initial rect uses indicatorWidth; later updates re-centre it with 2 * lineWidth
            // thickness.
            indicatorRect = new RectF(0, startPos, w, startPos + indicatorWidth);

            longTickLength = w * 1.0f / 3;
            centerPos = w * 1.0f / 2;
        } else {
            int paddingStartWidth = 3 * (twoDigitBounds.height() / 2);
            int paddingEndWidth = (int) (1.2 * (digitBounds.height() / 2 + unitBounds.height()));
            stepSize = 1.0f * (w - paddingStartWidth - paddingEndWidth) / shiftLength;
            endPos = w - paddingEndWidth;
            startPos = paddingStartWidth;
            indicatorRect = new RectF(startPos, 0, startPos + indicatorWidth, h);

            longTickLength = h * 1.0f / 3;
            centerPos = h * 1.0f / 2;
        }
        shortTickLength = longTickLength / 2;
        // Dividing first keeps float precision. A long tick of 30 gives medium 30 / 7 * 5 ≈ 21.43
        // and short 15.
        midTickLength = longTickLength / 7 * 5;

    }

    /**
     * Maps a touch coordinate to the nearest tick at or after it and moves the indicator only when
     * the index changes.
     */
    private void updatePosition(float pos) {
        if (pos < startPos) {
            pos = startPos;
        }
        if (pos > endPos) {
            pos = endPos;
        }
        // ceil rounds forward. With startPos 30, stepSize 10 and pos 55, the index is ceil(2.5) =
        // 3.
        int position = (int) Math.ceil((pos - startPos) / stepSize);
        int maxPosition = (number - 1) * UNIT_LENGTH;
        if (position > maxPosition) {
            position = maxPosition;
        } else if (position < 0) {
            position = 0;
        }
        // prePos is only overwritten on a real change, so repeated moves over one tick keep the
        // earlier index.
        if (curPos != position) {
            float updatePos = startPos + position * stepSize;
            prePos = curPos;
            curPos = position;


            if (indicatorRect == null) {
                computeLayout(getWidth(), getHeight());
            }
            if (portrait) {
                indicatorRect.top = updatePos - lineWidth;
                indicatorRect.bottom = updatePos + lineWidth;
            } else {
                indicatorRect.left = updatePos - lineWidth;
                indicatorRect.right = updatePos + lineWidth;
            }


            invalidate();

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without ticks there is no layout to compute, and onDraw returns early too.
        if (number == 0) {
            return;
        }
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the measure-spec sizes, which may differ from the final view size.
        computeLayout(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener can veto touch handling entirely, before the enabled check.
        if (listener != null && listener.shouldIntercept()) {
            return false;
        }
        if (!this.isEnabled()) {
            return false;
        }
        float pos = portrait ? event.getY() : event.getX();
        // Other actions, such as extra pointer events, fall through and return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The indicator becomes visible on the first touch, even if it was hidden with
                // setIndicatorShow.
                indicatorShow = true;
                updatePosition(pos);
                if (listener != null) {
                    listener.onStart(curPos);
                }
                return true;
            // onPositionChange fires on every move event, even when the index did not change.
            case MotionEvent.ACTION_MOVE:
                updatePosition(pos);
                if (listener != null) {
                    listener.onPositionChange(curPos);
                }
                return true;
            // Cancel is reported as a stop so listeners always see an end to a gesture.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStop(curPos);
                }
                return true;
        }
        return false;
    }

    public ViewZoomRuler(Context context) {
        this(context, null);
    }

    public ViewZoomRuler(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewZoomRuler(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read before initPaints because the paints take lineColor. The
        // defaults are opaque white lines and end lines shown.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewRunTimeRuler);
        lineColor = a.getColor(R.styleable.ViewRunTimeRuler_ruler_line_color, 0xFFFFFFFF);
        endLine = a.getBoolean(R.styleable.ViewRunTimeRuler_ruler_end_line, true);
        a.recycle();
        initPaints();
    }

    public void setZoomMoveListener(ZoomMoveListener listener) {
        this.listener = listener;
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(lineColor);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(SizeUtils.sp2px(12f));
        textPaint.setColor(lineColor);
        // Bounds are measured at 12sp, the size onDraw uses for digits, so label offsets match the
        // drawn text.
        textPaint.getTextBounds("4", 0, 1, digitBounds);
        textPaint.getTextBounds("40", 0, 2, twoDigitBounds);
        // The paint ends at 8sp; onDraw sets 12sp again before each label.
        textPaint.setTextSize(SizeUtils.sp2px(8f));
        textPaint.getTextBounds("x", 0, 1, unitBounds);
    }

    public boolean isNotChangePos() {
        return notChangePos;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPosition(int pos, boolean fromUser) {
        // Consumes the one-shot skip flag without moving the indicator.
        if (notChangePos) {
            notChangePos = false;
            return;
        }
        // Out-of-range indices are silently ignored, leaving curPos and prePos unchanged.
        if (pos < 0) {
            return;
        } else if (pos > (number - 1) * UNIT_LENGTH) {
            return;
        }
        // Unlike updatePosition, this records prePos even when pos equals curPos.
        indicatorShow = true;
        prePos = curPos;
        curPos = pos;
        invalidate();

        // Only user-originated changes are echoed to the listener.
        if (listener != null && fromUser) {
            listener.onPositionChange(pos);
        }
    }

    public int getCurPos() {
        return curPos;
    }

    public int getNumber() {
        return number;
    }

    public int getPrePos() {
        return prePos;
    }

    /**
     * Receives tick indices, not zoom values; shouldIntercept is checked before every touch event.
     */
    public interface ZoomMoveListener {
        boolean shouldIntercept();

        void onStart(int position);

        void onPositionChange(int position);

        void onStop(int position);
    }
}
