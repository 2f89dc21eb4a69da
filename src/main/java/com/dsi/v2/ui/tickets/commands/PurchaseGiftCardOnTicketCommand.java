/*
 * Groups a ticket, a gift card and an int amount for buying the card on that ticket, as a
 * Parcelable. The normal constructor sets only the ticket and the card, so amount stays 0 until
 * setAmount is called. The Parcel constructor uses readFromParcel, which reads gift card, ticket
 * and amount in the order writeToParcel writes them.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.giftcards.GiftCard;
import com.dsi.v2.bll.tickets.Ticket;

/**
 * Parcelable object for parameters to purchase a gift card on a ticket
 */

public class PurchaseGiftCardOnTicketCommand implements Parcelable {
    public GiftCard giftCard;
    public Ticket ticket;
    public int amount;

    public PurchaseGiftCardOnTicketCommand(Ticket ticket, GiftCard giftCard){
        this.ticket = ticket;
        this.giftCard = giftCard;
    }

    public int getAmount() {
        return amount;
    }

    public GiftCard getGiftCard() {
        return giftCard;
    }

    public Ticket getTicket() {
        return ticket;
    }

    /**
     * The gift card comes before the ticket here, unlike the constructor's argument order; this
     * must keep matching writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        giftCard = in.readParcelable(GiftCard.class.getClassLoader());
        ticket = in.readParcelable(Ticket.class.getClassLoader());
        amount = in.readInt();
    }

    /**
     * Call this before parcelling if a non-zero amount is to be sent, since writeToParcel copies
     * whatever amount holds.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(giftCard, flags);
        out.writeParcelable(ticket, flags);
        out.writeInt(amount);
    }

    public static final Parcelable.Creator CREATOR
                = new Parcelable.Creator() {
        public PurchaseGiftCardOnTicketCommand createFromParcel(Parcel in) {
            return new PurchaseGiftCardOnTicketCommand(in);
        }

        public PurchaseGiftCardOnTicketCommand[] newArray(int size) {
            return new PurchaseGiftCardOnTicketCommand[size];
        }
    };

    public PurchaseGiftCardOnTicketCommand(Parcel in) {
        readFromParcel(in);
    }

    public int describeContents() {
        return 0;
    }
}
