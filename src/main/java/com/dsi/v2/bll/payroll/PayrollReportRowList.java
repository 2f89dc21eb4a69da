/*
 * Holds one employee's line in a payroll report, decoded by Gson from JSON keys. It has the hourly
 * rate, product and service sales, profit and commission figures, unsettled tips, paid and
 * calculated wage and commission totals, and total income. It also holds the employee, a
 * CommissionDetails breakdown and a list of PayrollHours. As a Parcelable it nests the other
 * payroll types, and createView hands the row to ReportRowView to build an Android View.
 */
package com.dsi.v2.bll.payroll;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.payroll.ui.ReportRowView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.employees.EmployeeListItem;

import java.util.List;

public class PayrollReportRowList implements Parcelable {

    @Expose
    @SerializedName("HourlyRate")
    public double hourlyRate;
    @Expose
    @SerializedName("ProductCommissionPercent")
    public double productCommissionPercent;
    @Expose
    @SerializedName("ProductProfit")
    public double productProfit;
    @Expose
    @SerializedName("ProductSales")
    public double productSales;
    @Expose
    @SerializedName("ServiceProfit")
    public double serviceProfit;
    @Expose
    @SerializedName("ServiceSales")
    public double serviceSales;
    /**
     * serviceCommissionPercent is declared after the service sales field, and writeToParcel
     * follows declaration order, so its parcel slot is seventh, not next to
     * productCommissionPercent.
     */
    @Expose
    @SerializedName("ServiceCommissionPercent")
    public double serviceCommissionPercent;
    @Expose
    @SerializedName("UnsettledTips")
    public double unsettledTips;
    /**
     * Paid and calculated totals are separate stored values; nothing here compares or reconciles
     * them.
     */
    @Expose
    @SerializedName("PaidWagesTotal")
    public double paidWagesTotal;
    @Expose
    @SerializedName("CalculatedWagesTotal")
    public double calculatedWagesTotal;
    @Expose
    @SerializedName("ProductCommissionTotal")
    public double productCommissionTotal;
    @Expose
    @SerializedName("ServiceCommissionTotal")
    public double serviceCommissionTotal;
    @Expose
    @SerializedName("PaidCommissionTotal")
    public double paidCommissionTotal;
    @Expose
    @SerializedName("CalculatedCommissionTotal")
    public double calculatedCommissionTotal;
    /**
     * Stored as received; PayrollReport.getTotalIncome sums this value across all rows.
     */
    @Expose
    @SerializedName("TotalIncome")
    public double totalIncome;
    /**
     * employee and commissionDetails are null when the JSON leaves them out, and their getters
     * return them unchanged.
     */
    @Expose
    @SerializedName("Employee")
    public EmployeeListItem employee;
    @Expose
    @SerializedName("CommissionDetails")
    public CommissionDetails commissionDetails;
    /**
     * hours has no initializer, so it is null until Gson or the Parcel constructor sets it.
     */
    @Expose
    @SerializedName("Hours")
    public List<PayrollHours> hours;

    public PayrollReportRowList() {
    }

    public double getCalculatedCommissionTotal() {
        return this.calculatedCommissionTotal;
    }

    public double getCalculatedWagesTotal() {
        return this.calculatedWagesTotal;
    }

    public CommissionDetails getCommissionDetails() {
        return this.commissionDetails;
    }

    public EmployeeListItem getEmployee() {
        return this.employee;
    }

    public double getHourlyRate() {
        return this.hourlyRate;
    }

    public List<PayrollHours> getHours() {
        return this.hours;
    }

    /**
     * Builds a new ReportRowView around this row and the given Context on each call, and returns
     * the View it creates; nothing is cached here.
     */
    public View createView(Context context) {
        ReportRowView rowView = new ReportRowView(this, context);
        return rowView.createView();
    }

    public double getPaidCommissionTotal() {
        return this.paidCommissionTotal;
    }

    public double getPaidWagesTotal() {
        return this.paidWagesTotal;
    }

    public double getProductCommissionPercent() {
        return this.productCommissionPercent;
    }

    public double getProductCommissionTotal() {
        return this.productCommissionTotal;
    }

    public double getProductProfit() {
        return this.productProfit;
    }

    public double getProductSales() {
        return this.productSales;
    }

    public double getServiceCommissionPercent() {
        return this.serviceCommissionPercent;
    }

    public double getServiceCommissionTotal() {
        return this.serviceCommissionTotal;
    }

    public double getServiceProfit() {
        return this.serviceProfit;
    }

    public double getServiceSales() {
        return this.serviceSales;
    }

    public double getTotalIncome() {
        return this.totalIncome;
    }

    public double getUnsettledTips() {
        return this.unsettledTips;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fifteen doubles first, in declaration order, then employee and commissionDetails
        // through writeParcelable, then hours as a typed list. The Parcel constructor must read in
        // this same order.
        dest.writeDouble(this.hourlyRate);
        dest.writeDouble(this.productCommissionPercent);
        dest.writeDouble(this.productProfit);
        dest.writeDouble(this.productSales);
        dest.writeDouble(this.serviceProfit);
        dest.writeDouble(this.serviceSales);
        dest.writeDouble(this.serviceCommissionPercent);
        dest.writeDouble(this.unsettledTips);
        dest.writeDouble(this.paidWagesTotal);
        dest.writeDouble(this.calculatedWagesTotal);
        dest.writeDouble(this.productCommissionTotal);
        dest.writeDouble(this.serviceCommissionTotal);
        dest.writeDouble(this.paidCommissionTotal);
        dest.writeDouble(this.calculatedCommissionTotal);
        dest.writeDouble(this.totalIncome);
        // writeParcelable stores each object's class name ahead of its contents, which lets a null
        // object be written and read back as null.
        dest.writeParcelable(this.employee, flags);
        dest.writeParcelable(this.commissionDetails, flags);
        dest.writeTypedList(this.hours);
    }

    public PayrollReportRowList(Parcel in) {
        this.hourlyRate = in.readDouble();
        this.productCommissionPercent = in.readDouble();
        this.productProfit = in.readDouble();
        this.productSales = in.readDouble();
        this.serviceProfit = in.readDouble();
        this.serviceSales = in.readDouble();
        this.serviceCommissionPercent = in.readDouble();
        this.unsettledTips = in.readDouble();
        this.paidWagesTotal = in.readDouble();
        this.calculatedWagesTotal = in.readDouble();
        this.productCommissionTotal = in.readDouble();
        this.serviceCommissionTotal = in.readDouble();
        this.paidCommissionTotal = in.readDouble();
        this.calculatedCommissionTotal = in.readDouble();
        this.totalIncome = in.readDouble();
        // Each class loader passed here finds the CREATOR for the class name that writeParcelable
        // recorded.
        this.employee = in.readParcelable(EmployeeListItem.class.getClassLoader());
        this.commissionDetails = in.readParcelable(CommissionDetails.class.getClassLoader());
        // hours is rebuilt through PayrollHours.CREATOR as an ArrayList, or as null if a null list
        // was written.
        this.hours = in.createTypedArrayList(PayrollHours.CREATOR);
    }

    /**
     * PayrollReport uses this CREATOR through createTypedArrayList to rebuild its rows.
     */
    public static final Parcelable.Creator<PayrollReportRowList> CREATOR = new Parcelable.Creator<PayrollReportRowList>() {
        @Override
        public PayrollReportRowList createFromParcel(Parcel source) {
            return new PayrollReportRowList(source);
        }

        @Override
        public PayrollReportRowList[] newArray(int size) {
            return new PayrollReportRowList[size];
        }
    };
}
