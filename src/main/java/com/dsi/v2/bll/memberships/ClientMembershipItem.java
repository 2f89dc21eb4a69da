/*
 * Holds one item included in a membership: ids, quantity and used quantity, an unlimited flag, two
 * commission amounts and an order. It parcels these field by field. It is nested in the parcels of
 * ClientMembership and MembershipForPurchase, and ClientMembership.toRequest reads it through the
 * getters to build XML.
 */
package com.dsi.v2.bll.memberships;

import android.os.Parcel;
import android.os.Parcelable;

public class ClientMembershipItem
  implements Parcelable
{
  /**
   * The containing classes use this with readTypedList and createTypedArrayList to rebuild each
   * item in list order.
   */
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
  {
    @Override
    public ClientMembershipItem createFromParcel(Parcel source)
    {
      return new ClientMembershipItem(source);
    }

    @Override
    public ClientMembershipItem[] newArray(int size)
    {
      return new ClientMembershipItem[size];
    }
  };

  public String guid;
  public String psid;
  public int quantity;
  public int quantityUsed;
  public boolean unlimited;
  public double commissionPurchasedBasedOn;
  public double commissionUsedBasedOn;
  public int order;

  public ClientMembershipItem()
  {
  }

  public ClientMembershipItem(Parcel source)
  {
    readFromParcel(source);
  }

  public int describeContents()
  {
    return 0;
  }

  /**
   * Field order here must match readFromParcel exactly. The containing list is read item by item,
   * so one shifted value misaligns every later item and every later field of the parent object.
   */
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.guid);
    dest.writeString(this.psid);
    dest.writeInt(this.quantity);
    dest.writeInt(this.quantityUsed);
    // the unlimited flag is written inverted: 0 means unlimited
    dest.writeInt(!this.unlimited ? 1 : 0);
    dest.writeDouble(this.commissionPurchasedBasedOn);
    dest.writeDouble(this.commissionUsedBasedOn);
    dest.writeInt(this.order);
  }

  public void readFromParcel(Parcel source)
  {
    this.guid = source.readString();
    this.psid = source.readString();
    this.quantity = source.readInt();
    this.quantityUsed = source.readInt();
    // Matches the inverted write: unlimited true is written as 0, and 0 reads back as true. A
    // written 1 reads back as false.
    this.unlimited = (source.readInt() == 0);
    this.commissionPurchasedBasedOn = source.readDouble();
    this.commissionUsedBasedOn = source.readDouble();
    this.order = source.readInt();
  }

  public double getCommissionPurchasedBasedOn() {
    return this.commissionPurchasedBasedOn;
  }

  public double getCommissionUsedBasedOn() {
    return this.commissionUsedBasedOn;
  }

  public String getGuid() {
    return this.guid;
  }

  public String getPsid() {
    return this.psid;
  }

  public int getQuantity() {
    return this.quantity;
  }

  public int getQuantityUsed() {
    return this.quantityUsed;
  }

  public boolean isUnlimited() {
    return this.unlimited;
  }

  public int getOrder() {
    return this.order;
  }

  public void setCommissionPurchasedBasedOn(double commissionPurchasedBasedOn) {
    this.commissionPurchasedBasedOn = commissionPurchasedBasedOn;
  }

  public void setCommissionUsedBasedOn(double commissionUsedBasedOn) {
    this.commissionUsedBasedOn = commissionUsedBasedOn;
  }

  public void setGuid(String guid) {
    this.guid = guid;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public void setPsid(String psid) {
    this.psid = psid;
  }

  public void setQuantity(int quantity) {
    this.quantity = quantity;
  }

  public void setQuantityUsed(int quantityUsed) {
    this.quantityUsed = quantityUsed;
  }

  public void setUnlimited(boolean unlimited) {
    this.unlimited = unlimited;
  }
}
