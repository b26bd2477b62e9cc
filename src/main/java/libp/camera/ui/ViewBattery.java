/*
 * Draws a battery icon: a stroked body with a small cap on its right, and either a fill bar sized
 * by power or, in the full status, a centered bitmap. onMeasure rebuilds the geometry from the
 * measure specs. Callers set power and status, then call refreshView to redraw. The fill turns red
 * at or below the low-power threshold, and a charging bitmap is drawn over the bar when the status
 * equals statusCharging.
 */
package libp.camera.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;

public class ViewBattery extends View {
    /**
     * Status codes compared with batteryStatus in onDraw; they are public and mutable, so changing
     * them changes which branch is drawn.
     */
    public static int statusFull = 5;
    public static int statusCharging = 3;
    /**
     * Starts at 1, which matches neither status code, so the plain level bar is drawn.
     */
    public int batteryStatus = 1;

    private float strokeWidth;//画笔宽度
    private float padding;    //画笔宽度和绘制区域的间隙
    private float innerHeight; //画笔内部高度
    private float innerWidth;  //画笔内部的宽度
    private float bodyHeight;
    private float bodyWidth;
    private float capWidth;
    private float capHeight;

    /**
     * Fraction of the inner width to fill; setPower keeps it within 0 to 1.
     */
    private float power = 0.1f;

    private RectF capRect;
    private RectF bodyRect;
    private RectF levelRect;

    private Paint strokePaint;
    private Paint fillPaint;
    private int color;

    private int iconRes = R.mipmap.mip_power_usb;

    private float lowPowerThreshold = 0.2f;

    public ViewBattery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewBattery(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only the power_color attribute is read; stroke width and padding are fixed pixel values,
        // not dp.
        TypedArray _ta = context.obtainStyledAttributes(attrs, R.styleable.PowerView);
        color = _ta.getColor(R.styleable.PowerView_power_color, Color.WHITE);
        _ta.recycle();

        strokeWidth = 2;
        padding = 2;
        bodyHeight = SizeUtils.dp2px(10);
        bodyWidth = SizeUtils.dp2px(20);
        computeSizes();
        initPaints();
    }

    /**
     * Derives cap and inner sizes from the body: a 40 by 20 px body gives a 2 by 10 cap and, with
     * a 2 px stroke, a 36 by 18 inner area.
     */
    private void computeSizes() {
        capHeight = bodyHeight / 2;
        capWidth = bodyWidth / 20;
        innerHeight = bodyHeight - strokeWidth;
        innerWidth = bodyWidth - strokeWidth * 2;
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setAntiAlias(true);
        bodyRect = new RectF(padding, padding, padding + bodyWidth, bodyHeight);
        // The cap's vertical center, (bodyHeight + padding) / 2, matches the body's, and its left
        // edge meets the body's right edge.
        capRect = new RectF(padding + bodyWidth, (bodyHeight - capHeight + padding) / 2, padding + bodyWidth + capWidth, (bodyHeight + capHeight + padding) / 2);
    }

    public void refreshView() {
        // postInvalidate lets this be called from a non-UI thread; the setters do not redraw on
        // their own.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (batteryStatus == statusFull) {
            fillPaint.setColor(color);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconRes);
            // The full icon is scaled by 1.1 and centered in the view; a null source rect draws
            // the whole bitmap.
            int width = (int) (bitmap.getWidth() * 1.1);
            int height = (int) (bitmap.getHeight() * 1.1);
            int leftWidth = (getWidth() - width) / 2;
            int topHeight = (getHeight() - height) / 2;
            Rect rectSrc = null;
            Rect rectDst = new Rect(leftWidth, topHeight, leftWidth + width, topHeight + height);
            canvas.drawBitmap(bitmap, rectSrc, rectDst, fillPaint);
        } else {
            if (power > lowPowerThreshold) {
                fillPaint.setColor(color);
            } else {
                fillPaint.setColor(Color.RED);
            }

            // The bar starts inside the stroke and padding; with the sizes above and power 0.5 its
            // right edge is 2 + 2 + 36 * 0.5 = 22.
            levelRect = new RectF(strokeWidth + padding, strokeWidth + padding, strokeWidth + padding + innerWidth * power, innerHeight);

            canvas.drawRect(levelRect, fillPaint);

            if (batteryStatus == statusCharging) {
                fillPaint.setColor(color);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.mip_power_charging);
                int width = (int) (bitmap.getWidth() * 1.5);
                int height = (int) (bitmap.getHeight() * 1.1);
                int leftWidth = (getWidth() - width) / 2;
                int topHeight = (getHeight() - height) / 2;
                Rect rectSrc = null;
                Rect rectDst = new Rect(leftWidth, topHeight, leftWidth + width, topHeight + height);
                canvas.drawBitmap(bitmap, rectSrc, rectDst, fillPaint);
            }
        }

        // Outlines are drawn last so they sit on top of the fill and icons.
        canvas.drawRoundRect(bodyRect, padding, padding, strokePaint);
        canvas.drawRoundRect(capRect, padding, padding, strokePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        if (wMode == MeasureSpec.AT_MOST) {
            bodyWidth = SizeUtils.dp2px(20);
        } else {
            // Uses the capWidth left by the previous computeSizes call, since it is only
            // recomputed below.
            bodyWidth = MeasureSpec.getSize(widthMeasureSpec) - padding * 2 - capWidth;
        }

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        if (hMode == MeasureSpec.AT_MOST) {
            bodyHeight = SizeUtils.dp2px(10);
        } else {
            bodyHeight = MeasureSpec.getSize(heightMeasureSpec) - padding * 2;
        }

        computeSizes();
        initPaints();

        // The reported width adds two cap widths to the body; AT_MOST uses the fixed dp body size
        // instead of the offered size.
        int width = (int) (bodyWidth + capWidth * 2);
        int height = (int) bodyHeight;
        setMeasuredDimension(width, height);
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    /**
     * 设置power 0-1f
     *
     * @param power
     */
    public void setPower(float power) {
        this.power = power;
        // Values outside 0 to 1 are clamped; the view is not invalidated here.
        if (power < 0) {
            this.power = 0;
        }
        if (power > 1) {
            this.power = 1f;
        }
    }
}
