/*
 * Carries a Ticket and a new scheduled DsiDateTime between Android components. The date travels as
 * its ISO string and is rebuilt through the DsiDateTime string constructor when the command is
 * read back.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;
import com.dsi.v2.bll.tickets.Ticket;

public class UpdateDateScheduledCommand implements Parcelable {
  public Ticket ticket;
  public DsiDateTime dateScheduled;

  public UpdateDateScheduledCommand(Ticket ticket, DsiDateTime dateScheduled) {
    this.ticket = ticket;
    this.dateScheduled = dateScheduled;
  }

  public DsiDateTime getDateScheduled() {
    return dateScheduled;
  }

  public Ticket getTicket() {
    return ticket;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.ticket, flags);
    // dateScheduled must be non-null here, because toIsoString is called on it directly.
    dest.writeString(this.dateScheduled.toIsoString());
  }

  public void readFromParcel(Parcel source) {
    this.ticket = source.readParcelable(Ticket.class.getClassLoader());
    // Reads the ticket first and then the string, matching writeToParcel. The string passes
    // through DsiDateTime's string constructor to rebuild the date.
    this.dateScheduled = new DsiDateTime(source.readString());
  }

  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    public UpdateDateScheduledCommand createFromParcel(Parcel source) {
      return new UpdateDateScheduledCommand(source);
    }

    public UpdateDateScheduledCommand[] newArray(int size) {
      return new UpdateDateScheduledCommand[size];
    }
  };

  public UpdateDateScheduledCommand(Parcel in) {
    this.readFromParcel(in);
  }
}
