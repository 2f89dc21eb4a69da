/*
 * Builds the request that completes a remote BralaVan transaction from a ticket and the
 * transaction response. Gson exposes the reference number, the signature and the list of tips
 * still to add; the ticket is not exposed and travels only through the Parcel. The Parcel layout
 * is reference number, tips, signature, ticket, and the private Parcel constructor, reachable only
 * through CREATOR, reads them back in that order.
 */
package com.dsi.v2.ui.creditcard.commands;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.creditcard.BralaVanTransactionResponse;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tips.Tip;
import com.dsi.v2.ui.creditcard.TipsToAdd;

import java.util.ArrayList;
import java.util.List;

public class CompleteBralaVanRemoteTransactionCommand implements Parcelable {

    @Expose
    @SerializedName("TransactionRefNumber")
    public String transactionRefNumber;

    /**
     * Stays null when the ticket has no tips, and becomes an empty list when every tip already has
     * a nonzero id.
     */
    @Expose
    @SerializedName("TipsToAdd")
    public List<TipsToAdd> tipsToAdd = null;

    @Expose
    @SerializedName("Signature")
    public String signature;

    public Ticket getTicket() {
        return ticket;
    }

    public Ticket ticket;

    public CompleteBralaVanRemoteTransactionCommand(Ticket ticket, BralaVanTransactionResponse response) {
        // Stores the result of ticket.copy() rather than the argument; the tip filtering below
        // still reads the original ticket.
        this.ticket = ticket.copy();
        this.transactionRefNumber = response.getTransactionRefNumber();
        this.signature = response.getSignature();

        // Only tips whose id is 0 are sent
        if (!AppUtils.isEmptyArrayList(ticket.getTips())) {
            this.tipsToAdd = new ArrayList<>();
            for (Tip tip : ticket.getTips()) {
                // For example, tips with ids 0, 12 and 0 give two TipsToAdd entries, and the tip
                // with id 12 is skipped.
                if (tip.getId() == 0) {
                    tipsToAdd.add(new TipsToAdd(tip));
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.transactionRefNumber);
        // writeTypedList writes -1 for a null list, so a ticket without tips comes back with
        // tipsToAdd null rather than empty.
        parcel.writeTypedList(this.tipsToAdd);
        parcel.writeString(this.signature);
        parcel.writeParcelable(this.ticket, i);
    }

    /**
     * Private, so decoding from a Parcel goes only through CREATOR.
     */
    private CompleteBralaVanRemoteTransactionCommand(Parcel parcel) {
        this.transactionRefNumber = parcel.readString();
        this.tipsToAdd = parcel.createTypedArrayList(TipsToAdd.CREATOR);
        this.signature = parcel.readString();
        this.ticket = parcel.readParcelable(Ticket.class.getClassLoader());
    }

    public static final Creator<CompleteBralaVanRemoteTransactionCommand> CREATOR = new Creator<CompleteBralaVanRemoteTransactionCommand>() {
        @Override
        public CompleteBralaVanRemoteTransactionCommand createFromParcel(Parcel in) {
            return new CompleteBralaVanRemoteTransactionCommand(in);
        }

        @Override
        public CompleteBralaVanRemoteTransactionCommand[] newArray(int size) {
            return new CompleteBralaVanRemoteTransactionCommand[size];
        }
    };
}
