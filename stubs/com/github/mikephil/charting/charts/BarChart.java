// Stand-in for com.github.mikephil.charting.charts.BarChart (MPAndroidChart): the library isn't served here,
// so this plain stand-in is compiled into the app instead.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * A bar chart: one bar per entry at its x position, scaled between the left axis minimum (or the
 * lowest value) and the highest value, with the x axis labels under the bars.
 */
public class BarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawGridBackground = true;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean doubleTapToZoomEnabled = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return drawValueAboveBar;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    private float minValue() {
        float min = Math.min(0, mData.getYMin());
        return axisLeft.isAxisMinCustom() ? Math.min(axisLeft.getAxisMinimum(), min) : min;
    }

    private float maxValue() {
        return Math.max(mData.getYMax(), minValue() + 1);
    }

    private float[] xRange() {
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                minX = Math.min(minX, set.getEntryForIndex(i).getX());
                maxX = Math.max(maxX, set.getEntryForIndex(i).getX());
            }
        }
        return new float[]{minX - 0.5f, maxX + 0.5f};
    }

    private float labelHeight() {
        return mTextPaint.getTextSize() * 1.5f;
    }

    private float toPixelX(float x, float[] range) {
        return (x - range[0]) / (range[1] - range[0]) * getWidth();
    }

    private float toPixelY(float y) {
        float top = mExtraTopOffset;
        float bottom = getHeight() - labelHeight();
        return bottom - (y - minValue()) / (maxValue() - minValue()) * (bottom - top);
    }

    @Override
    protected void drawData(Canvas canvas) {
        float[] range = xRange();
        if (drawGridBackground) {
            canvas.drawColor(Color.rgb(240, 240, 240));
        }
        float slot = getWidth() / (range[1] - range[0]);
        float half = slot * mData.getBarWidth() / 2f;
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cx = toPixelX(e.getX(), range);
                float zero = toPixelY(0);
                float top = toPixelY(e.getY() * mPhaseY);
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(cx - half, Math.min(zero, top), cx + half, Math.max(zero, top), barPaint);
                if (set.isDrawValuesEnabled()) {
                    String text = String.valueOf(e.getY());
                    canvas.drawText(text, cx - mTextPaint.measureText(text) / 2f,
                            drawValueAboveBar ? top - 4 : top + mTextPaint.getTextSize(), mTextPaint);
                }
            }
        }
        for (LimitLine line : axisLeft.getLimitLines()) {
            linePaint.setColor(line.getLineColor());
            float y = toPixelY(line.getLimit());
            canvas.drawLine(0, y, getWidth(), y, linePaint);
        }
        if (xAxis.isEnabled()) {
            mTextPaint.setColor(xAxis.getTextColor());
            for (float x = (float) Math.ceil(range[0]); x <= range[1]; x += Math.max(xAxis.getGranularity(), 1f)) {
                String label = xAxis.getFormattedLabel(x);
                canvas.drawText(label, toPixelX(x, range) - mTextPaint.measureText(label) / 2f,
                        getHeight() - labelHeight() / 4f, mTextPaint);
            }
        }
        if (axisLeft.isEnabled()) {
            mTextPaint.setColor(axisLeft.getTextColor());
            canvas.drawText(axisLeft.getFormattedLabel(maxValue()), 2, mExtraTopOffset + mTextPaint.getTextSize(), mTextPaint);
            canvas.drawText(axisLeft.getFormattedLabel(minValue()), 2, getHeight() - labelHeight(), mTextPaint);
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float[] range = xRange();
        float slot = getWidth() / (range[1] - range[0]);
        float half = slot * mData.getBarWidth() / 2f;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cx = toPixelX(e.getX(), range);
                if (x >= cx - half && x <= cx + half) {
                    return new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return null;
    }
}
