/*
 * Carries a ticket together with either a Client object or one or two int ids. All four fields are
 * marshalled every time, so the Parcel layout is the same whichever constructor was used.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.tickets.Ticket;

/**
 * Carries a ticket plus either a client, or a client id with an optional pet id, depending on
 * the constructor used.
 */
public class UpdateTicketClientCommand implements Parcelable {
  public Ticket ticket;
  public Client client;
  public int employeeId;
  public int roomId;

  /**
   * employeeId and roomId stay at 0 with this constructor.
   */
  public UpdateTicketClientCommand(Ticket ticket, Client client) {
    this.ticket = ticket;
    this.client = client;
  }

  /**
   * client stays null with this constructor.
   */
  public UpdateTicketClientCommand(Ticket ticket, int employeeId, int roomId) {
    this.ticket = ticket;
    this.employeeId = employeeId;
    this.roomId = roomId;
  }

  /**
   * client stays null and roomId stays at 0 with this constructor.
   */
  public UpdateTicketClientCommand(Ticket ticket, int employeeId) {
    this.ticket = ticket;
    this.employeeId = employeeId;
  }

  public Client getClient() {
    return client;
  }

  /**
   * Returns the employeeId field, which is 0 after the Client constructor.
   */
  public int getClientId() {
    return employeeId;
  }

  /**
   * Returns roomId, which stays 0 unless the three-argument constructor was used.
   */
  public int getPetId() {
    return roomId;
  }

  public Ticket getTicket() {
    return ticket;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The fixed order is ticket, client, employeeId, roomId. Client is written even when it is null,
   * and readFromParcel reads the fields in this same order.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.ticket, flags);
    dest.writeParcelable(this.client, flags);
    dest.writeInt(this.employeeId);
    dest.writeInt(this.roomId);
  }

  public void readFromParcel(Parcel source) {
    this.ticket = source.readParcelable(Ticket.class.getClassLoader());
    this.client = source.readParcelable(Client.class.getClassLoader());
    this.employeeId = source.readInt();
    this.roomId = source.readInt();
  }

  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    public UpdateTicketClientCommand createFromParcel(Parcel source) {
      return new UpdateTicketClientCommand(source);
    }

    public UpdateTicketClientCommand[] newArray(int size) {
      return new UpdateTicketClientCommand[size];
    }
  };

  public UpdateTicketClientCommand(Parcel in) {
    this.readFromParcel(in);
  }
}
