/*
 * Holds a lightweight package summary stored as a Realm object and carried through Gson and
 * Parcels; it can be built from a full DsiPackage and sorts by name ignoring case.
 */
package com.dsi.v2.bll.packages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class PackageSimple
    extends RealmObject
    implements Parcelable, Comparable<PackageSimple> {

  @SerializedName ("PackageID")
  @Expose
  public String packageId;
  @SerializedName ("Name")
  @Expose
  public String name;
  /**
   * Boxed, so a null price is kept and parceled through writeValue.
   */
  @SerializedName ("Price")
  @Expose
  public Double price;
  @SerializedName ("Inactive")
  @Expose
  public boolean inactive;
  @SerializedName ("Category")
  @Expose
  public String category;
  @SerializedName ("NumberOfItems")
  @Expose
  public int numberOfItems;

  public PackageSimple() {
  }

  /**
   * Reads name, category, packageId, price, inactive and numberOfItems in the order writeToParcel
   * writes them.
   */
  public PackageSimple(Parcel in) {
    name = in.readString();
    category = in.readString();
    packageId = in.readString();
    price = (Double) in.readValue(Double.class.getClassLoader());
    inactive = in.readByte() != 0;
    numberOfItems = in.readInt();
  }

  /**
   * numberOfItems is not copied from the package, so it stays 0; price is boxed from the package's
   * primitive double.
   */
  public PackageSimple(DsiPackage dp) {
    name = dp.getName();
    packageId = dp.getPackageId();
    price = dp.getPrice();
    inactive = dp.isInactive();
    category = dp.getCategory();
  }

  public static final Creator<PackageSimple> CREATOR = new Creator<PackageSimple>() {
    @Override
    public PackageSimple createFromParcel(Parcel in) {
      return new PackageSimple(in);
    }

    @Override
    public PackageSimple[] newArray(int size) {
      return new PackageSimple[size];
    }
  };

  public String getPackageId() {
    return packageId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public int getNumberOfItems() {
    return numberOfItems;
  }

  public String getCategory() {
    return category;
  }

  public String getName() {
    return name;
  }

  public Double getPrice() {
    return price;
  }

  @Override
  public int compareTo(PackageSimple other) {
    // Both names are lower-cased before comparing, so "apple" sorts before "Banana" even though
    // uppercase letters come first in plain String order.
    return name.toLowerCase().compareTo(other.getName().toLowerCase());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(category);
    dest.writeString(packageId);
    dest.writeValue(price);
    // The boolean travels as one byte, 1 or 0, decoded by the != 0 test on read.
    dest.writeByte((byte) (inactive ? 1 : 0));
    dest.writeInt(numberOfItems);
  }
}
