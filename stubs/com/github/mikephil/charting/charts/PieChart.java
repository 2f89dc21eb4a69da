// Stand-in for com.github.mikephil.charting.charts.PieChart (MPAndroidChart): the library isn't served here,
// so this plain stand-in is compiled into the app instead.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/**
 * A pie (donut) chart: one slice per entry, sized by its share of the total, in the data set's
 * colours, with a hole in the middle.
 */
public class PieChart extends Chart<PieData> {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawEntryLabels = true;
    private boolean rotationEnabled = true;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;

    public PieChart(Context context) {
        super(context);
        holePaint.setColor(Color.WHITE);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        holePaint.setColor(Color.WHITE);
    }

    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return drawEntryLabels;
    }

    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    /** Radius of the hole, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        this.holeRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return holeRadiusPercent;
    }

    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadiusPercent = percent;
    }

    public float getTransparentCircleRadius() {
        return transparentCircleRadiusPercent;
    }

    private RectF pieBounds() {
        float top = mExtraTopOffset;
        float size = Math.min(getWidth(), getHeight() - top);
        float left = (getWidth() - size) / 2f;
        return new RectF(left, top, left + size, top + size);
    }

    @Override
    protected void drawData(Canvas canvas) {
        IPieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum();
        if (total == 0) {
            return;
        }
        RectF bounds = pieBounds();
        float start = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = 360f * e.getValue() / total * mPhaseY;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(bounds, start, sweep, true, slicePaint);
            if (drawEntryLabels && e.getLabel() != null) {
                double mid = Math.toRadians(start + sweep / 2);
                float r = bounds.width() / 2f * 0.75f;
                canvas.drawText(e.getLabel(), (float) (bounds.centerX() + r * Math.cos(mid)),
                        (float) (bounds.centerY() + r * Math.sin(mid)), mTextPaint);
            }
            start += sweep;
        }
        float hole = bounds.width() / 2f * holeRadiusPercent / 100f;
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), hole, holePaint);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        IPieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum();
        RectF bounds = pieBounds();
        double dx = x - bounds.centerX();
        double dy = y - bounds.centerY();
        double distance = Math.hypot(dx, dy);
        float radius = bounds.width() / 2f;
        if (total == 0 || distance > radius || distance < radius * holeRadiusPercent / 100f) {
            return null;
        }
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) - 270 + 720) % 360;
        float start = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = 360f * e.getValue() / total;
            if (angle >= start && angle < start + sweep) {
                return new Highlight(e.getX(), e.getY(), 0);
            }
            start += sweep;
        }
        return null;
    }
}
