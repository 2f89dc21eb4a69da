/*
 * Describes an employee level that Gson reads and Realm stores, plus an enabled flag, sorted by
 * order and copyable through a Parcel. copy writes the object into a Parcel and reads it back, so
 * exactly the fields handled in writeToParcel carry over into the copy.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.RealmField;

public class EmployeeLevel extends RealmObject implements Parcelable, Comparable<EmployeeLevel> {

  /**
   * Realm stores levelId in a column named iD; JSON supplies it under ID.
   */
  @SerializedName("ID")
  @Expose
  @RealmField(name = "iD")
  public int levelId;

  @SerializedName("Name")
  @Expose
  public String name;

  @SerializedName("Order")
  @Expose
  public int order;

  /**
   * Unlike the other fields, this one has no SerializedName or Expose annotation; it is set
   * through the boolean constructor or setEnabled.
   */
  public boolean enabled;

  /** empty constructor */
  public EmployeeLevel() { }

  /** constructor setting only the enabled flag */
  public EmployeeLevel(boolean enabled){
    setEnabled(enabled);
  }

  /**
   * Ascending by order: order 1 against order 4 gives -3, so this level sorts first.
   */
  @Override
  public int compareTo(EmployeeLevel o) {
    return (order - o.getOrder());
  }

  public int getLevelId() { return levelId; }

  public String getName() { return name; }

  public boolean isEnabled() { return enabled; }

  /** @return a copy of this object */
  public EmployeeLevel copy(){
    // writeValue adds the class name so that readValue can find CREATOR with this class loader
    // after the position is reset to 0. recycle returns the Parcel to the pool.
    Parcel parcel = Parcel.obtain();
    parcel.writeValue(this);
    parcel.setDataPosition(0);
    EmployeeLevel clone = (EmployeeLevel) parcel.readValue(EmployeeLevel.class.getClassLoader());
    parcel.recycle();
    return clone;
  }

  public void setName(String name) { this.name = name; }

  public void setEnabled(boolean enabled){ this.enabled = enabled; }

  public void setOrder(int order) { this.order = order; }
  public int getOrder(){ return order; }

  @Override
  public int describeContents() { return 0; }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order levelId, name, order, enabled must match the Parcel constructor, which copy relies
    // on.
    dest.writeInt(levelId);
    dest.writeString(name);
    dest.writeInt(order);
    dest.writeByte((byte) (enabled ? 1 : 0));
  }

  /** for copying this manually */
  public EmployeeLevel(Parcel in) {
    levelId = in.readInt();
    name = in.readString();
    order = in.readInt();
    enabled = in.readByte() != 0;
  }

  public static final Creator<EmployeeLevel> CREATOR = new Creator<EmployeeLevel>() {
    @Override
    public EmployeeLevel createFromParcel(Parcel in) {
      return new EmployeeLevel(in);
    }

    @Override
    public EmployeeLevel[] newArray(int size) {
      return new EmployeeLevel[size];
    }
  };

}
