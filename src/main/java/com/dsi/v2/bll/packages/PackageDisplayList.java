/*
 * Wraps the list of PackageSimple summaries that Gson fills from the PackageList key and that
 * travels between components as a Parcelable.
 */
package com.dsi.v2.bll.packages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PackageDisplayList implements Parcelable {

  @SerializedName ("PackageList")
  @Expose
  public List<PackageSimple> packageList;

  public PackageDisplayList() {
    // Starts empty rather than null so getPackageList returns a usable list before any data is
    // filled in.
    this.packageList = new ArrayList <>();
  }

  public PackageDisplayList(Parcel in) {
    // createTypedArrayList pairs with writeTypedList below and rebuilds each entry through
    // PackageSimple.CREATOR.
    packageList = in.createTypedArrayList(PackageSimple.CREATOR);
  }

  public static final Creator<PackageDisplayList> CREATOR = new Creator<PackageDisplayList>() {
    @Override
    public PackageDisplayList createFromParcel(Parcel in) {
      return new PackageDisplayList(in);
    }

    @Override
    public PackageDisplayList[] newArray(int size) {
      return new PackageDisplayList[size];
    }
  };

  public List<PackageSimple> getPackageList() {
    return packageList;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(packageList);
  }
}
