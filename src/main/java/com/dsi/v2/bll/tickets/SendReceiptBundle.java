package com.dsi.v2.bll.tickets;

import android.os.Parcel;
import android.os.Parcelable;

import app.data.results.ApiConfig;
import app.util.AppUtils;

import com.dsi.v2.bll.appointments.Appointment;

/**
 * Send receipt details
 */
public class SendReceiptBundle implements Parcelable {
    public static final Creator<SendReceiptBundle> CREATOR = new Creator<SendReceiptBundle>() {
        @Override
        public SendReceiptBundle createFromParcel(Parcel in) {
            return new SendReceiptBundle(in);
        }

        @Override
        public SendReceiptBundle[] newArray(int size) {
            return new SendReceiptBundle[size];
        }
    };
    public Ticket ticket;
    public int ticketId;
    public String clientName;
    public String receiptUrl;
    public boolean sendEmail;
    public boolean unpaid;

    /**
     * Create SendReceiptBundle with a Ticket
     *
     * @param ticket
     * @param sendEmail
     * @param ownerId
     */
    public SendReceiptBundle(final Ticket ticket, final boolean sendEmail, final int ownerId) {
        // clientName holds the client's e-mail, which the receipt dialog offers, and stays null
        // when the ticket has no client or no client address.
        if (ticket.getClient() != null && ticket.getClient().getAddress() != null) {
            clientName = ticket.getClient().getAddress().getEmail();
        }
        this.ticketId = ticket.getTicketId();
        this.ticket = ticket;
        this.sendEmail = sendEmail;
        // unpaid is true exactly when the ticket lists at least one card transaction.
        this.unpaid = !AppUtils.isEmptyArrayList(ticket.getBralaVanTransactions());
        // A non-blank ticket memo is used as the receipt address unchanged. Otherwise an address
        // is built from the owner id and the ticket's guid.
        if (AppUtils.isBlank(ticket.getTicketMemo())) {
            this.buildReceiptUrl(ownerId, ticket.getDsiGuid());
        }
        else {
            this.receiptUrl = ticket.getTicketMemo();
        }
    }

    /**
     * Create SendReceiptBundle with an Appointment
     *
     * @param appointment
     * @param sendEmail
     * @param ownerId
     */
    public SendReceiptBundle(final Appointment appointment, final boolean sendEmail,
                             final int ownerId
    ) {
        // An appointment bundle takes its name from the client e-mail and leaves ticket null and unpaid
        // false.
        this.clientName = appointment.getClientEmail();
        this.ticketId = appointment.getAppointmentId();
        this.sendEmail = sendEmail;
        this.buildReceiptUrl(ownerId, appointment.getTicketGuid());
    }

    public SendReceiptBundle(Parcel in) {
        clientName = in.readString();
        receiptUrl = in.readString();
        sendEmail = in.readByte() != 0;
        ticket = in.readParcelable(Ticket.class.getClassLoader());
        // ticketId is read from the parcel, since an appointment bundle has no ticket.
        ticketId = in.readInt();
        unpaid = in.readByte() != 0;
    }

    /**
     * Appends the owner id and code as path segments, so owner 42 and code ABC end in
     * "/Receipt/42/ABC". The code is appended without encoding. In the custom API environment
     * the receipt comes from that environment's address.
     */
    public void buildReceiptUrl(int ownerId, String ticketCode) {
        String site = ApiConfig.getEnvironment() == ApiConfig.ENVIRONMENT_CUSTOM ? ApiConfig.getApiUrl() : "https://receipts.example/";
        // Receipt address in the form /Receipt/owner_id/ticket_code
        receiptUrl = site + "Receipt/" + String.valueOf(ownerId) + "/" +
                     ticketCode;
    }

    public String getClientName() {
        return clientName;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public int getTicketId() {
        return ticketId;
    }

    public String getReceiptUrl() {
        return receiptUrl;
    }

    public boolean isSendEmail() {
        return sendEmail;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order must match the Parcel constructor: name, address, email flag, ticket, ticket id,
        // unpaid flag.
        parcel.writeString(clientName);
        parcel.writeString(receiptUrl);
        parcel.writeByte((byte) (sendEmail ? 1 : 0));
        parcel.writeParcelable(ticket, i);
        parcel.writeInt(ticketId);
        parcel.writeByte((byte) (unpaid ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
