package com.dsi.v2.ui.reports;

import android.content.Context;
import android.widget.TextView;

import app.util.AppUtils;
import app.resources.ViewIds;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Marker shown over a tapped slice of the referrals widget: the slice's label, which already holds
 * the referral name and its amount, or the amount alone when the slice has no label.
 */
public class PieChartCurrencyMarkerView extends MarkerView {

    public TextView tvContent;

    public PieChartCurrencyMarkerView(Context context, int layoutResource, PieChart chart) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(ViewIds.tvContent);
        setChartView(chart);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (tvContent != null) {
            String label = e instanceof PieEntry ? ((PieEntry) e).getLabel() : null;
            tvContent.setText(label != null ? label : AppUtils.formatCurrency(e.getY()));
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
