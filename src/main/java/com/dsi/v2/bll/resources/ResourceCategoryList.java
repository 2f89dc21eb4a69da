/*
 * Wraps the category list that Gson reads from the ResourceCategoryList JSON key, and lets it
 * travel through a Parcel as a typed list of ResourceCategory.
 */
package com.dsi.v2.bll.resources;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResourceCategoryList implements Parcelable {

  @SerializedName("ResourceCategoryList")
  @Expose
  public List<ResourceCategory> categories = null;

  /** empty constructor */
  public ResourceCategoryList(){}

  @Override
  public int describeContents() { return 0; }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // A null list is written as a length of -1, and createTypedArrayList then returns null, so
    // null survives the round trip; each element is written by ResourceCategory's own
    // writeToParcel.
    dest.writeTypedList(categories);
  }

  public ResourceCategoryList(Parcel in) {
    categories = in.createTypedArrayList(ResourceCategory.CREATOR);
  }

  public static final Creator<ResourceCategoryList> CREATOR = new Creator<ResourceCategoryList>() {
    @Override
    public ResourceCategoryList createFromParcel(Parcel in) {
      return new ResourceCategoryList(in);
    }

    @Override
    public ResourceCategoryList[] newArray(int size) {
      return new ResourceCategoryList[size];
    }
  };
}
