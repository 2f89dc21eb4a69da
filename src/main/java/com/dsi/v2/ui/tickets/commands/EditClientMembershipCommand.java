/*
 * Bundles a ticket with the client membership to apply to it, so both can be passed as one
 * Parcelable. writeToParcel writes the ticket first and the membership second. The Parcel
 * constructor reads them back in that same order, using each type's class loader.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.memberships.ClientMembership;
import com.dsi.v2.bll.tickets.Ticket;

/**
 * Parcelable object for parameters to edit Client membership on ticket
 */

public class EditClientMembershipCommand implements Parcelable {
    public Ticket ticket;
    public ClientMembership clientMembership;

    public EditClientMembershipCommand(Ticket ticket, ClientMembership clientMembership) {
        this.ticket = ticket;
        this.clientMembership = clientMembership;
    }

    public ClientMembership getClientMembership() {
        return clientMembership;
    }

    public Ticket getTicket() {
        return ticket;
    }

    // region Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Both fields are nested Parcelables and each gets the flags unchanged. Swapping these two
     * writes breaks reading unless the constructor is changed to match.
     */
    public void writeToParcel(Parcel pc, int arg1) {
        pc.writeParcelable(ticket, arg1);
        pc.writeParcelable(clientMembership ,arg1);
    }

    public static final Parcelable.Creator<EditClientMembershipCommand> CREATOR = new Creator<EditClientMembershipCommand>() {
        @Override
        public EditClientMembershipCommand createFromParcel(Parcel parcel) {
            return new EditClientMembershipCommand(parcel);
        }

        @Override
        public EditClientMembershipCommand[] newArray(int size) {
            return new EditClientMembershipCommand[size];
        }
    };

    public EditClientMembershipCommand (Parcel parcel)
    {
        ticket = parcel.readParcelable(Ticket.class.getClassLoader());
        clientMembership = parcel.readParcelable(ClientMembership.class.getClassLoader());
    }
    // endregion
}
