/*
 * Stores a package category as a Realm object keyed by its GUID and moves it through Gson and
 * Parcels; instances order themselves by the order field.
 */
package com.dsi.v2.bll.packages;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.lists.DsiListItem;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PackageCategoryList extends RealmObject
    implements Parcelable, Comparable<PackageCategoryList> {
  @SerializedName ("Item")
  @Expose
  public String item;
  @SerializedName ("Order")
  @Expose
  public Integer order;

  @SerializedName ("PackageCategoryGUID")
  @Expose
  @PrimaryKey
  public String categoryGuid;

  public PackageCategoryList() {
  }

  /**
   * Reads order, GUID, then item, matching the sequence in writeToParcel.
   */
  public PackageCategoryList(Parcel in) {
    order = (Integer) in.readValue(Integer.class.getClassLoader());
    categoryGuid = in.readString();
    item = in.readString();
  }

  public PackageCategoryList(DsiListItem in) {
    order = in.getOrder();
    // A blank GUID from the list item is not copied, leaving categoryGuid null.
    if (!AppUtils.isBlank(in.getGuid())) {
      categoryGuid = in.getGuid();
    }
    item = in.getName();
  }

  public static final Creator<PackageCategoryList> CREATOR = new Creator<PackageCategoryList>() {
    @Override
    public PackageCategoryList createFromParcel(Parcel in) {
      return new PackageCategoryList(in);
    }

    @Override
    public PackageCategoryList[] newArray(int size) {
      return new PackageCategoryList[size];
    }
  };

  @Override
  public int compareTo(PackageCategoryList o) {
    // Sorts ascending by order: order 3 against order 5 gives -2, so the first sorts earlier.
    return order - o.getOrder();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue keeps a null order distinct from zero, and the readValue cast restores it.
    dest.writeValue(order);
    dest.writeString(categoryGuid);
    dest.writeString(item);
  }

  public String getItem() {
    return item;
  }

  public Integer getOrder() {
    return order;
  }

  public String getCategoryGuid() {
    return categoryGuid;
  }

}
