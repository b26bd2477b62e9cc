/*
 * onDraw fills the triangle with the paint colour (black until setColor) and draws the bitmap, if
 * one is set, near the top-right corner.
 */
package libp.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A right triangle in the top-right corner, in one colour, with a small icon in it.
 */
public class ViewTriangle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;

    public ViewTriangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        path.reset();
        // The corners (0,0), (w,0) and (w,h) cover the half above the diagonal from top-left to
        // bottom-right.
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
        if (bitmap != null) {
            // The icon sits a tenth of the width in from the right and a tenth of the height down:
            // w 100 and a 20-wide bitmap give left 70 and top 10.
            canvas.drawBitmap(bitmap, w - bitmap.getWidth() - w / 10f, h / 10f, null);
        }
    }
}
