/*
 * Keeps a client's ticket summaries in seven separate lists, one for each kind of ticket the add
 * methods accept, plus a list of prepaid services. Callers fill it one ticket at a time, each add
 * method appending to its own list, and read the paid list back through getPaidTickets. It travels
 * between Android components as a Parcelable, and writeToParcel and the Parcel constructor must
 * keep the same eight-list order.
 */
package com.dsi.v2.bll.clients;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.TicketSimple;

import java.util.ArrayList;

public class ClientHistory implements Parcelable {

    /**
     * Every list starts empty, so the add methods work on a history from the no-argument
     * constructor; the Parcel constructor replaces them.
     */
    public ArrayList<TicketSimple> paidTickets = new ArrayList<>();
    public ArrayList<TicketSimple> pendingTickets = new ArrayList<>();
    public ArrayList<TicketSimple> voidedTickets = new ArrayList<>();
    public ArrayList<TicketSimple> refundedTickets = new ArrayList<>();
    public ArrayList<TicketSimple> creditTickets = new ArrayList<>();
    public ArrayList<TicketSimple> prepaidTickets = new ArrayList<>();
    public ArrayList<TicketSimple> otherTickets = new ArrayList<>();
    public ArrayList<PrepaidService> prepaidServices = new ArrayList<>();


    public ClientHistory() {

    }

    /**
     * Reads the eight lists in the order writeToParcel writes them; swapping two lines here
     * without matching the writer would put tickets into the wrong list.
     */
    public ClientHistory(Parcel in) {
        paidTickets = in.createTypedArrayList(TicketSimple.CREATOR);
        pendingTickets = in.createTypedArrayList(TicketSimple.CREATOR);
        voidedTickets = in.createTypedArrayList(TicketSimple.CREATOR);
        refundedTickets = in.createTypedArrayList(TicketSimple.CREATOR);
        creditTickets = in.createTypedArrayList(TicketSimple.CREATOR);
        prepaidTickets = in.createTypedArrayList(TicketSimple.CREATOR);
        otherTickets = in.createTypedArrayList(TicketSimple.CREATOR);
        prepaidServices = in.createTypedArrayList(PrepaidService.CREATOR);

    }

    public static final Creator<ClientHistory> CREATOR = new Creator<ClientHistory>() {
        @Override
        public ClientHistory createFromParcel(Parcel in) {
            return new ClientHistory(in);
        }

        @Override
        public ClientHistory[] newArray(int size) {
            return new ClientHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(paidTickets);
        dest.writeTypedList(pendingTickets);
        dest.writeTypedList(voidedTickets);
        dest.writeTypedList(refundedTickets);
        dest.writeTypedList(creditTickets);
        dest.writeTypedList(prepaidTickets);
        dest.writeTypedList(otherTickets);
        dest.writeTypedList(prepaidServices);
    }


    /**
     * Each add method appends without checking for duplicates, so a ticket added twice appears
     * twice.
     */
    public void addPrepaidTicket(TicketSimple ticketSimple) {
        prepaidTickets.add(ticketSimple);
    }

    public void addCreditTicket(TicketSimple ticketSimple) {
        creditTickets.add(ticketSimple);
    }

    public void addRefundedTicket(TicketSimple ticketSimple) {
        refundedTickets.add(ticketSimple);
    }

    public void addPendingTicket(TicketSimple ticketSimple) {
        pendingTickets.add(ticketSimple);
    }

    public void addVoidedTicket(TicketSimple ticketSimple) {
        voidedTickets.add(ticketSimple);
    }

    public void addOtherTicket(TicketSimple ticketSimple) {
        otherTickets.add(ticketSimple);
    }

    public void addPaidTicket(TicketSimple ticketSimple) {
        paidTickets.add(ticketSimple);
    }

    /**
     * Returns the live list, so changes made by the caller alter this history.
     */
    public ArrayList<TicketSimple> getPaidTickets() {
        return paidTickets;
    }

    /**
     * Stores the given list itself rather than a copy; a null argument leaves prepaidServices
     * null, which then parcels as null.
     */
    public void setPrepaidServices(ArrayList<PrepaidService> prepaidServices) {
        this.prepaidServices = prepaidServices;
    }
}
