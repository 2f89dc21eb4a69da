/*
 * Describes one line of a commission breakdown: amounts, rate and quantity, and the ticket and
 * service it belongs to. Gson decodes it, and as a Parcelable it travels inside CommissionDetails;
 * its writer and Parcel constructor share one field order.
 */
package com.dsi.v2.bll.payroll;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommissionDetailsRow implements Parcelable {

    @Expose
    @SerializedName("BackBar")
    public double backBar;
    @Expose
    @SerializedName("Bonus")
    public double bonus;
    @Expose
    @SerializedName("Commission")
    public double commission;
    @Expose
    @SerializedName("CommissionBasedOn")
    public double commissionBasedOn;
    @Expose
    @SerializedName("CommissionRate")
    public double commissionRate;
    /**
     * serviceId is the only String field, unlike the int ticketId, and may be null; writeString
     * and readString carry null through the parcel unchanged.
     */
    @Expose
    @SerializedName("ServiceID")
    public String serviceId;
    @Expose
    @SerializedName("Quantity")
    public int quantity;
    @Expose
    @SerializedName("TicketID")
    public int ticketId;
    @Expose
    @SerializedName("CommissionRowTotal")
    public double commissionRowTotal;
    @Expose
    @SerializedName("TicketRowTotal")
    public double ticketRowTotal;

    public CommissionDetailsRow() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is five doubles, the String, two ints, then two doubles. Reading must mirror
        // it exactly, or, for example, quantity would pick up the value meant for ticketId.
        dest.writeDouble(this.backBar);
        dest.writeDouble(this.bonus);
        dest.writeDouble(this.commission);
        dest.writeDouble(this.commissionBasedOn);
        dest.writeDouble(this.commissionRate);
        dest.writeString(this.serviceId);
        dest.writeInt(this.quantity);
        dest.writeInt(this.ticketId);
        dest.writeDouble(this.commissionRowTotal);
        dest.writeDouble(this.ticketRowTotal);
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them.
     */
    public CommissionDetailsRow(Parcel in) {
        this.backBar = in.readDouble();
        this.bonus = in.readDouble();
        this.commission = in.readDouble();
        this.commissionBasedOn = in.readDouble();
        this.commissionRate = in.readDouble();
        this.serviceId = in.readString();
        this.quantity = in.readInt();
        this.ticketId = in.readInt();
        this.commissionRowTotal = in.readDouble();
        this.ticketRowTotal = in.readDouble();
    }

    /**
     * CommissionDetails uses this CREATOR through createTypedArrayList to rebuild its row list.
     */
    public static final Creator<CommissionDetailsRow> CREATOR = new Creator<CommissionDetailsRow>() {
        @Override
        public CommissionDetailsRow createFromParcel(Parcel source) {
            return new CommissionDetailsRow(source);
        }

        @Override
        public CommissionDetailsRow[] newArray(int size) {
            return new CommissionDetailsRow[size];
        }
    };
}
