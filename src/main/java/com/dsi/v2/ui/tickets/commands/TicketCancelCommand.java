/*
 * Bundles a ticket id, a cancel reason id and a free-text comment into a Parcelable so they can be
 * passed between Android components. The write method and the Parcel constructor must keep the
 * same field order.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketCancelCommand implements Parcelable {

  public int ticketId;
  public String comment;
  public int cancelReasonId;

  public TicketCancelCommand(int ticketId, String comment, int cancelReasonId) {
    this.ticketId = ticketId;
    this.comment = comment;
    this.cancelReasonId = cancelReasonId;
  }

  public int getCancelReasonId() {
    return cancelReasonId;
  }

  public String getComment() {
    return comment;
  }

  public int getTicketId() {
    return ticketId;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Fields are written as ticketId, cancelReasonId, comment, which differs from the constructor's
   * argument order. The Parcel constructor below reads them back in this same order.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(ticketId);
    dest.writeInt(cancelReasonId);
    dest.writeString(comment);
  }

  public static final Creator<TicketCancelCommand> CREATOR = new Creator<TicketCancelCommand>() {
    @Override public TicketCancelCommand createFromParcel(Parcel source) {
      return new TicketCancelCommand(source);
    }

    @Override public TicketCancelCommand[] newArray(int size) {
      return new TicketCancelCommand[size];
    }
  };

  public TicketCancelCommand(Parcel in) {
    this.ticketId = in.readInt();
    this.cancelReasonId = in.readInt();
    this.comment = in.readString();
  }
}
