/*
 * Bundles one DsiPackage with its category list for Gson and Parcel transport, and can clone
 * itself by writing itself to a Parcel and reading it back.
 */
package com.dsi.v2.bll.packages;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DsiPackageContainer implements Parcelable {

  @Expose
  @SerializedName ("Package")
  public DsiPackage dsiPackage;

  @SerializedName ("PackageCategoryList")
  @Expose
  public List<PackageCategoryList> categories = null;

  public DsiPackageContainer() {
  }

  public DsiPackageContainer(Parcel in) {
    dsiPackage = in.readParcelable(DsiPackage.class.getClassLoader());
    // A fresh list is created here and filled by readList, so a parceled copy gets its own list
    // object for categories.
    in.readList(categories = new ArrayList<>(),PackageCategoryList.class.getClassLoader());
  }

  public static final Creator<DsiPackageContainer> CREATOR = new Creator<DsiPackageContainer>() {
    @Override
    public DsiPackageContainer createFromParcel(Parcel in) {
      return new DsiPackageContainer(in);
    }

    @Override
    public DsiPackageContainer[] newArray(int size) {
      return new DsiPackageContainer[size];
    }
  };

  public DsiPackage getDsiPackage() {
    return dsiPackage;
  }

  public List<PackageCategoryList> getCategories() {
    return categories;
  }

  public boolean isEmpty() {
    // Empty means either no package at all or a package whose id AppUtils.isBlank rejects.
    if (dsiPackage ==null) {
      return true;
    } else {
      return AppUtils.isBlank(dsiPackage.getPackageId());
    }
  }

  // Copies the container through a Parcel round trip.
  public DsiPackageContainer deepCopy() {
    Parcel p = Parcel.obtain();
    // writeValue records the class before the Parcelable's fields, and rewinding to position 0
    // lets readValue use CREATOR to rebuild a separate object graph.
    p.writeValue(this);
    p.setDataPosition(0);
    DsiPackageContainer c = (DsiPackageContainer) p.readValue(DsiPackageContainer.class.getClassLoader());
    // The Parcel is recycled only after the copy has been read, because it must not be used after
    // recycle.
    p.recycle();
    return c;
  }

  public void setDsiPackage(DsiPackage dsiPackage) {
    this.dsiPackage = dsiPackage;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(dsiPackage,flags);
    dest.writeList(categories);
  }
}
