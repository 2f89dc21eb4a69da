/*
 * Wraps a payroll report row in a clickable LinearLayout and keeps both the row and the view that
 * the row builds for itself.
 */
package com.dsi.v2.ui.payroll;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dsi.v2.bll.payroll.PayrollReportRowList;

public class PayrollReportRowListView extends LinearLayout {

    public PayrollReportRowList entry;

    public View view;

    public PayrollReportRowListView(Context context) {
        super(context);
    }

    public PayrollReportRowListView(Context context, PayrollReportRowList entry) {

        super(context);
        this.entry = entry;

        this.setClickable(true);

        // The built view is only stored, not added as a child here, so callers reach it through
        // getView. With the one-argument constructor, entry and view stay null.
        view = this.entry.createView(context);
    }

    public PayrollReportRowList getEntry() {
        return entry;
    }

    public View getView() {
        return view;
    }
}
