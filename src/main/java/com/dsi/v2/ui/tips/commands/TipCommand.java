/*
 * Parcelable bundle of a Tip and its Ticket, each written as a nested parcelable and restored in
 * the same order through CREATOR.
 */
package com.dsi.v2.ui.tips.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tips.Tip;

public class TipCommand implements Parcelable {
	
	public Tip tip;
	public Ticket ticket;

    public TipCommand(Tip tip, Ticket ticket) {
        this.tip = tip;
        this.ticket = ticket;
    }

    public Ticket getTicket()
    {
        return ticket;
    }

    public Tip getTip() {
    	return tip;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Tip is read before Ticket, matching writeToParcel. Each read needs its own class's loader to
     * rebuild the nested object, and a field written as null comes back as null.
     */
    public void readFromParcel(Parcel source) {
    	this.tip = source.readParcelable(Tip.class.getClassLoader());
    	this.ticket = source.readParcelable(Ticket.class.getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(tip, flags);
        dest.writeParcelable(ticket, flags);
    }

    public TipCommand(Parcel source) {
    	readFromParcel(source);
    }

    public static final Parcelable.Creator CREATOR = new Creator() {
        public TipCommand createFromParcel(Parcel source) {
            return new TipCommand(source);
        }

        public TipCommand[] newArray(int size) {
            return new TipCommand[size];
        }
    };	

}
