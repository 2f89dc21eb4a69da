/*
 * Pairs a TicketPayment with its Ticket in a Parcelable. Both are written as nested Parcelables
 * and read back by readFromParcel, which the Parcel constructor calls.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.bll.tickets.TicketPayment;

public class TicketPaymentCommand implements Parcelable {

  public TicketPayment payment;
  public Ticket ticket;

  public TicketPaymentCommand(TicketPayment payment, Ticket ticket) {
    this.payment = payment;
    this.ticket = ticket;
  }

  public TicketPayment getPayment() {
    return payment;
  }

  public Ticket getTicket() {
    return ticket;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Payment is written before ticket. readFromParcel must read them in that same order, or each
   * field would be filled from the other's data.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.payment, flags);
    dest.writeParcelable(this.ticket, flags);
  }

  /**
   * Each read passes the class loader of the expected type so that the nested object's Creator can
   * be found.
   */
  public void readFromParcel(Parcel source) {
    this.payment = source.readParcelable(TicketPayment.class.getClassLoader());
    this.ticket = source.readParcelable(Ticket.class.getClassLoader());
  }

  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    public TicketPaymentCommand createFromParcel(Parcel source) {
      return new TicketPaymentCommand(source);
    }

    public TicketPaymentCommand[] newArray(int size) {
      return new TicketPaymentCommand[size];
    }
  };

  public TicketPaymentCommand(Parcel in) {
    this.readFromParcel(in);
  }
}
