/*
 * One report row, made of a list of cell strings plus an int type. The cells line up by position
 * with the headers of the owning ReportTable, which looks up each cell's header at the same index.
 */
package com.dsi.v2.bll.reports;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ReportRow implements Parcelable {
    public static final Parcelable.Creator<ReportRow> CREATOR = new Parcelable.Creator<ReportRow>() {
        public ReportRow createFromParcel(Parcel source) {
            return new ReportRow(source);
        }

        public ReportRow[] newArray(int size) {
            return new ReportRow[size];
        }
    };
    public ArrayList<String> cells;
    public int type;

    public ArrayList<String> getCells() {
        return this.cells;
    }

    public void setCells(ArrayList<String> cells2) {
        this.cells = cells2;
    }

    public void setType(int type2) {
        this.type = type2;
    }

    public int getType() {
        return this.type;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList stores the count and then each string, and createStringArrayList
        // rebuilds a new list from them. A null cells list is read back as null.
        dest.writeStringList(this.cells);
        dest.writeInt(this.type);
    }

    public ReportRow() {
        this.cells = new ArrayList<>();
    }

    public ReportRow(Parcel in) {
        this.cells = in.createStringArrayList();
        this.type = in.readInt();
    }
}
