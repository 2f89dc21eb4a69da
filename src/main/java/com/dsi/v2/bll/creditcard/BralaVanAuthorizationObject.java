/*
 * Bundles what one card authorization needs so it can be passed between Android components as a
 * Parcelable: a ticket, a ticket payment, a capture flag, and either a stored BralaVanProfile or a
 * CCConsumerAccount. Each of the three field constructors fills only one of the two account
 * sources and leaves the other null. writeToParcel and the Parcel constructor must write and read
 * the same five values in the same order, because a Parcel carries no field names.
 */
package com.dsi.v2.bll.creditcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirivo.consumersdk.domain.CCConsumerAccount;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tickets.TicketPayment;

public class BralaVanAuthorizationObject implements Parcelable {

    public BralaVanProfile profile;
    public CCConsumerAccount consumerAccount;
    public Ticket ticket;
    /**
     * Written to the parcel as one byte, 1 for true and 0 for false, and read back as true for any
     * non-zero byte.
     */
    public boolean capture;
    public TicketPayment payment;

    public BralaVanAuthorizationObject() {}

    public CCConsumerAccount getConsumerAccount() {
        return consumerAccount;
    }

    public TicketPayment getPayment() {
        return payment;
    }

    public BralaVanProfile getProfile() {
        return profile;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public void setConsumerAccount(CCConsumerAccount consumerAccount) {
        this.consumerAccount = consumerAccount;
    }

    public void setPayment(TicketPayment payment) {
        this.payment = payment;
    }

    public void setTicket(Ticket ticket) {
        this.ticket = ticket;
    }

    public boolean isCapture() {
        return capture;
    }

    public static final Creator<BralaVanAuthorizationObject> CREATOR = new Creator<BralaVanAuthorizationObject>() {
        @Override
        public BralaVanAuthorizationObject createFromParcel(Parcel in) {
            return new BralaVanAuthorizationObject(in);
        }

        @Override
        public BralaVanAuthorizationObject[] newArray(int size) {
            return new BralaVanAuthorizationObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is consumerAccount, profile, payment, ticket, then the capture byte, and the
        // Parcel constructor reads them in that same order. A null field is written as a null
        // marker, so readParcelable returns null for it.
        dest.writeParcelable(consumerAccount, flags);
        dest.writeParcelable(profile, flags);
        dest.writeParcelable(payment, flags);
        dest.writeParcelable(ticket, flags);
        dest.writeByte((byte) (capture ? 1 : 0));
    }

    /**
     * Leaves both consumerAccount and profile null; only the ticket, the capture flag and the
     * payment are set.
     */
    public BralaVanAuthorizationObject(Ticket ticket, boolean capture, TicketPayment payment) {
        this.ticket = ticket;
        this.capture = capture;
        this.payment = payment;
    }

    /**
     * Account-based variant, in which profile stays null.
     */
    public BralaVanAuthorizationObject(CCConsumerAccount consumerAccount, Ticket ticket, boolean capture, TicketPayment payment) {
        this.consumerAccount = consumerAccount;
        this.ticket = ticket;
        this.capture = capture;
        this.payment = payment;
    }

    /**
     * Profile-based variant, in which consumerAccount stays null.
     */
    public BralaVanAuthorizationObject(BralaVanProfile profile, Ticket ticket, boolean capture, TicketPayment payment) {
        this.profile = profile;
        this.ticket = ticket;
        this.capture = capture;
        this.payment = payment;
    }

    /**
     * Each readParcelable uses the class loader of the expected type so the nested Parcelable
     * class can be found. If these reads are reordered without the same change in writeToParcel,
     * each field is handed another field's bytes.
     */
    public BralaVanAuthorizationObject(Parcel in) {
        this.consumerAccount = in.readParcelable(CCConsumerAccount.class.getClassLoader());
        this.profile = in.readParcelable(BralaVanProfile.class.getClassLoader());
        this.payment = in.readParcelable(TicketPayment.class.getClassLoader());
        this.ticket = in.readParcelable(Ticket.class.getClassLoader());
        this.capture = in.readByte() != 0;
    }
}
