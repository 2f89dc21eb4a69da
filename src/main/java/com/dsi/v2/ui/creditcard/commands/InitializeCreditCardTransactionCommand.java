/*
 * Holds what is needed to start a credit card transaction: a ticket, int flags, a BigDecimal
 * amount and an int tip percentage. The constructor stores them as given. writeToParcel writes
 * ticket, flags, amount, tip percent, and the Parcel constructor reads them in that order. CREATOR
 * sits between the write and read code, but where members are placed in the class has no effect on
 * the Parcel layout.
 */
package com.dsi.v2.ui.creditcard.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.Ticket;

import java.math.BigDecimal;

public class InitializeCreditCardTransactionCommand implements Parcelable {

    public Ticket ticket;

    /**
     * Flags and tipPercent are plain ints passed through unchanged; nothing in this class
     * interprets their values.
     */
    public int flags;
    public BigDecimal amount;
    public int tipPercent;

    public BigDecimal getAmount() {
        return amount;
    }

    public int getTipPercent() {
        return tipPercent;
    }

    public int getFlags() {
        return flags;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public InitializeCreditCardTransactionCommand(Ticket ticket, int flags, BigDecimal amount, int tipPercent) {
        this.ticket = ticket;
        this.flags = flags;
        this.amount = amount;
        this.tipPercent = tipPercent;
    }

    @Override
    public void writeToParcel(android.os.Parcel out, int i) {
        out.writeParcelable(ticket, i);
        out.writeInt(flags);
        // Serialized because BigDecimal is not Parcelable; the reader casts readSerializable's
        // Object result back to BigDecimal.
        out.writeSerializable(amount);
        out.writeInt(tipPercent);
    }

    public static final Parcelable.Creator<InitializeCreditCardTransactionCommand> CREATOR =
            new Parcelable.Creator<InitializeCreditCardTransactionCommand>() {
                @Override
                public InitializeCreditCardTransactionCommand createFromParcel(Parcel src) {
                    return new InitializeCreditCardTransactionCommand(src);
                }

                @Override
                public InitializeCreditCardTransactionCommand[] newArray(int size) {
                    return new InitializeCreditCardTransactionCommand[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    public InitializeCreditCardTransactionCommand(Parcel in) {
        ticket = in.readParcelable(Ticket.class.getClassLoader());
        flags = in.readInt();
        amount = (BigDecimal)in.readSerializable();
        tipPercent = in.readInt();
    }
}
