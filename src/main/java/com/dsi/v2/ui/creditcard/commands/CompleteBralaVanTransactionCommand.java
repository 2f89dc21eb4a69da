/*
 * Carries a ticket, an int tip type, a BigDecimal amount and the BralaVanTransactionResponse
 * needed to complete a BralaVan transaction, and passes them through a Parcel. The constructor
 * stores each argument as given. writeToParcel writes ticket, tip type, amount, response, and the
 * Parcel constructor reads them back in that order.
 */
package com.dsi.v2.ui.creditcard.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.creditcard.BralaVanTransactionResponse;
import com.dsi.v2.bll.tickets.Ticket;

import java.math.BigDecimal;

public class CompleteBralaVanTransactionCommand implements Parcelable {
    public Ticket ticket;
    public int tipType;
    public BigDecimal amount;
    public BralaVanTransactionResponse response;

    public int getTipType() {
        return tipType;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public BralaVanTransactionResponse getResponse() {
        return response;
    }

    public CompleteBralaVanTransactionCommand(Ticket ticket, int tipType, BigDecimal amount, BralaVanTransactionResponse response) {
        this.ticket = ticket;
        this.tipType = tipType;
        this.amount = amount;
        this.response = response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.ticket, i);
        parcel.writeInt(this.tipType);
        // BigDecimal is not Parcelable, so it goes through Java serialization; readSerializable
        // returns Object, hence the cast when reading. A null amount is written as null and reads
        // back as null.
        parcel.writeSerializable(this.amount);
        parcel.writeParcelable(this.response, i);
    }

    public CompleteBralaVanTransactionCommand(Parcel parcel) {
        // Each nested object is read with its own class's loader so readParcelable can locate that
        // class and its CREATOR.
        this.ticket = parcel.readParcelable(Ticket.class.getClassLoader());
        this.tipType = parcel.readInt();
        this.amount = (BigDecimal)parcel.readSerializable();
        this.response = parcel.readParcelable(BralaVanTransactionResponse.class.getClassLoader());
    }

    public static final Creator<CompleteBralaVanTransactionCommand> CREATOR = new Creator<CompleteBralaVanTransactionCommand>() {
        @Override
        public CompleteBralaVanTransactionCommand createFromParcel(Parcel in) {
            return new CompleteBralaVanTransactionCommand(in);
        }

        @Override
        public CompleteBralaVanTransactionCommand[] newArray(int size) {
            return new CompleteBralaVanTransactionCommand[size];
        }
    };
}
