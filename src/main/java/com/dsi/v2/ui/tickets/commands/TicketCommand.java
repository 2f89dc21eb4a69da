/*
 * Wraps one Ticket in a Parcelable so it can be passed between Android components, relying on
 * Ticket's own Parcelable support for the nested data.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.Ticket;

public class TicketCommand implements Parcelable {
  public Ticket ticket;

  public TicketCommand(Ticket ticket) {
    this.ticket = ticket;
  }

  public Ticket getTicket() {
    return ticket;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.ticket, flags);
  }

  /**
   * Ticket's class loader is passed so the nested object's Creator can be resolved. The Parcel
   * constructor calls this method to rebuild an instance.
   */
  public void readFromParcel(Parcel source) {
    this.ticket = source.readParcelable(Ticket.class.getClassLoader());
  }

  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    public TicketCommand createFromParcel(Parcel source) {
      return new TicketCommand(source);
    }

    public TicketCommand[] newArray(int size) {
      return new TicketCommand[size];
    }
  };

  public TicketCommand(Parcel in) {
    this.readFromParcel(in);
  }
}
