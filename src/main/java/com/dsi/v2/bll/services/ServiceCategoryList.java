/*
 * Wraps a category list with a status code and status message read from JSON through Gson, and
 * carries all three across a Parcel.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceCategoryList implements Parcelable {

	@Expose
	@SerializedName("ServiceCategoryList")
	public List<ServiceCategory> serviceCategories = null;

	@Expose
	@SerializedName("StatusCode")
	public int statusCode;

	@Expose
	@SerializedName("StatusMessage")
	public String statusMessage;

	public ServiceCategoryList() {

	}

	public List<ServiceCategory> getServiceCategories() {
		return serviceCategories;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Writes the list, then the code, then the message, and the Parcel constructor must read
		// them in that order. Each category is written by its own writeToParcel.
		parcel.writeTypedList(serviceCategories);
		parcel.writeInt(statusCode);
		parcel.writeString(statusMessage);
	}

	public ServiceCategoryList(Parcel in) {
		// A list written as null comes back as null; otherwise each entry is rebuilt through
		// ServiceCategory.CREATOR.
		serviceCategories = in.createTypedArrayList(ServiceCategory.CREATOR);
		statusCode = in.readInt();
		statusMessage = in.readString();
	}

	public static final Creator<ServiceCategoryList> CREATOR = new Creator<ServiceCategoryList>() {
		@Override
		public ServiceCategoryList createFromParcel(Parcel in) {
			return new ServiceCategoryList(in);
		}

		@Override
		public ServiceCategoryList[] newArray(int size) {
			return new ServiceCategoryList[size];
		}
	};
}
