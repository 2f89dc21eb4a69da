/*
 * Wraps a cash drawer balance report with the status code and message that come with it in the
 * JSON response, as bound by the Gson annotations. Only the report has a getter; the status fields
 * are read directly.
 */
package com.dsi.v2.bll.reports.cashdrawer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CashDrawerBalanceReportContainer implements Parcelable {

    @Expose
    @SerializedName("BalanceReport")
    public CashDrawerBalanceReport balanceReport;

    @Expose
    @SerializedName("StatusCode")
    public int statusCode;

    @Expose
    @SerializedName("StatusMessage")
    public String statusMessage;

    public CashDrawerBalanceReport getBalanceReport() {
        return balanceReport;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CashDrawerBalanceReportContainer> CREATOR = new Creator<CashDrawerBalanceReportContainer>() {
        public CashDrawerBalanceReportContainer createFromParcel(Parcel in) {
            return new CashDrawerBalanceReportContainer(in);
        }

        public CashDrawerBalanceReportContainer[] newArray(int size) {
            return new CashDrawerBalanceReportContainer[size];
        }
    };

    /**
     * Reads the report, then the status code and message, in the order writeToParcel writes them.
     * The report's class loader lets readParcelable find its class.
     */
    public CashDrawerBalanceReportContainer(Parcel in) {
        balanceReport = in.readParcelable(CashDrawerBalanceReport.class.getClassLoader());
        statusCode = in.readInt();
        statusMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes flags through so the nested report is written under the same Parcel flags.
        dest.writeParcelable(balanceReport, flags);
        dest.writeInt(statusCode);
        dest.writeString(statusMessage);
    }

}
