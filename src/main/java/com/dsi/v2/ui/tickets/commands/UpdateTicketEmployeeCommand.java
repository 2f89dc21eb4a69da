/*
 * Carries a ticket and an employee id between Android components. It has only the implicit default
 * constructor, so callers set the public fields directly, and the Creator rebuilds an instance the
 * same way.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.Ticket;

public class UpdateTicketEmployeeCommand implements Parcelable {
  public Ticket ticket;
  public int employeeId;

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.ticket, flags);
    dest.writeInt(this.employeeId);
  }

  // Unmarshals into an UpdateTicketEmployeeCommand
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    public UpdateTicketEmployeeCommand createFromParcel(Parcel source) {
      // Fields are read in the order writeToParcel wrote them: first the ticket, then employeeId.
      UpdateTicketEmployeeCommand command = new UpdateTicketEmployeeCommand();
      command.ticket = source.readParcelable(Ticket.class.getClassLoader());
      command.employeeId = source.readInt();
      return command;
    }

    public UpdateTicketEmployeeCommand[] newArray(int size) {
      return new UpdateTicketEmployeeCommand[size];
    }
  };
}
