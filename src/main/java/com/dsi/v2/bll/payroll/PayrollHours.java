/*
 * Holds one block of worked hours with its hourly rate multiplier and the wage it produced,
 * decoded by Gson and parcelled inside a report row's hours list.
 */
package com.dsi.v2.bll.payroll;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayrollHours implements Parcelable {

    @Expose
    @SerializedName("HourlyRateMultiplier")
    public double hourlyRateMultiplier;
    @Expose
    @SerializedName("HoursWorked")
    public double hoursWorked;
    /**
     * totalWage is taken as given; this class computes nothing from hoursWorked or the multiplier.
     */
    @Expose
    @SerializedName("TotalWage")
    public double totalWage;

    public PayrollHours() {
    }

    public double getHourlyRateMultiplier() {
        return this.hourlyRateMultiplier;
    }

    public double getHoursWorked() {
        return this.hoursWorked;
    }

    public double getTotalWage() {
        return this.totalWage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three doubles in a fixed order, which the Parcel constructor reads back the same way.
        dest.writeDouble(this.hourlyRateMultiplier);
        dest.writeDouble(this.hoursWorked);
        dest.writeDouble(this.totalWage);
    }

    public PayrollHours(Parcel in) {
        this.hourlyRateMultiplier = in.readDouble();
        this.hoursWorked = in.readDouble();
        this.totalWage = in.readDouble();
    }

    public static final Parcelable.Creator<PayrollHours> CREATOR = new Parcelable.Creator<PayrollHours>() {
        @Override
        public PayrollHours createFromParcel(Parcel source) {
            return new PayrollHours(source);
        }

        @Override
        public PayrollHours[] newArray(int size) {
            return new PayrollHours[size];
        }
    };
}
