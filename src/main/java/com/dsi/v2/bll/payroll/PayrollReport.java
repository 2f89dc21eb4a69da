/*
 * Holds one payroll run: its id, period and pay date strings, and a list of per-employee rows, as
 * decoded by Gson and passed around as a Parcelable. It adds two derived values for display: the
 * sum of every row's total income, and a period label built from the from and to dates.
 */
package com.dsi.v2.bll.payroll;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.List;

public class PayrollReport implements Parcelable {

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
    /**
     * rows defaults to null and stays null when the JSON has no PayrollReportRowList;
     * getTotalIncome checks it before looping.
     */
    @Expose
    @SerializedName("PayrollReportRowList")
    public List<PayrollReportRowList> rows = null;

    public PayrollReport() {
    }

    public String getFromDate() {
        return this.fromDate;
    }

    public int getId() {
        return this.id;
    }

    public String getLastRunDate() {
        return this.lastRunDate;
    }

    public String getPayDate() {
        return this.payDate;
    }

    public List<PayrollReportRowList> getRows() {
        return this.rows;
    }

    /**
     * Adds up each row's stored totalIncome, and returns 0.0 when AppUtils.isEmptyList reports the
     * rows as empty. For example, rows holding 120.50 and 79.50 give 200.0, subject to ordinary
     * double rounding.
     */
    public double getTotalIncome() {
        double value = 0;
        if (AppUtils.isEmptyList(this.rows)) {
            value = 0.0;
        } else {
            for (PayrollReportRowList item : this.rows) {
                value += item.getTotalIncome();
            }
        }

        return value;
    }

    /**
     * Turns the from and to strings into DsiDateTime values and joins their short month-day-year
     * forms with " - "; the exact text depends on DsiDateTime.
     */
    public String getPeriodLabel() {
        DsiDateTime start = new DsiDateTime(getFromDate());
        DsiDateTime end = new DsiDateTime(getToDate());
        return start.formatShortMonthDayYear() + " - " + end.formatShortMonthDayYear();
    }

    public String getToDate() {
        return this.toDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.fromDate);
        dest.writeString(this.toDate);
        dest.writeString(this.payDate);
        dest.writeString(this.lastRunDate);
        // rows is written last as a typed list, and the Parcel constructor rebuilds it in the same
        // position with PayrollReportRowList.CREATOR.
        dest.writeTypedList(this.rows);
    }

    public PayrollReport(Parcel in) {
        this.id = in.readInt();
        this.fromDate = in.readString();
        this.toDate = in.readString();
        this.payDate = in.readString();
        this.lastRunDate = in.readString();
        this.rows = in.createTypedArrayList(PayrollReportRowList.CREATOR);
    }

    public static final Parcelable.Creator<PayrollReport> CREATOR = new Parcelable.Creator<PayrollReport>() {
        @Override
        public PayrollReport createFromParcel(Parcel source) {
            return new PayrollReport(source);
        }

        @Override
        public PayrollReport[] newArray(int size) {
            return new PayrollReport[size];
        }
    };
}
