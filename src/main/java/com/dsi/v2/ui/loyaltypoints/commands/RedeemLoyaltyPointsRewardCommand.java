/*
 * Carries a ticket, a reward and a quantity as one Parcelable. writeToParcel and the Parcel
 * constructor handle the fields in the same order: ticket, reward, then quantity. That order is
 * all that tells the values apart in the parcel.
 */
package com.dsi.v2.ui.loyaltypoints.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.loyaltypoints.LoyaltyPointsReward;
import com.dsi.v2.bll.tickets.Ticket;

public class RedeemLoyaltyPointsRewardCommand implements Parcelable {

    public Ticket ticket;
    public LoyaltyPointsReward reward;
    public int quantity;

    public RedeemLoyaltyPointsRewardCommand(Ticket ticket, LoyaltyPointsReward reward, int quantity) {
        this.ticket = ticket;
        this.reward = reward;
        // Quantity is stored as given, with no range check.
        this.quantity = quantity;
    }

    public LoyaltyPointsReward getReward() {
        return reward;
    }

    public int getQuantity() {
        return quantity;
    }

    public Ticket getTicket() {
        return ticket;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. If the first two writes were swapped,
        // ticket data would be read back into the reward field.
        dest.writeParcelable(ticket, flags);
        dest.writeParcelable(reward, flags);
        dest.writeInt(quantity);
    }


    public RedeemLoyaltyPointsRewardCommand(Parcel in) {
        // Each nested read uses its own class's loader, and quantity comes last as a plain int.
        this.ticket = in.readParcelable(Ticket.class.getClassLoader());
        this.reward = in.readParcelable(LoyaltyPointsReward.class.getClassLoader());
        this.quantity = in.readInt();
    }

    public static final Creator<RedeemLoyaltyPointsRewardCommand> CREATOR = new Creator<RedeemLoyaltyPointsRewardCommand>() {
        @Override
        public RedeemLoyaltyPointsRewardCommand createFromParcel(Parcel in) {
            return new RedeemLoyaltyPointsRewardCommand(in);
        }

        @Override
        public RedeemLoyaltyPointsRewardCommand[] newArray(int size) {
            return new RedeemLoyaltyPointsRewardCommand[size];
        }
    };
}
