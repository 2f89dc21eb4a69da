/*
 * Holds one employee's commission breakdown as Gson decodes it from JSON, with each field tied to
 * its JSON key by @SerializedName. As a Parcelable, the whole tree can cross Android component or
 * process boundaries. Scalar totals come first, followed by three nested lists whose element types
 * supply their own CREATORs. writeToParcel and the Parcel constructor walk the fields in one
 * shared order, so the two must always be edited together.
 */
package com.dsi.v2.bll.payroll;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommissionDetails implements Parcelable {

    /**
     * Identifiers are plain ints and travel through the parcel with writeInt and readInt, ahead of
     * all the doubles.
     */
    @Expose
    @SerializedName("ID")
    public int id;
    @Expose
    @SerializedName("EmployeeID")
    public int employeeId;
    @Expose
    @SerializedName("TotalProductSales")
    public double totalProductSales;
    @Expose
    @SerializedName("TotalProductProfit")
    public double totalProductProfit;
    @Expose
    @SerializedName("TotalProductCommissionBasedOn")
    public double totalProductCommissionBasedOn;
    @Expose
    @SerializedName("TotalProductCommission")
    public double totalProductCommission;
    @Expose
    @SerializedName("TotalRegularProductCommission")
    public double totalRegularProductCommission;
    @Expose
    @SerializedName("TotalProductCommissionBonus")
    public double totalProductCommissionBonus;
    @Expose
    @SerializedName("TotalServiceCommissionBasedOn")
    public double totalServiceCommissionBasedOn;
    @Expose
    @SerializedName("TotalServiceCommission")
    public double totalServiceCommission;
    @Expose
    @SerializedName("TotalRegularServiceCommission")
    public double totalRegularServiceCommission;
    @Expose
    @SerializedName("TotalServiceCommissionBonus")
    public double totalServiceCommissionBonus;
    @Expose
    @SerializedName("TotalServiceBackbar")
    public double totalServiceBackbar;
    @Expose
    @SerializedName("TotalServiceSales")
    public double totalServiceSales;
    @Expose
    @SerializedName("TotalServiceProfit")
    public double totalServiceProfit;
    /**
     * The three lists start as null, not empty, and stay null when the JSON leaves them out, so
     * callers of the getters must handle null. writeTypedList writes a -1 length for a null list
     * and createTypedArrayList turns that back into null, so null survives a parcel round trip.
     */
    @Expose
    @SerializedName("ProductCommissionList")
    public List<ProductCommission> productCommissions = null;
    @Expose
    @SerializedName("ServiceCommissionList")
    public List<ServiceCommission> serviceCommissions = null;
    @Expose
    @SerializedName("CommissionDetailsRowList")
    public List<CommissionDetailsRow> commissionDetailsRows = null;

    /**
     * Gson can build instances through this no-arg constructor, which keeps the null list
     * initializers in place for keys missing from the JSON.
     */
    public CommissionDetails() {
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object and in anything parcelled from it later.
     */
    public List<ProductCommission> getProductCommissions() {
        return productCommissions;
    }

    public List<ServiceCommission> getServiceCommissions() {
        return serviceCommissions;
    }

    /**
     * Only some totals have getters; product and service sales and profit, ids and the detail rows
     * are read straight from the public fields.
     */
    public double getTotalProductCommission() {
        return totalProductCommission;
    }

    public double getTotalProductCommissionBasedOn() {
        return totalProductCommissionBasedOn;
    }

    public double getTotalProductCommissionBonus() {
        return totalProductCommissionBonus;
    }

    public double getTotalRegularProductCommission() {
        return totalRegularProductCommission;
    }

    public double getTotalRegularServiceCommission() {
        return totalRegularServiceCommission;
    }

    public double getTotalServiceBackbar() {
        return totalServiceBackbar;
    }

    public double getTotalServiceCommission() {
        return totalServiceCommission;
    }

    public double getTotalServiceCommissionBasedOn() {
        return totalServiceCommissionBasedOn;
    }

    public double getTotalServiceCommissionBonus() {
        return totalServiceCommissionBonus;
    }

    /**
     * No field holds a file descriptor, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.employeeId);
        dest.writeDouble(this.totalProductSales);
        dest.writeDouble(this.totalProductProfit);
        dest.writeDouble(this.totalProductCommissionBasedOn);
        dest.writeDouble(this.totalProductCommission);
        dest.writeDouble(this.totalRegularProductCommission);
        dest.writeDouble(this.totalProductCommissionBonus);
        dest.writeDouble(this.totalServiceCommissionBasedOn);
        dest.writeDouble(this.totalServiceCommission);
        dest.writeDouble(this.totalRegularServiceCommission);
        dest.writeDouble(this.totalServiceCommissionBonus);
        dest.writeDouble(this.totalServiceBackbar);
        dest.writeDouble(this.totalServiceSales);
        dest.writeDouble(this.totalServiceProfit);
        dest.writeTypedList(this.productCommissions);
        dest.writeTypedList(this.serviceCommissions);
        dest.writeTypedList(this.commissionDetailsRows);
    }

    /**
     * Rebuilds an instance from a Parcel made by writeToParcel, mirroring its order; each list is
     * rebuilt as an ArrayList through its element class's CREATOR.
     */
    public CommissionDetails(Parcel in) {
        this.id = in.readInt();
        this.employeeId = in.readInt();
        this.totalProductSales = in.readDouble();
        this.totalProductProfit = in.readDouble();
        this.totalProductCommissionBasedOn = in.readDouble();
        this.totalProductCommission = in.readDouble();
        this.totalRegularProductCommission = in.readDouble();
        this.totalProductCommissionBonus = in.readDouble();
        this.totalServiceCommissionBasedOn = in.readDouble();
        this.totalServiceCommission = in.readDouble();
        this.totalRegularServiceCommission = in.readDouble();
        this.totalServiceCommissionBonus = in.readDouble();
        this.totalServiceBackbar = in.readDouble();
        this.totalServiceSales = in.readDouble();
        this.totalServiceProfit = in.readDouble();
        this.productCommissions = in.createTypedArrayList(ProductCommission.CREATOR);
        this.serviceCommissions = in.createTypedArrayList(ServiceCommission.CREATOR);
        this.commissionDetailsRows = in.createTypedArrayList(CommissionDetailsRow.CREATOR);
    }

    /**
     * Android finds this static field by name to recreate instances; newArray lets Parcel build
     * typed arrays of this class.
     */
    public static final Creator<CommissionDetails> CREATOR = new Creator<CommissionDetails>() {
        @Override
        public CommissionDetails createFromParcel(Parcel source) {
            return new CommissionDetails(source);
        }

        @Override
        public CommissionDetails[] newArray(int size) {
            return new CommissionDetails[size];
        }
    };
}
