/*
 * Holds a resource summary that Gson reads, Realm stores keyed on resourceId, and Parcels carry.
 * Sorting goes by name ignoring case. The Parcel order is category, resourceId, name, active,
 * serviceLinksCount, pk, which differs from the field order and must stay the same in the writer
 * and in the Parcel constructor.
 */
package com.dsi.v2.bll.resources;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

public class ResourceSimple extends RealmObject implements Parcelable, Comparable<ResourceSimple> {

  @SerializedName("PK")
  @Expose
  public int pk;

  @SerializedName("Category")
  @Expose
  public String category;

  /**
   * Realm primary key, stored in the column named resourceID; JSON supplies it under ResourceID.
   */
  @SerializedName("ResourceID")
  @Expose
  @PrimaryKey
  @RealmField(name = "resourceID")
  public int resourceId;

  @SerializedName("Name")
  @Expose
  public String name;

  @SerializedName("Active")
  @Expose
  public boolean active;

  @SerializedName("ServiceLinksCount")
  @Expose
  public int serviceLinksCount;

  /** empty constructor */
  public ResourceSimple() {
  }

  /**
   * Compares lowercased names, so "Room" and "room" tie at 0; a null name on either side throws.
   */
  @Override
  public int compareTo(ResourceSimple o) {
    return name.toLowerCase().compareTo(o.getName().toLowerCase());
  }

  public String getCategory() {
    return category;
  }

  public String getName() {
    return name;
  }

  public int getResourceId() {
    return resourceId;
  }

  public int getServiceLinksCount() {
    return serviceLinksCount;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPk(int pk) {
    this.pk = pk;
  }

  public void setResourceId(int resourceId) {
    this.resourceId = resourceId;
  }

  public void setServiceLinksCount(int serviceLinksCount) {
    this.serviceLinksCount = serviceLinksCount;
  }

  @Override
  public int describeContents() { return 0; }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(category);
    dest.writeInt(resourceId);
    dest.writeString(name);
    // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any nonzero
    // byte as true.
    dest.writeByte((byte) (active ? 1 : 0));
    dest.writeInt(serviceLinksCount);
    dest.writeInt(pk);
  }

  public ResourceSimple(Parcel in) {
    category = in.readString();
    resourceId = in.readInt();
    name = in.readString();
    active = in.readByte() != 0;
    serviceLinksCount = in.readInt();
    pk = in.readInt();
  }

  public static final Creator<ResourceSimple> CREATOR = new Creator<ResourceSimple>() {
    @Override
    public ResourceSimple createFromParcel(Parcel in) {
      return new ResourceSimple(in);
    }

    @Override
    public ResourceSimple[] newArray(int size) {
      return new ResourceSimple[size];
    }
  };
}
