// Stand-in for the in-app guide SDK's spotlight (abbi.io.abbisdk.SpotlightModel): the SDK can't be
// had here. The hole cut in a step's overlay around its target: the overlay's container, the
// target view, the target's rect, a shape ("circle" or a rectangle) and padding.
package abbi.io.abbisdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;

public class SpotlightModel {
    private final View container;
    private final View targetView;
    private final RectF rect;
    @Nullable
    private String shape;
    private int padding;

    public SpotlightModel(View container, View targetView, RectF rect) {
        this.container = container;
        this.targetView = targetView;
        this.rect = rect;
    }

    public View getContainer() {
        return container;
    }

    public View getTargetView() {
        return targetView;
    }

    public int getWidth() {
        return Math.max(1, container.getWidth());
    }

    public int getHeight() {
        return Math.max(1, container.getHeight());
    }

    public void setShape(@Nullable String shape) {
        this.shape = shape;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void draw(Canvas canvas, Paint paint) {
        RectF hole = new RectF(rect.left - padding, rect.top - padding, rect.right + padding, rect.bottom + padding);
        if ("circle".equals(shape)) {
            float radius = Math.max(hole.width(), hole.height()) / 2f;
            canvas.drawCircle(hole.centerX(), hole.centerY(), radius, paint);
        } else {
            canvas.drawRect(hole, paint);
        }
    }
}
