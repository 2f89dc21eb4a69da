/*
 * Represents one line of a package, identified by GUID and PSID, with quantities, order and retail
 * prices, mapped from JSON by Gson and carried in Parcels. DsiPackage reads and sets its
 * quantities when merging and totals psRetail times quantity, and createView hands the item to a
 * PackageItemViewBuilder for display.
 */
package com.dsi.v2.bll.packages;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.data.commands.PackageItemViewBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackageItem implements Parcelable {
  @SerializedName ("PackageItemGuid")
  @Expose
  public String guid;
  @SerializedName ("PK")
  @Expose
  public Integer primaryKey;
  @SerializedName ("PackageID")
  @Expose
  public String packageId;
  @SerializedName ("PSID")
  @Expose
  public String psid;
  @SerializedName ("Quantity")
  @Expose
  public Integer quantity;
  @SerializedName ("QuantityUsed")
  @Expose
  public Integer quantityUsed;
  @SerializedName ("Order")
  @Expose
  public Integer order;
  @SerializedName ("Retail")
  @Expose
  public double retail;

  @SerializedName ("PS")
  @Expose
  public String ps;

  @SerializedName ("PSName")
  @Expose
  public String psName;
  @SerializedName ("PSRetail")
  @Expose
  public double psRetail;

  public PackageItem() {
  }

  /**
   * Fields are read in the order writeToParcel writes them: packageId, guid, primaryKey, psid,
   * quantity, quantityUsed, retail, ps, psRetail, psName, order; a reorder on one side must be
   * mirrored on the other.
   */
  public PackageItem(Parcel in) {
    packageId = in.readString();
    guid = in.readString();
    primaryKey = (Integer) in.readValue(Integer.class.getClassLoader());
    psid = in.readString();
    quantity = (Integer) in.readValue(Integer.class.getClassLoader());
    quantityUsed = (Integer) in.readValue(Integer.class.getClassLoader());
    retail = in.readDouble();
    ps = in.readString();
    psRetail = in.readDouble();
    psName = in.readString();
    order = (Integer) in.readValue(Integer.class.getClassLoader());
  }

  public static final Creator<PackageItem> CREATOR = new Creator<PackageItem>() {
    @Override
    public PackageItem createFromParcel(Parcel in) {
      return new PackageItem(in);
    }

    @Override
    public PackageItem[] newArray(int size) {
      return new PackageItem[size];
    }
  };

  public String getPs() {
    return ps;
  }

  public String getPsid() {
    return psid;
  }

  public String getPsName() {
    return psName;
  }

  public double getPsRetail() {
    return psRetail;
  }

  public String getGuid() {
    return guid;
  }

  public Integer getQuantity() {
    return quantity;
  }

  public Integer getQuantityUsed() {
    return quantityUsed;
  }

  // Copies the item through a Parcel round trip.
  public PackageItem deepCopy() {
    // writeValue stores the class with the data; after rewinding to 0, readValue rebuilds an
    // independent item through CREATOR, and the Parcel is recycled last because it must not be
    // touched after recycle.
    Parcel p = Parcel.obtain();
    p.writeValue(this);
    p.setDataPosition(0);
    PackageItem c = (PackageItem) p.readValue(PackageItem.class.getClassLoader());
    p.recycle();
    return c;
  }

  public void setQuantity(Integer quantity) {
    this.quantity = quantity;
  }

  public void setQuantityUsed(Integer quantityUsed) {
    this.quantityUsed = quantityUsed;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public View createView(Context context) {
    // A new builder is made on each call from this item and the given context.
    PackageItemViewBuilder pv = new PackageItemViewBuilder(this,context);
    return pv.createView();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(packageId);
    dest.writeString(guid);
    dest.writeValue(primaryKey);
    dest.writeString(psid);
    dest.writeValue(quantity);
    dest.writeValue(quantityUsed);
    dest.writeDouble(retail);
    dest.writeString(ps);
    dest.writeDouble(psRetail);
    dest.writeString(psName);
    dest.writeValue(order);
  }
}
