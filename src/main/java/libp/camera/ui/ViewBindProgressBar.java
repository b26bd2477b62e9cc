/*
 * Draws progress in one of three styles chosen by orientation: a rounded horizontal bar with a
 * centered percentage, a ring arc with the percentage, or a filled pie sector. Style attributes
 * are read once in the constructor. onDraw recomputes the center and radius from the current size
 * and passes one shared Paint to the chosen method, which sets the paint's style and color before
 * each use. Percentages and sweeps use integer division, so they truncate and max must be
 * non-zero.
 */
package libp.camera.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class ViewBindProgressBar extends View {
    /**
     * Defaults are in pixels and are replaced by the matching dimension attributes when present.
     */
    private int strokeWidth = 22;

    private int textSize = 20;
    private int percentTextColor = 0xFF009ACD;
    private int bgColor = 0xFFF4F4F4;
    private int progressColor = 0xFF2CAFDD;
    private int sectorColor = 0xAAFFFFFF;
    private int unSweepColor = 0xAA5E5E5E;

    /**
     * 0 draws the horizontal bar, 1 the ring, and any other value the sector.
     */
    private int orientation = 0;
    private int centerY, centerX, radius = 30;
    /**
     * When true the horizontal background is a 1 px outline and the progress fill is drawn without
     * the SRC_IN blend.
     */
    private boolean horizontalStroke;

    private int max = 100;
    private int progress = 0;
    private int roundRadius = 5;

    private final Paint paint;

    public ViewBindProgressBar(Context context) {
        this(context, null);
    }

    public ViewBindProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewBindProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.cbprogressbar);
        percentTextColor = ta.getColor(R.styleable.cbprogressbar_percent_text_color, percentTextColor);
        bgColor = ta.getColor(R.styleable.cbprogressbar_progressBarBgColor, bgColor);
        progressColor = ta.getColor(R.styleable.cbprogressbar_progressColor, progressColor);
        sectorColor = ta.getColor(R.styleable.cbprogressbar_sectorColor, sectorColor);
        unSweepColor = ta.getColor(R.styleable.cbprogressbar_unSweepColor, unSweepColor);

        textSize = (int) ta.getDimension(R.styleable.cbprogressbar_percent_text_size, textSize);
        strokeWidth = (int) ta.getDimension(R.styleable.cbprogressbar_stroke_width, strokeWidth);
        roundRadius = (int) ta.getDimension(R.styleable.cbprogressbar_rect_round, roundRadius);
        orientation = ta.getInteger(R.styleable.cbprogressbar_orientation, 0);
        horizontalStroke = ta.getBoolean(R.styleable.cbprogressbar_isHorizonStroke, false);
        ta.recycle();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public int getMax() {
        return max;
    }

    /**
     * 获取方向 0-水平 1-圆形 2-扇形
     *
     * @return int
     */
    public int getOrientation() {
        return this.orientation;
    }

    /**
     * 获取进度
     *
     * @return int
     */
    public int getPercent() {
        // Truncates toward zero: progress 37 of max 200 gives 18.
        return progress * 100 / max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        // Pulling the radius in by half the stroke keeps the ring's stroke within the view's
        // width.
        radius = getWidth() / 2 - strokeWidth / 2;

        switch (orientation) {
            case 0:
                drawHorizontalBar(canvas, paint);
                break;
            case 1:
                drawCircleBar(canvas, paint);
                break;
            default:
                drawSectorBar(canvas, paint);
        }
    }

    /**
     * 绘制水平条
     *
     * @param canvas
     * @param mPaint
     */
    private void drawHorizontalBar(Canvas canvas, Paint mPaint) {
        mPaint.setColor(bgColor);
        if (!horizontalStroke) {
            mPaint.setStyle(Paint.Style.FILL);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(1);
        }

        // Spans the whole view, since centerX and centerY are half its size.
        RectF oval = new RectF(centerX - getWidth() / 2, centerY - getHeight() / 2, centerX
                + getWidth() / 2, centerY + getHeight() / 2);
        canvas.drawRoundRect(oval, roundRadius, roundRadius, mPaint);

        // progress style
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(progressColor);
        if (!horizontalStroke) {
            // SRC_IN keeps the fill only where the canvas already has coverage, so it follows the
            // rounded background just drawn; clearing the mode afterwards keeps later draws with
            // the shared paint unaffected.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The right edge uses the truncated percent: progress 37, max 200 and width 300 give
            // 18 * 300 / 100 = 54.
            RectF oval1 = new RectF(centerX - getWidth() / 2, centerY - getHeight() / 2, progress
                    * 100 / max * getWidth() / 100, centerY + getHeight() / 2);
            canvas.drawRoundRect(oval1, roundRadius, roundRadius, mPaint);
            mPaint.setXfermode(null);
        } else {
            RectF oval1 = new RectF(centerX - getWidth() / 2, centerY - getHeight() / 2, progress
                    * 100 / max * getWidth() / 100, centerY + getHeight() / 2);
            canvas.drawRoundRect(oval1, roundRadius, roundRadius, mPaint);
        }

        // 获取文本画笔 百分比
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(percentTextColor);
        mPaint.setTextSize(textSize);
        String text = String.format(Locale.ENGLISH, "%d%%", progress * 100 / max);
        Rect bounds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), bounds);
        float textWidth = bounds.width();
        // Capping at the view width keeps the text's start x from going below 0.
        textWidth = textWidth < (getWidth()) ? textWidth : (getWidth());
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Centers the text box vertically: height 100, top -20 and bottom 5 give a baseline of
        // (100 - 5 - 20) / 2 + 20 = 57.5, so the box spans 37.5 to 62.5.
        float baseLineY = (getMeasuredHeight() - bottom + top) / 2.0F - top;
        canvas.drawText(text, centerX - textWidth / 2, baseLineY, mPaint);

    }

    /**
     * 绘制圆形(圆环)条
     *
     * @param canvas
     * @param mPaint
     */
    private void drawCircleBar(Canvas canvas, Paint mPaint) {
        // 绘制环形
        mPaint.setColor(bgColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX, centerY, radius, mPaint);

        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        mPaint.setColor(progressColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        // Starts at 12 o'clock and sweeps clockwise in whole degrees: progress 25 of 100 gives 90.
        canvas.drawArc(oval, -90, progress * 360 / max, false, mPaint); // 根据进度画圆弧

        // 获取文本画笔 百分比
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(percentTextColor);
        mPaint.setTextSize(textSize);
        String text = String.format(Locale.ENGLISH, "%d%%", progress * 100 / max);
        Rect bounds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), bounds);
        float textWidth = bounds.width();
        // Capping at the ring's diameter keeps the text start within the circle's horizontal
        // extent.
        textWidth = textWidth < (radius * 2) ? textWidth : (radius * 2);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        float baseLineY = (getMeasuredHeight() - bottom + top) / 2.0F - top;
        canvas.drawText(text, centerX - textWidth / 2, baseLineY, mPaint);
    }

    /**
     * 绘制扇形条
     *
     * @param canvas
     * @param mPaint
     */
    private void drawSectorBar(Canvas canvas, Paint mPaint) {
        // 绘制环形
        mPaint.setColor(sectorColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        // Draws a 2 px outline, then a disc 2 px smaller in the unswept color, then a wedge from
        // 12 o'clock in the sector color; useCenter true closes the wedge to the center.
        canvas.drawCircle(centerX, centerY, radius, mPaint);

        mPaint.setColor(unSweepColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, radius - 2, mPaint);
        mPaint.setColor(sectorColor);
        RectF oval = new RectF(centerX - radius + 2, centerY - radius + 2, centerX + radius - 2,
                centerY + radius - 2);
        canvas.drawArc(oval, -90, progress * 360 / max, true, mPaint);
    }

    /**
     * 设置最大进度
     *
     * @param max
     */
    public void setMax(final int max) {
        // Does not redraw or re-check the current progress; max is a divisor in every draw style,
        // so it must be non-zero.
        this.max = max;
    }

    /**
     * 设置方向 0-水平 1-圆形 2-扇形
     *
     * @param orientation
     */
    public void setOrientation(final int orientation) {
        // Takes effect on the next draw; this setter does not invalidate.
        this.orientation = orientation;
    }

    /**
     * 设置当前进度
     *
     * @param progress
     */
    public void setProgress(final int progress) {
        // Values above max are ignored and the old progress is kept; negative values are accepted.
        // postInvalidate allows calls from a non-UI thread.
        if (progress <= this.max) {
            this.progress = progress;
            postInvalidate();
        }
    }
}
