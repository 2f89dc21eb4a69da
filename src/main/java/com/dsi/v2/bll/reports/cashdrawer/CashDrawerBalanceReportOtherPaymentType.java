/*
 * Holds the total for one payment type listed apart from the cash balance in a drawer balance
 * report. It is bound to JSON keys by Gson and copied through a Parcel in a fixed two-field order.
 */
package com.dsi.v2.bll.reports.cashdrawer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CashDrawerBalanceReportOtherPaymentType implements Parcelable {

    @Expose
    @SerializedName("PaymentType")
    public String paymentType;

    @Expose
    @SerializedName("Total")
    public double total;

    /**
     * Gson uses this no-argument constructor when building entries from JSON.
     */
    public CashDrawerBalanceReportOtherPaymentType() {
    }

    public String getPaymentType() {
        return paymentType;
    }

    public double getTotal() {
        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CashDrawerBalanceReport rebuilds its list of these through this CREATOR via
     * createTypedArrayList.
     */
    public static final Creator<CashDrawerBalanceReportOtherPaymentType> CREATOR = new Creator<CashDrawerBalanceReportOtherPaymentType>() {
        public CashDrawerBalanceReportOtherPaymentType createFromParcel(Parcel in) {
            return new CashDrawerBalanceReportOtherPaymentType(in);
        }

        public CashDrawerBalanceReportOtherPaymentType[] newArray(int size) {
            return new CashDrawerBalanceReportOtherPaymentType[size];
        }
    };

    /**
     * Reads paymentType, then total, matching writeToParcel.
     */
    public CashDrawerBalanceReportOtherPaymentType(Parcel in) {
        paymentType = in.readString();
        total = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentType);
        dest.writeDouble(total);
    }
}
