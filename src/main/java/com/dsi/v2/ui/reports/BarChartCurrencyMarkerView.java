package com.dsi.v2.ui.reports;

import android.content.Context;
import android.widget.TextView;

import app.resources.ViewIds;
import app.util.AppUtils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Marker shown over a tapped bar of the sales widget: the bar's amount as currency, centred above
 * the touch point.
 */
public class BarChartCurrencyMarkerView extends MarkerView {

    public TextView tvContent;

    public BarChartCurrencyMarkerView(Context context, int layoutResource, BarChart chart) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(ViewIds.tvContent);
        setChartView(chart);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (tvContent != null) {
            tvContent.setText(AppUtils.formatCurrency(e.getY()));
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
