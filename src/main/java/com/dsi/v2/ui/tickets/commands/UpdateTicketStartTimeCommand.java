/*
 * Carries a Ticket and a new start DsiDateTime between Android components. The time is sent as its
 * ISO string and rebuilt through the DsiDateTime string constructor when read back.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;

public class UpdateTicketStartTimeCommand implements Parcelable {
  public Ticket ticket;
  public DsiDateTime startTime;

  public UpdateTicketStartTimeCommand(Ticket ticket, DsiDateTime startTime) {
    this.ticket = ticket;
    this.startTime = startTime;
  }

  public DsiDateTime getStartTime() {
    return startTime;
  }

  public Ticket getTicket() {
    return ticket;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.ticket, flags);
    // startTime must be non-null here, since toIsoString is called on it without a check.
    dest.writeString(this.startTime.toIsoString());
  }

  /**
   * Reads in write order, the ticket and then the string; the Parcel constructor delegates to this
   * method.
   */
  public void readFromParcel(Parcel source) {
    this.ticket = source.readParcelable(Ticket.class.getClassLoader());
    this.startTime = new DsiDateTime(source.readString());
  }

  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    public UpdateTicketStartTimeCommand createFromParcel(Parcel source) {
      return new UpdateTicketStartTimeCommand(source);
    }

    public UpdateTicketStartTimeCommand[] newArray(int size) {
      return new UpdateTicketStartTimeCommand[size];
    }
  };

  public UpdateTicketStartTimeCommand(Parcel in) {
    this.readFromParcel(in);
  }
}
