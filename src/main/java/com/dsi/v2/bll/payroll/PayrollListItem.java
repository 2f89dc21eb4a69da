/*
 * Summarizes a payroll report by its id and its from, to, pay and last-run date strings, for use
 * in report lists. An item can be decoded by Gson, copied from a full PayrollReport, or rebuilt
 * from a Parcel. Items sort by pay-date string with the greatest first.
 */
package com.dsi.v2.bll.payroll;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayrollListItem implements Parcelable, Comparable<PayrollListItem> {

    @Expose
    @SerializedName("ID")
    public int id;
    @Expose
    @SerializedName("FromDate")
    public String fromDate;
    @Expose
    @SerializedName("ToDate")
    public String toDate;
    @Expose
    @SerializedName("PayDate")
    public String payDate;
    @Expose
    @SerializedName("LastRunDate")
    public String lastRunDate;

    public PayrollListItem() {
    }

    /**
     * Copies only the report's id and four date strings; the report's rows are left behind.
     */
    public PayrollListItem(PayrollReport report) {
        this.id = report.getId();
        this.fromDate = report.getFromDate();
        this.toDate = report.getToDate();
        this.payDate = report.getPayDate();
        this.lastRunDate = report.getLastRunDate();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id comes first, then the four strings, matching the read order in the Parcel
        // constructor.
        dest.writeInt(this.id);
        dest.writeString(this.fromDate);
        dest.writeString(this.toDate);
        dest.writeString(this.payDate);
        dest.writeString(this.lastRunDate);
    }

    public PayrollListItem(Parcel in) {
        this.id = in.readInt();
        this.fromDate = in.readString();
        this.toDate = in.readString();
        this.payDate = in.readString();
        this.lastRunDate = in.readString();
    }

    public static final Parcelable.Creator<PayrollListItem> CREATOR = new Parcelable.Creator<PayrollListItem>() {
        @Override
        public PayrollListItem createFromParcel(Parcel source) {
            return new PayrollListItem(source);
        }

        @Override
        public PayrollListItem[] newArray(int size) {
            return new PayrollListItem[size];
        }
    };

    /**
     * Compares the other item's payDate with this one's, reversing natural order so a sort gives
     * descending strings. For example, with this payDate "A" and the other's "B", the result is
     * positive, so this item sorts after. The ordering compares characters, not parsed dates, and
     * both payDate values must be non-null, or String.compareTo throws NullPointerException.
     */
    @Override
    public int compareTo(PayrollListItem another) {
        return another.payDate.compareTo(payDate);
    }

    /**
     * lastRunDate has no getter; read it from the public field.
     */
    public String getFromDate() {
        return this.fromDate;
    }

    public String getPayDate() {
        return this.payDate;
    }

    public int getId() {
        return this.id;
    }

    public String getToDate() {
        return this.toDate;
    }
}
