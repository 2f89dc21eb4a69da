package com.dsi.v2.bll.payroll;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product line of an employee's commission (ProductCommissionList of CommissionDetails).
 * The values are the CommissionDetailsRow fields plus the product id, parcelled after them.
 */
public class ProductCommission extends CommissionDetailsRow {

    @Expose
    @SerializedName("ProductID")
    public String productId;

    public ProductCommission() {
    }

    public ProductCommission(Parcel in) {
        super(in);
        this.productId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.productId);
    }

    public int getTicketNumber() {
        return ticketId;
    }

    public String getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getCommissionBasedOn() {
        return commissionBasedOn;
    }

    public double getRate() {
        return commissionRate;
    }

    public double getCommissionAmount() {
        return commission;
    }

    public double getBonus() {
        return bonus;
    }

    public double getTotal() {
        return commissionRowTotal;
    }

    public static final Creator<ProductCommission> CREATOR = new Creator<ProductCommission>() {
        @Override
        public ProductCommission createFromParcel(Parcel source) {
            return new ProductCommission(source);
        }

        @Override
        public ProductCommission[] newArray(int size) {
            return new ProductCommission[size];
        }
    };
}
