/*
 * Carries the cash figures of a drawer balance as parsed by Gson from the annotated JSON keys:
 * payment type, money in, change, tips, opening balance and total. The getters return stored
 * values only, and nothing here derives the total from the other amounts. The Parcel constructor
 * and writeToParcel must keep the same six-field order.
 */
package com.dsi.v2.bll.reports.cashdrawer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CashDrawerBalanceReportCashBalance implements Parcelable {

    @Expose
    @SerializedName("PaymentType")
    public String paymentType;

    @Expose
    @SerializedName("MoneyIn")
    public double moneyIn;

    @Expose
    @SerializedName("Change")
    public double change;

    @Expose
    @SerializedName("TipAmount")
    public double tipAmount;

    @Expose
    @SerializedName("OpeningBalance")
    public double openingBalance;

    @Expose
    @SerializedName("Total")
    public double total;

    /**
     * Gson uses a no-argument constructor when one exists, and code that fills the fields itself
     * can use it too.
     */
    public CashDrawerBalanceReportCashBalance() {
    }

    public double getChange() {
        return change;
    }

    public double getMoneyIn() {
        return moneyIn;
    }

    public double getOpeningBalance() {
        return openingBalance;
    }

    public double getTipAmount() {
        return tipAmount;
    }

    public double getTotal() {
        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CashDrawerBalanceReportCashBalance> CREATOR = new Creator<CashDrawerBalanceReportCashBalance>() {
        public CashDrawerBalanceReportCashBalance createFromParcel(Parcel in) {
            return new CashDrawerBalanceReportCashBalance(in);
        }

        public CashDrawerBalanceReportCashBalance[] newArray(int size) {
            return new CashDrawerBalanceReportCashBalance[size];
        }
    };

    /**
     * Reads paymentType first, then the five doubles in writeToParcel's order. Swapping any two
     * doubles here would exchange amounts without any error.
     */
    public CashDrawerBalanceReportCashBalance(Parcel in) {
        paymentType = in.readString();
        moneyIn = in.readDouble();
        change = in.readDouble();
        tipAmount = in.readDouble();
        openingBalance = in.readDouble();
        total = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // paymentType may be null: writeString stores that, and readString returns null for it.
        dest.writeString(paymentType);
        dest.writeDouble(moneyIn);
        dest.writeDouble(change);
        dest.writeDouble(tipAmount);
        dest.writeDouble(openingBalance);
        dest.writeDouble(total);
    }

}
