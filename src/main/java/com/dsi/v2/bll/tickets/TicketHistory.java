/*
 * Holds one history entry for a ticket: its text, a guid and the ticket id. Values arrive through
 * the setters or the Parcel constructor, and toRecord turns them into a ticket_ticket_history XML
 * element. The Parcel constructor reads history, then guid, then ticket id, the order
 * writeToParcel uses, so the two must change together.
 */
package com.dsi.v2.bll.tickets;

import android.os.Parcel;
import android.os.Parcelable;

import app.xml.XmlElement;
import app.xml.XmlNode;

/**
 * Ticket History objects hold a history string for changes to particular ticket values
 */
public class TicketHistory implements Parcelable {
    public static final Creator<TicketHistory> CREATOR = new Creator<TicketHistory>() {
        @Override
        public TicketHistory createFromParcel(Parcel in) {
            return new TicketHistory(in);
        }

        @Override
        public TicketHistory[] newArray(int size) {
            return new TicketHistory[size];
        }
    };
    public String history;
    public String guid;
    public int ticketId;

    public TicketHistory() {

    }

    public TicketHistory(Parcel in) {
        history = in.readString();
        guid = in.readString();
        ticketId = in.readInt();
    }

    public String getHistory() {
        return history;
    }

    /**
     * Each call builds a new element with three children; the guid tag uses a ticket_history_
     * prefix where the other two use tickethistory_.
     */
    public XmlNode toRecord() {
        //<ticket_ticket_history>
        //    <tickethistory_history>
        //      </tickethistory_history>
        //    <ticket_history_guid></ticket_history_guid>
        //     <tickethistory_ticket_id></tickethistory_ticket_id>
        //</ticket_ticket_history>
        XmlElement record = new XmlElement("ticket_ticket_history");
        record.addString("tickethistory_history", history);
        record.addString("ticket_history_guid", guid);
        record.addInteger("tickethistory_ticket_id", ticketId);
        return record;
    }

    public void setHistory(final String value) {
        history = value;
    }

    public void setGuid(final String value) {
        guid = value;
    }

    public void setTicketId(final int id) {
        ticketId = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fields go out as history, guid, then ticket id; changing this order needs the same
        // change in the Parcel constructor.
        parcel.writeString(history);
        parcel.writeString(guid);
        parcel.writeInt(ticketId);
    }
}
