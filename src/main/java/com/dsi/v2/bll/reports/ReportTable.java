/*
 * Holds report data as column headers, rows of cell strings and a title, and turns it into CSV
 * text. toCsv pairs each cell with the header at the same index, formats currency and percent
 * columns through AppUtils, and then quotes every value.
 */
package com.dsi.v2.bll.reports;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ReportTable implements Parcelable {
    public static final Parcelable.Creator<ReportTable> CREATOR = new Parcelable.Creator<ReportTable>() {
        public ReportTable createFromParcel(Parcel source) {
            return new ReportTable(source);
        }

        public ReportTable[] newArray(int size) {
            return new ReportTable[size];
        }
    };
    public ArrayList<ReportHeader> headers;
    public ArrayList<ReportRow> rows;
    public String title;

    public ReportTable() {
        this.headers = new ArrayList<>();
        this.rows = new ArrayList<>();
    }

    public void addHeader(ReportHeader header) {
        this.headers.add(header);
    }

    public void addRow(ReportRow row) {
        this.rows.add(row);
    }

    /**
     * The output starts with a line of quoted header names, followed by one line per row. A
     * newline is added before each row, so there is no trailing newline. With no headers and no
     * rows, the result is an empty string.
     */
    public String toCsv() {
        StringBuilder csv = new StringBuilder();
        String separator = "";
        for (ReportHeader reportHeader : this.headers) {
            // Each value is wrapped in double quotes, and any quote inside it is doubled, so a"b
            // becomes "a""b". String.valueOf turns a null name into the text null.
            csv.append(separator + "\"" + String.valueOf(reportHeader.getName()).replace("\"", "\"\"") + "\"");
            separator = ",";
        }
        Iterator<ReportRow> it = this.rows.iterator();
        while (it.hasNext()) {
            ReportRow row = it.next();
            csv.append("\n");
            String separator1 = "";
            // The loop runs over the row's cells. A row with more cells than there are headers
            // throws IndexOutOfBoundsException, and a row with fewer cells simply has fewer
            // columns.
            for (int h = 0; h < row.cells.size(); h++) {
                String cell = row.cells.get(h);
                if (this.headers.get(h).getFormat().equalsIgnoreCase("Currency")) {
                    // A blank currency cell is written as a formatted zero. A value that fails to
                    // parse keeps its original text, because the exception is swallowed.
                    if (AppUtils.isBlank(cell)) {
                        cell = AppUtils.formatCurrency(0.0d);
                    } else {
                        try {
                            cell = AppUtils.formatCurrency(AppUtils.parseLocalizedDouble(cell));
                        } catch (Exception e) {
                        }
                    }
                } else if (this.headers.get(h).getFormat().equalsIgnoreCase("Percent")) {
                    cell = AppUtils.formatPercent(cell, 2);
                }
                csv.append(separator1 + "\"" + String.valueOf(cell).replace("\"", "\"\"") + "\"");
                separator1 = ",";
            }
        }
        return csv.toString();
    }

    public ArrayList<ReportHeader> getHeaders() {
        return this.headers;
    }

    public ArrayList<ReportRow> getRows() {
        return this.rows;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeList records each element's class alongside it. readList therefore needs a class
        // loader that can find ReportHeader and ReportRow.
        dest.writeList(this.headers);
        dest.writeList(this.rows);
        dest.writeString(this.title);
    }

    public ReportTable(Parcel in) {
        this.headers = new ArrayList<>();
        in.readList(this.headers, ReportHeader.class.getClassLoader());
        this.rows = new ArrayList<>();
        in.readList(this.rows, ReportRow.class.getClassLoader());
        this.title = in.readString();
    }
}
