package com.dsi.v2.ui.reports;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.util.ChartColors;

/**
 * Half-circle gauge of the productivity widget: a grey track over 180 degrees, an arc filled up to
 * the percent (0 to 100) and a tick at the target percent. The percent text is drawn by the
 * widget on top of this view.
 */
public class Gauge extends View {

    public static final float MAX_PERCENT = 100f;

    public float percent;
    public float target;

    public Paint trackPaint;
    public Paint valuePaint;
    public Paint targetPaint;
    public RectF arcBounds = new RectF();

    public Gauge(Context context, float percent, float target) {
        super(context);
        this.percent = percent;
        this.target = target;

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.LTGRAY);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setStyle(Paint.Style.STROKE);
        // Below target the arc takes the warning colour, at or above it the accent colour.
        valuePaint.setColor(percent < target ? Color.rgb(192, 0, 0) : ChartColors.accentColor[0]);

        targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        targetPaint.setStyle(Paint.Style.STROKE);
        targetPaint.setColor(Color.BLACK);
    }

    public float getPercent() {
        return percent;
    }

    public float getTarget() {
        return target;
    }

    /**
     * Sweep in degrees for a percent, clamped to the half circle.
     */
    public static float sweepFor(float percent) {
        float clamped = Math.max(0f, Math.min(MAX_PERCENT, percent));
        return 180f * clamped / MAX_PERCENT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float stroke = Math.max(4f, Math.min(width, height * 2) / 8f);
        float radius = Math.min(width / 2f, height) - stroke;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height - stroke / 2f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        trackPaint.setStrokeWidth(stroke);
        valuePaint.setStrokeWidth(stroke);
        targetPaint.setStrokeWidth(stroke / 4f);

        canvas.drawArc(arcBounds, 180f, 180f, false, trackPaint);
        canvas.drawArc(arcBounds, 180f, sweepFor(percent), false, valuePaint);

        double angle = Math.toRadians(180f + sweepFor(target));
        float inner = radius - stroke;
        float outer = radius + stroke;
        canvas.drawLine(cx + (float) (Math.cos(angle) * inner), cy + (float) (Math.sin(angle) * inner),
                cx + (float) (Math.cos(angle) * outer), cy + (float) (Math.sin(angle) * outer), targetPaint);
    }
}
