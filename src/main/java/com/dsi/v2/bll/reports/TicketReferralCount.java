/*
 * Holds one referral label with its ticket count and amount, sortable by amount and passable
 * through a Parcel.
 */
package com.dsi.v2.bll.reports;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

public class TicketReferralCount implements Parcelable, Comparable<TicketReferralCount> {

    public String label;

    public int count;

    public double amount;

    public TicketReferralCount() {

    }

    /**
     * Orders by amount, largest first, by comparing the other amount to this one. With this at 10
     * and another at 5, Double.compare(5, 10) gives -1, so 10 sorts ahead. Label and count play no
     * part, so equal amounts compare as 0.
     */
    @Override
    public int compareTo(TicketReferralCount another) {
        return Double.compare(another.getAmount(), this.amount);
    }

    /**
     * Substitutes "(none)" when AppUtils.isBlank reports the label blank; the stored field keeps
     * its original value.
     */
    public String getLabel() {
        if (AppUtils.isBlank(label)) {
            return "(none)";
        }
        return label;
    }

    public double getAmount() {
        return amount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Reads label, count and amount in the order writeToParcel writes them.
     */
    public TicketReferralCount(Parcel in) {
        label = in.readString();
        count = in.readInt();
        amount = in.readDouble();
    }

    public static final Creator<TicketReferralCount> CREATOR = new Creator<TicketReferralCount>() {
        public TicketReferralCount createFromParcel(Parcel in) {
            return new TicketReferralCount(in);
        }

        public TicketReferralCount[] newArray(int size) {
            return new TicketReferralCount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(count);
        dest.writeDouble(amount);
    }

}
