/*
 * Carries a ticket, an int amount to redeem and a gift card code string, as a Parcelable.
 * writeToParcel writes ticket, amount and then code. readFromParcel, reached through the Parcel
 * constructor, reads the same sequence and resolves the ticket through its class loader.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.Ticket;

/**
 * Parcelable object for parameters to redeem a gift card on a ticket
 */

public class RedeemGiftCardOnTicketCommand implements Parcelable {
    public String code;
    public Ticket ticket;
    public int redeemAmount;

    public RedeemGiftCardOnTicketCommand(Ticket ticket, int redeemAmount, String code){
        this.ticket = ticket;
        this.redeemAmount = redeemAmount;
        this.code = code;
    }

    public int getRedeemAmount() {
        return redeemAmount;
    }

    public String getCode() {
        return code;
    }

    public Ticket getTicket() {
        return ticket;
    }

    /**
     * The order is ticket, amount, code, matching writeToParcel rather than the order in which the
     * fields are declared.
     */
    public void readFromParcel(Parcel in) {
        ticket = in.readParcelable(Ticket.class.getClassLoader());
        redeemAmount = in.readInt();
        code = in.readString();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(ticket, flags);
        out.writeInt(redeemAmount);
        out.writeString(code);
    }

    public static final Parcelable.Creator CREATOR
                = new Parcelable.Creator() {
        public RedeemGiftCardOnTicketCommand createFromParcel(Parcel in) {
            return new RedeemGiftCardOnTicketCommand(in);
        }

        public RedeemGiftCardOnTicketCommand[] newArray(int size) {
            return new RedeemGiftCardOnTicketCommand[size];
        }
    };

    public RedeemGiftCardOnTicketCommand(Parcel in) {
        readFromParcel(in);
    }

    public int describeContents() {
        return 0;
    }
}
