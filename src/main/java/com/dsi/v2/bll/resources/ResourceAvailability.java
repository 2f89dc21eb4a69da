/*
 * Stores a resource's status, name, and available, reserved and capacity counts, sorts by name
 * ignoring case, and moves through Android Parcels. writeToParcel and the Parcel constructor
 * handle the five fields in one fixed order, so CREATOR can rebuild an equal object on the
 * receiving side.
 */
package com.dsi.v2.bll.resources;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds name, availability, capacity and reserved count for a Resource
 */
public class ResourceAvailability implements Comparable<ResourceAvailability>, Parcelable {

  public int status;
  public String name;
  public int available;
  public int reserved;
  public int capacity;

  /** empty constructor */
  public ResourceAvailability() { }

  /**
   * Orders by lowercased name, e.g. "apple" sorts before "Banana" because "apple" < "banana"; both
   * objects need a non-null name, or toLowerCase throws.
   */
  @Override
  public int compareTo(ResourceAvailability o) { return name.toLowerCase().compareTo(o.getName().toLowerCase()); }

  /**
   * Returns the status field, the same field setResourceId writes.
   */
  public int getResourceId() { return status; }

  public String getName() { return name; }

  public void setResourcePk(int available) { this.available = available; }

  public void setResourceId(int status) { this.status = status; }

  public void setCapacity(int capacity) { this.capacity = capacity; }

  public void setName(String name) { this.name = name; }

  public void setReserved(int reserved) { this.reserved = reserved; }

  @Override
  public int describeContents() { return 0; }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order here must match the Parcel constructor; a mismatch would shift every later
    // value into the wrong field.
    dest.writeInt(status);
    dest.writeString(name);
    dest.writeInt(available);
    dest.writeInt(reserved);
    dest.writeInt(capacity);
  }

  public ResourceAvailability(Parcel in) {
    status = in.readInt();
    name = in.readString();
    available = in.readInt();
    reserved = in.readInt();
    capacity = in.readInt();
  }

  public static final Creator<ResourceAvailability> CREATOR = new Creator<ResourceAvailability>() {
    @Override
    public ResourceAvailability createFromParcel(Parcel in) {
      return new ResourceAvailability(in);
    }
    @Override
    public ResourceAvailability[] newArray(int size) {
      return new ResourceAvailability[size];
    }
  };

}
