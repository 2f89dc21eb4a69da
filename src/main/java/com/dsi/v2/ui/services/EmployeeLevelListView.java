/*
 * A clickable LinearLayout that stores one employee level and its price list. It builds a separate
 * row view from them through LevelPriceRow, which callers fetch with getView because the
 * constructor does not add it as a child.
 */
package com.dsi.v2.ui.services;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import app.service.exception.LevelPriceRow;

import com.dsi.v2.bll.services.EmployeeLevel;
import com.dsi.v2.bll.services.LevelPriceList;

public class EmployeeLevelListView extends LinearLayout {

    /**
     * Leaves level, priceList and contentView null, so getView returns null for an instance built
     * this way.
     */
    public EmployeeLevelListView(Context context) {
        super(context);
    }

    public View getView() {
        return contentView;
    }

    public EmployeeLevelListView(Context context, EmployeeLevel level, LevelPriceList priceList, double averagePrice) {
        super(context);
        this.level = level;
        this.priceList = priceList;

        setClickable(true);

        LevelPriceRow rowView = new LevelPriceRow(context, this.level, priceList, averagePrice);
        contentView = rowView.createView();
    }

    public EmployeeLevel level;
    public LevelPriceList priceList;
    public View contentView;
}
