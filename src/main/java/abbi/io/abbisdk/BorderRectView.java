/*
 * Draws a stroked rectangle outline inside a view that fills its parent. The rectangle and colour
 * are set from outside, and each setter invalidates the view so that draw runs again. While rect
 * is null, draw paints nothing beyond the base view.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class BorderRectView extends View {

    public Paint paint;
    @Nullable
    public RectF rect;

    public BorderRectView(Context context, int strokeWidth) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        // STROKE style paints only the rectangle's edges, at the given width in pixels, and leaves
        // its interior unpainted.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The outline is drawn after super.draw so it sits on top of whatever the base view
        // paints. The rectangle is in this view's own coordinates.
        if (rect != null)
            canvas.drawRect(rect, paint);
    }

    public int getColor() {
        return paint.getColor();
    }

    @Nullable
    public RectF getRect() {
        return rect;
    }

    public void setBorderColor(int color) {
        paint.setColor(color);
        this.invalidate();
    }
    public void setRect(RectF rect) {
        this.rect = rect;
        this.invalidate();
    }
}
