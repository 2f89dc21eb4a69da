/*
 * Holds one scheduled membership payment for a ticket: the membership guid it belongs to,
 * scheduled and approved dates, an amount, an int status, a transaction reference and a schedule
 * id. It moves through a Parcel or into a fixed ticket_client_membership_payment XML element.
 * Parcel reads follow the write order field for field, with both dates carried as ISO strings.
 */
package com.dsi.v2.bll.memberships;

import android.os.Parcel;
import android.os.Parcelable;

import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class ClientMembershipPayment
  implements Parcelable
{
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
  {
    @Override
    public ClientMembershipPayment createFromParcel(Parcel source)
    {
      return new ClientMembershipPayment(source);
    }

    @Override
    public ClientMembershipPayment[] newArray(int size)
    {
      return new ClientMembershipPayment[size];
    }
  };
  public String clientMembershipGuid;
  public DsiDateTime dateScheduled;
  public DsiDateTime dateApproved;
  /**
   * Starts at 0.0, so an unset amount is sent as zero.
   */
  public double amount = 0.0D;
  public int status;
  public String transactionRef;
  public String billingPlanScheduleId;
  public int ticketId;

  public ClientMembershipPayment()
  {
  }

  public int describeContents()
  {
    return 0;
  }

  public ClientMembershipPayment(Parcel source)
  {
    readFromParcel(source);
  }

  /**
   * Writes in the order readFromParcel reads. A null date becomes an empty string, so each slot is
   * still a string.
   */
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.clientMembershipGuid);
    dest.writeString(this.dateScheduled == null ? "" : this.dateScheduled.toIsoString());
    dest.writeString(this.dateApproved == null ? "" : this.dateApproved.toIsoString());
    dest.writeDouble(this.amount);
    dest.writeInt(this.status);
    dest.writeString(this.transactionRef);
    dest.writeString(this.billingPlanScheduleId);
    dest.writeInt(this.ticketId);
  }

  public void readFromParcel(Parcel source)
  {
    this.clientMembershipGuid = source.readString();
    // The date string is consumed before DsiDateTime is built. If that constructor throws
    // ArrayIndexOutOfBoundsException, the remaining reads still line up and the date keeps its
    // previous value.
    try {
      this.dateScheduled = new DsiDateTime(source.readString());
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException1) {
    }
    try {
      this.dateApproved = new DsiDateTime(source.readString());
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException2) {
    }
    this.amount = source.readDouble();
    this.status = source.readInt();
    this.transactionRef = source.readString();
    this.billingPlanScheduleId = source.readString();
    this.ticketId = source.readInt();
  }

  public void setClientMembershipGuid(String clientMembershipGuid) {
    this.clientMembershipGuid = clientMembershipGuid;
  }

  public void setDateScheduled(DsiDateTime dateScheduled) {
    this.dateScheduled = dateScheduled;
  }

  public void setDateApproved(DsiDateTime dateApproved) {
    this.dateApproved = dateApproved;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setTransactionRef(String transactionRef) {
    this.transactionRef = transactionRef;
  }

  public void setTicketId(int ticketId) {
    this.ticketId = ticketId;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }

  public void setBillingPlanScheduleId(String billingPlanScheduleId) {
    this.billingPlanScheduleId = billingPlanScheduleId;
  }

  /**
   * Unlike ClientMembership.toRequest, the tag name is fixed here, and the dates are sent as ISO
   * strings through addString rather than through addDateTime.
   */
  public XmlNode toRequest() {
    XmlElement e = new XmlElement("ticket_client_membership_payment");
    e.addString("client_membership_payment_client_membership_guid", this.clientMembershipGuid);
    // Both dates must be non-null before calling, because toIsoString is called on them directly.
    e.addString("client_membership_payment_date_scheduled", this.dateScheduled.toIsoString());
    e.addString("client_membership_payment_date_approved", this.dateApproved.toIsoString());
    e.addDouble("client_membership_payment_amount", this.amount);
    e.addInteger("client_membership_payment_status", this.status);
    e.addString("client_membership_payment_transaction_ref", this.transactionRef);
    e.addString("client_membership_payment_billing_plan_schedule_id", this.billingPlanScheduleId);
    e.addInteger("client_membership_payment_ticket_id", this.ticketId);
    return e;
  }
}
