/*
 * Models one report as a list of ReportTable objects plus a numeric type, a title, two strings and
 * a boolean flag, and can build an Android view for one report type. Tables are appended with
 * addTable and read back by index. createView relies on that order, because it takes every figure
 * from the first row of the first table. Parceling writes the tables as a typed list, followed by
 * the scalar fields.
 */
package com.dsi.v2.bll.reports;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.util.AppUtils;

import java.util.ArrayList;

public class Report implements Parcelable {
    public static final Parcelable.Creator<Report> CREATOR = new Parcelable.Creator<Report>() {
        public Report createFromParcel(Parcel source) {
            return new Report(source);
        }

        public Report[] newArray(int size) {
            return new Report[size];
        }
    };
    public String dateRange;
    public boolean expanded;
    /**
     * The no-argument constructor creates this list empty, so addTable works right away. The
     * Parcel constructor replaces it with the list read back.
     */
    public ArrayList<ReportTable> tables;
    public int reportType;
    public String title;
    public String description;

    public Report() {
        this.tables = new ArrayList<>();
    }

    public void addTable(ReportTable table) {
        this.tables.add(table);
    }

    /**
     * Builds a view only when reportType is 108; for any other type it returns null, so callers
     * must check the result. The layout is inflated without a parent.
     */
    public View createView(Context context) {
        View view = null;
        if (this.reportType == 108) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.my_totals_report_view, null);
            TextView productsAmount = (TextView) view.findViewById(ViewIds.MyTotalsReportProductsAmount);
            TextView servicesAmount = (TextView) view.findViewById(ViewIds.MyTotalsReportServicesAmount);
            TextView returnsAmount = (TextView) view.findViewById(ViewIds.MyTotalsReportReturnsAmount);
            TextView backbarAmount = (TextView) view.findViewById(ViewIds.MyTotalsReportBackbarAmount);
            TextView totalAmount = (TextView) view.findViewById(ViewIds.MyTotalsReportTotalAmount);
            TextView numberOfTickets = (TextView) view.findViewById(ViewIds.MyTotalsReportNumberOfTicketsAmount);
            TextView tipsAmount = (TextView) view.findViewById(ViewIds.MyTotalsReportTipsAmount);
            // Cells 2 through 7 of the first row are each passed through
            // AppUtils.parseLocalizedDouble and then AppUtils.formatCurrency. For example, cell 2
            // feeds the products amount and cell 7 feeds the total. Cells 0 and 1 are never read.
            // A table list, row list or cell list shorter than this throws
            // IndexOutOfBoundsException.
            productsAmount.setText(AppUtils.formatCurrency(AppUtils.parseLocalizedDouble(this.tables.get(0).getRows().get(0).getCells().get(2))));
            servicesAmount.setText(AppUtils.formatCurrency(AppUtils.parseLocalizedDouble(this.tables.get(0).getRows().get(0).getCells().get(3))));
            returnsAmount.setText(AppUtils.formatCurrency(AppUtils.parseLocalizedDouble(this.tables.get(0).getRows().get(0).getCells().get(4))));
            backbarAmount.setText(AppUtils.formatCurrency(AppUtils.parseLocalizedDouble(this.tables.get(0).getRows().get(0).getCells().get(5))));
            tipsAmount.setText(AppUtils.formatCurrency(AppUtils.parseLocalizedDouble(this.tables.get(0).getRows().get(0).getCells().get(6))));
            totalAmount.setText(AppUtils.formatCurrency(AppUtils.parseLocalizedDouble(this.tables.get(0).getRows().get(0).getCells().get(7))));
            // Cell 8 is shown exactly as stored, without parsing or formatting.
            numberOfTickets.setText(this.tables.get(0).getRows().get(0).getCells().get(8));
        }
        return view;
    }

    /**
     * Returns dateRange, the field that setDescription writes. The description field is written
     * only by setCategory and has no getter here.
     */
    public String getDescription() {
        return this.dateRange;
    }

    public int getReportId() {
        return this.reportType;
    }

    public ArrayList<ReportTable> getTables() {
        return this.tables;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * isFavorite and setFavorite read and write the expanded field.
     */
    public boolean isFavorite() {
        return this.expanded;
    }

    public void setCategory(String description2) {
        this.description = description2;
    }

    public void setDescription(String dateRange2) {
        this.dateRange = dateRange2;
    }

    public void setFavorite(boolean expanded2) {
        this.expanded = expanded2;
    }

    public void setReportId(int reportType2) {
        this.reportType = reportType2;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // Tables go first as a typed list. Then come the type, title, dateRange, description and
        // the flag as a byte, and the Parcel constructor reads them in this same order.
        dest.writeTypedList(this.tables);
        dest.writeInt(this.reportType);
        dest.writeString(this.title);
        dest.writeString(this.dateRange);
        dest.writeString(this.description);
        dest.writeByte(this.expanded ? (byte) 1 : 0);
    }

    public Report(Parcel in) {
        this.tables = in.createTypedArrayList(ReportTable.CREATOR);
        this.reportType = in.readInt();
        this.title = in.readString();
        this.dateRange = in.readString();
        this.description = in.readString();
        this.expanded = in.readByte() != 0;
    }

    public boolean isSortable() {
        return false;
    }
}
