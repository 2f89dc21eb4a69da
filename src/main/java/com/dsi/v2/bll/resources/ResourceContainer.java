/*
 * Pairs one Resource with its category list for JSON and Parcel transfer. copy clones the whole
 * object by writing it into a Parcel and reading it back through CREATOR. writeToParcel and the
 * Parcel constructor must keep resource first, then categories.
 */
package com.dsi.v2.bll.resources;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResourceContainer implements Parcelable {

  @SerializedName("ResourceCategoryList")
  @Expose
  public List<ResourceCategory> categories = null;

  @SerializedName("Resource")
  @Expose
  public Resource resource;

  /** empty constructor */
  public ResourceContainer(){
    // Starts with a fresh Resource, so getResource does not return null for a new container;
    // categories stays null until it is set.
    resource = new Resource();
  }

  /** gets the resource object */
  public Resource getResource(){
    return resource;
  }

  /** gets the list of Resource Categories */
  public List<ResourceCategory> getCategories(){
    return categories;
  }

  public boolean isResourceEmpty(){
    // True when there is no resource or the resource reports itself empty; the null check comes
    // first, so isEmpty is never called on null.
    return ((resource == null) || resource.isEmpty());
  }

  /** @return a copy of this object */
  public ResourceContainer copy(){
    // writeValue records the class name ahead of the data. After the position is rewound to 0,
    // readValue uses that name and this class loader to find CREATOR. recycle returns the Parcel
    // to the pool once the clone exists.
    Parcel parcel = Parcel.obtain();
    parcel.writeValue(this);
    parcel.setDataPosition(0);
    ResourceContainer clone = (ResourceContainer) parcel.readValue(ResourceContainer.class.getClassLoader());
    parcel.recycle();
    return clone;
  }

  @Override
  public int describeContents() { return 0; }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(resource, flags);
    dest.writeList(categories);
  }

  /** for copying this manually */
  public ResourceContainer(Parcel in) {
    resource = in.readParcelable(Resource.class.getClassLoader());
    // Reading into a new list means a null categories list written by writeList comes back empty,
    // not null.
    categories = new ArrayList<>();
    in.readList(categories, ResourceCategory.class.getClassLoader());
  }

  public static final Creator<ResourceContainer> CREATOR = new Creator<ResourceContainer>() {
    @Override
    public ResourceContainer createFromParcel(Parcel in) {
      return new ResourceContainer(in);
    }

    @Override
    public ResourceContainer[] newArray(int size) {
      return new ResourceContainer[size];
    }
  };

}
