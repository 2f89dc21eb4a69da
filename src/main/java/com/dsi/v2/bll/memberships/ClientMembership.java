/*
 * Holds one client's membership record (billing plan, amounts, dates, external ids and its
 * included items) and moves it three ways: through an Android Parcel, into an XmlElement request,
 * and into an independent copy. writeToParcel and readFromParcel must keep the same field order
 * and types, because a Parcel carries no field names. Items are nested through
 * ClientMembershipItem's own parcel code. Dates travel through the parcel as ISO strings and are
 * rebuilt as DsiDateTime on read. copy() reuses the parcel path, so any field the parcel code
 * skipped would also be dropped from copies.
 */
package com.dsi.v2.bll.memberships;

import android.os.Parcel;
import android.os.Parcelable;

import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;

public class ClientMembership
  implements Parcelable
{
  /**
   * Raw Creator used whenever a ClientMembership is rebuilt from a Parcel, including through
   * copy(). createFromParcel hands the parcel straight to the Parcel constructor.
   */
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
  {
    @Override
    public ClientMembership createFromParcel(Parcel source)
    {
      return new ClientMembership(source);
    }

    @Override
    public ClientMembership[] newArray(int size)
    {
      return new ClientMembership[size];
    }
  };
  public boolean canceled;
  public String lastFailedBillingPlanScheduleId;
  public String status;
  public String billingCycleTypeName;
  public int billingCycleTypeValue;
  public int billingFrequency;
  public String comments;
  public String description;
  public String membershipGuid;
  public String guid;
  public String id;
  /**
   * The doubles start at 0.0, so a membership built with the default constructor sends zero price
   * and discounts from toRequest unless they are set.
   */
  public double price = 0.0D;
  public double productDiscount = 0.0D;
  public double serviceDiscount = 0.0D;
  public DsiDateTime dateCreated;
  public DsiDateTime startDate;
  public DsiDateTime endDate;
  public DsiDateTime nextBillDate;
  public int payments;
  public String billingPlanUntilConditionName;
  public String endDateDescription;
  /**
   * This id and bralaVanProfileId go out in toRequest under tag names that are not built from the
   * field names, so searching the XML for the field name will not find them.
   */
  public String bralaVanMembershipId;
  public String bralaVanProfileId;
  public int ticketId;
  public String billingCycleNote;
  /**
   * Starts empty, so a new object parcels and serializes with zero items. readFromParcel swaps in
   * a fresh list, and setItems replaces the reference without copying it.
   */
  public ArrayList<ClientMembershipItem> items = new ArrayList();

  public ClientMembership()
  {
  }

  public ClientMembership(Parcel source)
  {
    // All reading happens in readFromParcel, so this constructor and CREATOR depend on it
    // consuming exactly what writeToParcel wrote.
    readFromParcel(source);
  }

  public int describeContents()
  {
    // No file descriptors are written, so no content flags are reported.
    return 0;
  }

  /**
   * Writes every field in a fixed order that readFromParcel replays. Adding, removing or
   * reordering a write without the matching read shifts every later value. The flags argument is
   * ignored.
   */
  public void writeToParcel(Parcel dest, int flags)
  {
    // the canceled flag is written inverted: 0 means canceled
    dest.writeInt(!this.canceled ? 1 : 0);
    dest.writeString(this.lastFailedBillingPlanScheduleId);
    dest.writeString(this.status);
    dest.writeString(this.billingCycleTypeName);
    dest.writeInt(this.billingCycleTypeValue);
    dest.writeInt(this.billingFrequency);
    dest.writeString(this.comments);
    dest.writeString(this.description);
    dest.writeString(this.membershipGuid);
    dest.writeString(this.guid);
    dest.writeString(this.id);
    dest.writeDouble(this.price);
    dest.writeDouble(this.productDiscount);
    dest.writeDouble(this.serviceDiscount);
    // A null date is written as an empty string rather than null, so each date slot is always a
    // string and the reader's position stays aligned.
    dest.writeString(this.dateCreated == null ? "" : this.dateCreated.toIsoString());
    dest.writeString(this.startDate == null ? "" : this.startDate.toIsoString());
    dest.writeString(this.endDate == null ? "" : this.endDate.toIsoString());
    dest.writeString(this.nextBillDate == null ? "" : this.nextBillDate.toIsoString());
    dest.writeInt(this.payments);
    dest.writeString(this.billingPlanUntilConditionName);
    dest.writeString(this.endDateDescription);
    dest.writeString(this.bralaVanMembershipId);
    dest.writeString(this.bralaVanProfileId);
    dest.writeInt(this.ticketId);
    dest.writeString(this.billingCycleNote);
    // Items go last as a typed list. Each ClientMembershipItem writes its own fields, and they are
    // read back with its CREATOR.
    dest.writeTypedList(this.items);
  }

  public void readFromParcel(Parcel source)
  {
    // Mirrors the inverted write: canceled true is written as 0, and 0 reads back as true. Any
    // nonzero value reads as false.
    this.canceled = (source.readInt() == 0);
    this.lastFailedBillingPlanScheduleId = source.readString();
    this.status = source.readString();
    this.billingCycleTypeName = source.readString();
    this.billingCycleTypeValue = source.readInt();
    this.billingFrequency = source.readInt();
    this.comments = source.readString();
    this.description = source.readString();
    this.membershipGuid = source.readString();
    this.guid = source.readString();
    this.id = source.readString();
    this.price = source.readDouble();
    this.productDiscount = source.readDouble();
    this.serviceDiscount = source.readDouble();
    // The string is read before the DsiDateTime constructor runs. If construction throws
    // ArrayIndexOutOfBoundsException, the parcel has still moved past this slot and later reads
    // stay in step. The field then keeps whatever it held, which is null on a freshly built
    // object.
    try
    {
      this.dateCreated = new DsiDateTime(source.readString());
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException1) {
    }
    try {
      this.startDate = new DsiDateTime(source.readString());
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException2) {
    }
    try {
      this.endDate = new DsiDateTime(source.readString());
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException3) {
    }
    try {
      this.nextBillDate = new DsiDateTime(source.readString());
    }
    catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException4) {
    }
    this.payments = source.readInt();
    this.billingPlanUntilConditionName = source.readString();
    this.endDateDescription = source.readString();
    this.bralaVanMembershipId = source.readString();
    this.bralaVanProfileId = source.readString();
    this.ticketId = source.readInt();
    this.billingCycleNote = source.readString();
    // A fresh list replaces any existing one before readTypedList fills it, so repeated calls on
    // one object do not append to earlier items.
    this.items = new ArrayList();
    source.readTypedList(this.items, ClientMembershipItem.CREATOR);
  }

  /**
   * Every scalar field becomes its own client_membership_* child of an element named tagName. Note
   * that the status field uses the doubled client_membership_client_membership_status name.
   */
  public XmlNode toRequest(String tagName) {
    XmlElement e = new XmlElement(tagName);

    e.addBoolean("client_membership_canceled", this.canceled);
    e.addString("client_membership_last_failed_billing_plan_schedule_id", this.lastFailedBillingPlanScheduleId);
    e.addString("client_membership_client_membership_status", this.status);
    e.addString("client_membership_billing_cycle_type_name", this.billingCycleTypeName);
    e.addInteger("client_membership_billing_cycle_type_value", this.billingCycleTypeValue);
    e.addInteger("client_membership_billing_frequency", this.billingFrequency);
    e.addString("client_membership_comments", this.comments);
    e.addString("client_membership_description", this.description);
    e.addString("client_membership_membership_guid", this.membershipGuid);
    e.addString("client_membership_guid", this.guid);
    e.addString("client_membership_id", this.id);
    e.addDouble("client_membership_price", this.price);
    e.addDouble("client_membership_product_discount", this.productDiscount);
    e.addDouble("client_membership_service_discount", this.serviceDiscount);
    e.addDateTime("client_membership_date_created", this.dateCreated);
    e.addDateTime("client_membership_start_date", this.startDate);
    e.addDateTime("client_membership_end_date", this.endDate);
    e.addDateTime("client_membership_next_bill_date", this.nextBillDate);
    e.addInteger("client_membership_payments", this.payments);
    e.addString("client_membership_billing_plan_until_condition_name", this.billingPlanUntilConditionName);
    e.addString("client_membership_end_date_description", this.endDateDescription);
    e.addString("client_membership_card_connect_membership_id", this.bralaVanMembershipId);
    e.addString("client_membership_card_connect_profile_id", this.bralaVanProfileId);
    e.addInteger("client_membership_ticket_id", this.ticketId);
    e.addString("client_membership_billing_cycle_note", this.billingCycleNote);

    // Each item becomes a client_membership_membership_item child inside this wrapper, in list
    // order. An empty list still adds the wrapper element.
    XmlElement membershipItemsNode = new XmlElement("client_membership_items_on_membership");
    for (ClientMembershipItem item : this.items) {
      XmlElement sub = new XmlElement("client_membership_membership_item");
      sub.addString("client_membership_item_guid", item.getGuid());
      sub.addString("client_membership_item_psid", item.getPsid());
      sub.addInteger("client_membership_item_quantity", item.getQuantity());
      sub.addInteger("client_membership_item_quantity_used", item.getQuantityUsed());
      sub.addBoolean("client_membership_item_unlimited", item.isUnlimited());
      sub.addDouble("client_membership_item_commission_purchased_based_on", item.getCommissionPurchasedBasedOn());
      sub.addDouble("client_membership_item_commission_used_based_on", item.getCommissionUsedBasedOn());
      // The item's own order value is sent; its position in the list is not used to number it.
      sub.addInteger("client_membership_item_order", item.getOrder());

      membershipItemsNode.addElement("client_membership_membership_item", sub);
    }
    e.addElement("client_membership_items_on_membership", membershipItemsNode);

    return e;
  }

  // deep copy through a parcel round trip
  public ClientMembership copy() {
    // Parcel.obtain takes a pooled parcel. writeValue records the class along with the fields, so
    // readValue can find CREATOR through the given class loader.
    Parcel p = Parcel.obtain();
    p.writeValue(this);
    // Rewinds to the start, because writing left the position at the end of the data and reading
    // from there would find nothing.
    p.setDataPosition(0);
    ClientMembership cm = (ClientMembership)p.readValue(ClientMembership.class.getClassLoader());
    // Recycling returns the parcel to the pool, so it must come after the read. The dates and
    // items in the result are new objects rebuilt from the parcel data.
    p.recycle();
    return cm;
  }

  public int getBillingCycleTypeValue() {
    return this.billingCycleTypeValue;
  }

  public int getBillingFrequency()
  {
    return this.billingFrequency;
  }

  public String getBralaVanProfileId() {
    return this.bralaVanProfileId;
  }

  public DsiDateTime getEndDate() {
    return this.endDate;
  }

  public String getDescription() {
    return this.description;
  }

  public int getPayments() {
    return this.payments;
  }

  public double getPrice() {
    return this.price;
  }

  public DsiDateTime getStartDate() {
    return this.startDate;
  }

  public void setBillingCycleTypeName(String billingCycleTypeName) {
    this.billingCycleTypeName = billingCycleTypeName;
  }

  public void setBillingCycleNote(String billingCycleNote) {
    this.billingCycleNote = billingCycleNote;
  }

  public void setBillingCycleTypeValue(int billingCycleTypeValue) {
    this.billingCycleTypeValue = billingCycleTypeValue;
  }

  public void setBillingFrequency(int billingFrequency) {
    this.billingFrequency = billingFrequency;
  }

  public void setBillingPlanUntilConditionName(String billingPlanUntilConditionName) {
    this.billingPlanUntilConditionName = billingPlanUntilConditionName;
  }

  public void setCanceled(boolean canceled) {
    this.canceled = canceled;
  }

  public void setBralaVanMembershipId(String bralaVanMembershipId) {
    this.bralaVanMembershipId = bralaVanMembershipId;
  }

  public void setBralaVanProfileId(String bralaVanProfileId) {
    this.bralaVanProfileId = bralaVanProfileId;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public void setDateCreated(DsiDateTime dateCreated) {
    this.dateCreated = dateCreated;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setEndDate(DsiDateTime endDate) {
    this.endDate = endDate;
  }

  public void setEndDateDescription(String endDateDescription) {
    this.endDateDescription = endDateDescription;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setLastFailedBillingPlanScheduleId(String lastFailedBillingPlanScheduleId) {
    this.lastFailedBillingPlanScheduleId = lastFailedBillingPlanScheduleId;
  }

  public void setMembershipGuid(String membershipGuid) {
    this.membershipGuid = membershipGuid;
  }

  public void setItems(ArrayList<ClientMembershipItem> items) {
    this.items = items;
  }

  public void setNextBillDate(DsiDateTime nextBillDate) {
    this.nextBillDate = nextBillDate;
  }

  public void setPayments(int payments) {
    this.payments = payments;
  }

  public void setPrice(double price) {
    this.price = price;
  }

  public void setProductDiscount(double productDiscount) {
    this.productDiscount = productDiscount;
  }

  public void setServiceDiscount(double serviceDiscount) {
    this.serviceDiscount = serviceDiscount;
  }

  public void setStartDate(DsiDateTime startDate) {
    this.startDate = startDate;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setTicketId(int ticketId) {
    this.ticketId = ticketId;
  }
}
