/*
 * Models a resource category that Gson fills from JSON keys, Realm stores keyed by
 * employeeCategoryGuid, and Parcels carry between components. It can also be built from a
 * DsiListItem, and it sorts by its order value. The parcel writer and reader walk the five fields
 * in the same order.
 */
package com.dsi.v2.bll.resources;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.lists.DsiListItem;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ResourceCategory extends RealmObject implements Parcelable, Comparable<ResourceCategory> {

  @SerializedName("Item")
  @Expose
  public String itemName;

  @SerializedName("Order")
  @Expose
  public int order;

  /**
   * Realm primary key; it stays null when built from a list item whose guid is blank.
   */
  @SerializedName("EmployeeCategoryGUID")
  @Expose
  @PrimaryKey
  public String employeeCategoryGuid;

  @SerializedName("ListOptionTypeValue")
  @Expose
  public int listOptionType;

  @SerializedName("ListOptionUUID")
  @Expose
  public String listOptionUuid;

  /** empty constructor */
  public ResourceCategory(){}

  /** constructor from DSI List Item */
  public ResourceCategory(DsiListItem item){
    order = item.getOrder();
    // Only a non-blank guid is copied, so a blank one leaves the key at its default null instead
    // of storing an empty or whitespace string.
    if(!AppUtils.isBlank(item.getGuid())) employeeCategoryGuid = item.getGuid();
    itemName = item.getName();
    listOptionUuid = item.getDetail();
    listOptionType = item.getType();
  }

  public String getEmployeeCategoryGuid(){
    return employeeCategoryGuid;
  }

  public String getItemName(){
    return itemName;
  }

  public String getListOptionUuid(){
    return listOptionUuid;
  }

  public int getOrder(){
    return order;
  }

  public int getType() {
    return listOptionType;
  }

  @Override
  public int describeContents() { return 0; }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order must mirror the Parcel constructor; the string fields may be null, since
    // writeString and readString carry null.
    dest.writeString(itemName);
    dest.writeInt(order);
    dest.writeString(employeeCategoryGuid);
    dest.writeInt(listOptionType);
    dest.writeString(listOptionUuid);
  }

  public ResourceCategory(Parcel in) {
    itemName = in.readString();
    order = in.readInt();
    employeeCategoryGuid = in.readString();
    listOptionType = in.readInt();
    listOptionUuid = in.readString();
  }

  public static final Creator<ResourceCategory> CREATOR = new Creator<ResourceCategory>() {
    @Override
    public ResourceCategory createFromParcel(Parcel in) {
      return new ResourceCategory(in);
    }

    @Override
    public ResourceCategory[] newArray(int size) {
      return new ResourceCategory[size];
    }
  };

  /**
   * Sorts ascending by order: 2 against 5 gives -3, placing this category first.
   */
  @Override
  public int compareTo(ResourceCategory category) {
    return order - category.getOrder();
  }

}
