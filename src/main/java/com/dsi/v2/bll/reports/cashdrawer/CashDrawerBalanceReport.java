/*
 * Models a cash drawer balance report as parsed by Gson: a list of totals for other payment types
 * plus one cash balance entry. The annotations bind each field to its JSON key, and the Parcel
 * methods copy the same two fields.
 */
package com.dsi.v2.bll.reports.cashdrawer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CashDrawerBalanceReport implements Parcelable {

    @Expose
    @SerializedName("OtherPaymentTypeList")
    public List<CashDrawerBalanceReportOtherPaymentType> otherPaymentTypes;

    @Expose
    @SerializedName("CashBalance")
    public CashDrawerBalanceReportCashBalance cashBalance;

    public CashDrawerBalanceReportCashBalance getCashBalance() {
        return cashBalance;
    }

    public List<CashDrawerBalanceReportOtherPaymentType> getOtherPaymentTypes() {
        return otherPaymentTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CashDrawerBalanceReport> CREATOR = new Creator<CashDrawerBalanceReport>() {
        public CashDrawerBalanceReport createFromParcel(Parcel in) {
            return new CashDrawerBalanceReport(in);
        }

        public CashDrawerBalanceReport[] newArray(int size) {
            return new CashDrawerBalanceReport[size];
        }
    };

    /**
     * Reads the list, then the cash balance, mirroring writeToParcel. readParcelable needs a class
     * loader that can find CashDrawerBalanceReportCashBalance.
     */
    public CashDrawerBalanceReport(Parcel in) {
        otherPaymentTypes = in.createTypedArrayList(CashDrawerBalanceReportOtherPaymentType.CREATOR);
        cashBalance = in.readParcelable(CashDrawerBalanceReportCashBalance.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(otherPaymentTypes);
        // writeParcelable also records the class name, which is why the reader passes a class
        // loader. A null balance is written as null and read back as null.
        dest.writeParcelable(cashBalance, flags);
    }

}
