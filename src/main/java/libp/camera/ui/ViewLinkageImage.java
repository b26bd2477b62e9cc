/*
 * Shades an image view everywhere except a movable window and can outline that window. The
 * window's size depends on scale against imageWidth and imageHeight, and its position on moveX and
 * moveY. Drags and panBy move the window within clamped limits, rebuild the four shade rects in
 * updateRects, and report each step to a TouchEventListener as a delta scaled into source-layout
 * units. setSourceInfo resets scale and offsets, while setScale and setScrollX or setScrollY set
 * them directly. A GestureDetector forwards confirmed single taps to the listener.
 */
package libp.camera.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class ViewLinkageImage extends AppCompatImageView {
    /**
     * Callback for pans, confirmed taps and a veto over all touch handling.
     */
    public interface TouchEventListener {

        void onPan(float x, float y);

        void onSingleTapConfirmed(MotionEvent event);

        /**
         * Returning true makes onTouchEvent return false before any other handling.
         */
        boolean shouldBlockTouch();
    }

    //收起阴影布局
    private Rect LEFT = new Rect();
    /**
     * LEFT, RIGHT, TOP and BOTTOM are filled in by updateRects and together shade the view outside
     * the window.
     */
    private Rect RIGHT = new Rect();
    private Rect TOP = new Rect();
    private Rect BOTTOM = new Rect();

    //是否拖动
    private boolean dragging = false;
    //上次触摸的x,y位置
    private float lastTouchX, lastTouchY;
    //当前图片的缩放级别
    private float scale;
    //图片移动的x,y
    private float moveX, moveY;
    //原始图片大小
    private float imageWidth, imageHeight;
    //源布局信息
    private int sourceWidth, sourceHeight;

    //阴影画笔
    private Paint shadowPaint;

    private Paint linePaint;

    private GestureDetector gestureDetector;
    private TouchEventListener touchListener;

    private int lineColor;

    private int curPlayer = 0;

    private boolean linkLineDraw;

    private boolean userDataPersonTrack;

    public ViewLinkageImage(@NonNull Context context) {
        this(context, null);
    }

    public ViewLinkageImage(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewLinkageImage(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray _ta = context.obtainStyledAttributes(attrs, R.styleable.ViewLinkageImage);
        // The shadow color defaults to a semi-transparent black and the lines to white; lines are
        // drawn unless link_line_draw is false.
        int shadowColor = _ta.getColor(R.styleable.ViewLinkageImage_link_shadow_color, Color.parseColor("#B0000000"));
        lineColor = _ta.getColor(R.styleable.ViewLinkageImage_link_line_color, Color.WHITE);
        linkLineDraw = _ta.getBoolean(R.styleable.ViewLinkageImage_link_line_draw, true);
        _ta.recycle();

        // 创建画笔
        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(shadowColor);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(lineColor);

        // The listener is checked for null when a tap arrives, so it may be set after
        // construction.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (touchListener != null) {
                    touchListener.onSingleTapConfirmed(e);
                }
                return true;
            }
        });
    }

    //更新阴影图片区域
    private void updateRects() {
        //计算图片缩放后是否超过宽度.true=超过宽度 false=未超过
        boolean werit = scale > imageWidth ? true : false;
        //计算图片缩放后高度是否超过.true=超过高度 false=未超过
        boolean heit = scale > imageHeight ? true : false;

        //计算布局缩放后宽度与图片宽度(实际显示的图片区域)
        int imgwidth = (int) (werit ? getWidth() * imageWidth / scale : getWidth());
        // The window narrows only when scale exceeds imageWidth: width 400, imageWidth 1 and scale
        // 2 give 200 and xWidth 200. Otherwise it spans the full width, and with moveX 0 both side
        // shades are empty.
        int xWidth = getWidth() - imgwidth;

        //计算布局缩放后高度与图片高度(实际显示的图片区域)
        int imgheight = (int) (heit ? getHeight() * imageHeight / scale : getHeight());
        // TOP and BOTTOM bracket the window and LEFT and RIGHT sit between them; LEFT.right is
        // xWidth / 2 - moveX, so in the example moveX -100 puts it at 200.
        int yHight = getHeight() - imgheight;

        //上方区域
        TOP.set(0, 0, getWidth(), (int) (yHight / 2 - moveY));
        //左侧区域
        LEFT.set(0, TOP.bottom, (int) (xWidth / 2 - moveX), TOP.bottom + imgheight);
        //右侧区域
        RIGHT.set(LEFT.right + imgwidth, TOP.bottom, getWidth(), LEFT.bottom);
        //下方区域
        BOTTOM.set(0, LEFT.bottom, getWidth(), getHeight());

        // invalidate must run on the UI thread, so every caller of updateRects must too.
        invalidate();
    }

    /**
     * 设置源布局信息
     *
     * @param imageWidth   图片宽度
     * @param imageHeight  图片高度
     * @param sourceWidth  源布局宽度
     * @param sourceHeight 源布局高度
     */
    public void setSourceInfo(final float imageWidth, final float imageHeight, final int sourceWidth, final int sourceHeight) {
        // Resets zoom to 1 and offsets to 0, which centers the window once updateRects applies the
        // new sizes.
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;

        this.scale = 1;
        this.moveX = 0;
        this.moveY = 0;

        updateRects();
    }

    public void panBy(float dx, float dy) {
        //计算图片缩放后是否超过宽度.true=超过宽度 false=未超过
        boolean werit = scale > imageWidth ? true : false;
        //计算图片缩放后高度是否超过.true=超过高度 false=未超过
        boolean heit = scale > imageHeight ? true : false;

        //计算布局缩放后宽度与图片宽度(实际显示的图片区域)
        int imgwidth = (int) (werit ? getWidth() * imageWidth / scale : getWidth());
        //计算布局缩放后高度与图片高度(实际显示的图片区域)
        int imgheight = (int) (heit ? getHeight() * imageHeight / scale : getHeight());

        // Since LEFT.right is xWidth / 2 - moveX, subtracting dx moves the window right by dx;
        // clamping to half the spare width keeps it in the view, in the example within -100 to
        // 100.
        moveX -= dx;
        moveY -= dy;


        //计算图片移动后左右极限位置（极限移动的位置）
        double mx = (getWidth() - imgwidth) * 1F / 2F;
        if (moveX > mx) {
            moveX = (float) mx;
        }
        if (moveX < -mx) {
            moveX = (float) -mx;
        }

        //计算图片移动后上下极限位置(极限移动位置)
        double my = (getHeight() - imgheight) * 1F / 2F;
        if (moveY > my) {
            moveY = (float) my;
        }
        if (moveY < -my) {
            moveY = (float) -my;
        }

        // A listener must be set before panBy is called. It receives the unclamped dx scaled to
        // source units: dx 10, sourceWidth 800, view width 400, scale 2 and imageWidth 1 give 10 *
        // 2 * 2 / 1 = 40.
        updateRects();

        //更新关联图层
        touchListener.onPan(
                (dx * (float) (sourceWidth) / (float) getWidth()) * scale / imageWidth,
                (dy * (float) (sourceHeight) / (float) getHeight()) * scale / imageHeight);
    }

    public Rect getBOTTOM() {
        return BOTTOM;
    }

    public Rect getLEFT() {
        return LEFT;
    }


    public float getMoveX() {
        return moveX;
    }

    public float getMoveY() {
        return moveY;
    }

    public Rect getRIGHT() {
        return RIGHT;
    }

    public float getScale() {
        return scale;
    }

    public Rect getTOP() {
        return TOP;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制上方阴影
        canvas.drawRect(TOP, shadowPaint);
        // 绘制左侧阴影
        canvas.drawRect(LEFT, shadowPaint);
        // 绘制右侧阴影
        canvas.drawRect(RIGHT, shadowPaint);
        // 绘制下方阴影
        canvas.drawRect(BOTTOM, shadowPaint);

        if (linkLineDraw) {
            // Each 2 px line lies in the shade just outside a window edge, so the window's own
            // pixels are not covered.
            canvas.drawRect(LEFT.right - 2, TOP.bottom, LEFT.right, BOTTOM.top, linePaint);

            canvas.drawRect(LEFT.right - 2, TOP.bottom - 2, RIGHT.left + 2, TOP.bottom, linePaint);
            canvas.drawRect(RIGHT.left, TOP.bottom, RIGHT.left + 2, BOTTOM.top, linePaint);

            canvas.drawRect(LEFT.right - 2, BOTTOM.top, RIGHT.left + 2, BOTTOM.top + 2, linePaint);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checks run in order: listener veto, disabled state, then the gesture detector; only
        // after these does the drag logic see the event.
        if (touchListener != null && touchListener.shouldBlockTouch()) {
            return false;
        }

        if (!isEnabled()) {
            return false;
        }

        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //判断该触摸区域是否在阴影区域 false=未在 true=在阴影区域内
                int x = (int) event.getX();
                int y = (int) event.getY();
                // A press that starts in a shade is consumed but starts no drag.
                if (LEFT.contains(x, y) || RIGHT.contains(x, y) || TOP.contains(x, y) || BOTTOM.contains(x, y)) {
                    break;
                }

                //判断该触摸区域是否满足图片拖动条件，false 不满足,true 满足

                if (scale > imageWidth || scale > imageHeight) {
                    // Dragging starts only when scale exceeds imageWidth or imageHeight, that is,
                    // when the window is smaller than the view on some axis.
                    dragging = true;
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    //计算图片缩放后是否超过宽度.true=超过宽度 false=未超过
                    boolean werit = scale > imageWidth ? true : false;
                    //计算手指X移动距离
                    float accMovingX = event.getX() - lastTouchX;
                    // Same sign and clamp as panBy, so the window follows the finger; lastTouchX
                    // is reset on each move so each delta covers one step.
                    moveX -= accMovingX;
                    lastTouchX = event.getX();

                    //计算布局缩放后宽度与图片宽度(实际显示的图片区域)
                    int imgwidth = (int) (werit ? getWidth() * imageWidth / scale : getWidth());
                    //计算图片移动后左右极限位置
                    double mx = (getWidth() - imgwidth) * 1F / 2F;
                    if (moveX > mx) {
                        moveX = (float) mx;
                    }

                    if (moveX < -mx) {
                        moveX = (float) -mx;
                    }

                    //计算图片缩放后高度是否超过.true=超过高度 false=未超过
                    boolean heit = scale > imageHeight ? true : false;
                    float accMovingY = event.getY() - lastTouchY;
                    moveY -= accMovingY;
                    lastTouchY = event.getY();
                    //计算布局缩放后高度与图片高度(实际显示的图片区域)
                    int imgheight = (int) (heit ? getHeight() * imageHeight / scale : getHeight());
                    //计算图片移动后上下极限位置
                    double my = (getHeight() - imgheight) * 1F / 2F;
                    if (moveY > my) {
                        moveY = (float) my;
                    }
                    if (moveY < -my) {
                        moveY = (float) -my;
                    }

                    // The finger delta from before clamping is reported, scaled as in panBy, so it
                    // is non-zero even when the window is held at a limit.
                    if (touchListener != null) {
                        //更新关联图层
                        touchListener.onPan(
                                (accMovingX * (float) (sourceWidth) / (float) getWidth()) * scale / imageWidth,
                                (accMovingY * (float) (sourceHeight) / (float) getHeight()) * scale / imageHeight);
                    }
                    updateRects();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release or cancel ends the drag and clears the last touch point.
                dragging = false;
                lastTouchX = 0;
                lastTouchY = 0;
                break;
            default:
                return false;
        }
        return true;
    }

    public void setScrollX(float scrollX) {
        // Turns scrollX into the offset as scrollX * imageWidth / scale and applies it as given.
        moveX = scrollX * imageWidth / scale;
        updateRects();
    }

    public void setScrollY(float scrollY) {
        moveY = scrollY * imageHeight / scale;
        updateRects();
    }

    public void setCurPlayer(int player) {
        this.curPlayer = player;
    }

    /**
     * Updates the paint but does not invalidate, so the color shows on the next draw.
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
    }

    public void setLinkLineDraw(boolean linkLineDraw) {
        this.linkLineDraw = linkLineDraw;
    }

    /**
     * Resizes the window through updateRects; moveX and moveY are kept as they are and not clamped
     * to the new limits.
     */
    public void setScale(float scale) {
        this.scale = scale;
        updateRects();
    }

    public void setTouchEventListener(TouchEventListener l) {
        touchListener = l;
    }

    public void setUserDataPresonTrack(boolean userDataPersonTrack) {
        this.userDataPersonTrack = userDataPersonTrack;
    }
}
