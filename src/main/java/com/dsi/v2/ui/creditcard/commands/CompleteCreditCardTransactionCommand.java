/*
 * Bundles a CardTransaction, its Ticket and an int status for passing through a Parcel. Only the
 * Parcel constructor builds an instance, and it delegates to readFromParcel, which reads
 * transaction, ticket, status in the order writeToParcel writes them.
 */
package com.dsi.v2.ui.creditcard.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.creditcard.CardTransaction;
import com.dsi.v2.bll.tickets.Ticket;

public class CompleteCreditCardTransactionCommand implements Parcelable {
    public CardTransaction transaction;
    public Ticket ticket;
    public int status;

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeParcelable(transaction, i);
        out.writeParcelable(ticket, i);
        out.writeInt(status);
    }

    /**
     * Declared with the raw Creator type; its methods still return this class and arrays of it.
     */
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                @Override
                public CompleteCreditCardTransactionCommand createFromParcel(Parcel src) {
                    return new CompleteCreditCardTransactionCommand(src);
                }

                @Override
                public CompleteCreditCardTransactionCommand[] newArray(int size) {
                    return new CompleteCreditCardTransactionCommand[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    public CompleteCreditCardTransactionCommand(Parcel in) {
        readFromParcel(in);
    }
    /**
     * Calling this on an existing instance overwrites all three fields with the next values in the
     * Parcel.
     */
    public void readFromParcel(Parcel in) {
        transaction = in.readParcelable(CardTransaction.class.getClassLoader());
        ticket = in.readParcelable(Ticket.class.getClassLoader());
        status = in.readInt();
    }
}
