/*
 * Wraps a PayrollReport together with a success flag, and lets both travel as a Parcelable with
 * the report written first.
 */
package com.dsi.v2.bll.payroll;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayrollReportResponse implements Parcelable {

    /**
     * Gson accepts either the key PayrollReport or the key Report here, so both response shapes
     * decode into this same field.
     */
    @Expose
    @SerializedName(value = "PayrollReport", alternate = "Report")
    public PayrollReport report;
    public boolean success;

    public PayrollReportResponse() {
    }

    public PayrollReport getReport() {
        return this.report;
    }

    public boolean getSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the report's class name before its contents, and the reader
        // passes PayrollReport's class loader to resolve it. A null report is written as null and
        // read back as null.
        dest.writeParcelable(this.report, flags);
        dest.writeByte((byte) (this.success ? 1 : 0));
    }

    public PayrollReportResponse(Parcel in) {
        this.report = in.readParcelable(PayrollReport.class.getClassLoader());
        this.success = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PayrollReportResponse> CREATOR = new Parcelable.Creator<PayrollReportResponse>() {
        @Override
        public PayrollReportResponse createFromParcel(Parcel source) {
            return new PayrollReportResponse(source);
        }

        @Override
        public PayrollReportResponse[] newArray(int size) {
            return new PayrollReportResponse[size];
        }
    };
}
