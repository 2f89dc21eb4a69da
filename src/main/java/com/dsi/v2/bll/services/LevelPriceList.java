/*
 * Ties a price to an employee level and a service id, filled from JSON through Gson. The nested
 * EmployeeLevel travels inside the same Parcel. The Parcel constructor reads the int, string,
 * double and nested object in the same order that writeToParcel writes them.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LevelPriceList implements Parcelable {

	@Expose
	@SerializedName("EmployeeLevelID")
	public int employeeLevelId;

	@Expose
	@SerializedName("ServiceID")
	public String serviceId;

	@Expose
	@SerializedName("Price")
	public double price;

	@Expose
	@SerializedName("EmployeeLevel")
	public EmployeeLevel employeeLevel;

	public LevelPriceList() {

	}

	public EmployeeLevel getEmployeeLevel() {
		return employeeLevel;
	}

	public int getEmployeeLevelId() {
		return employeeLevelId;
	}

	public double getPrice() {
		return price;
	}

	public void setEmployeeLevel(EmployeeLevel employeeLevel) {
		this.employeeLevel = employeeLevel;
	}

	public void setEmployeeLevelId(int employeeLevelId) {
		this.employeeLevelId = employeeLevelId;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(employeeLevelId);
		dest.writeString(serviceId);
		dest.writeDouble(price);
		// writeParcelable writes the class name ahead of the object and accepts null, so an absent
		// EmployeeLevel comes back as null.
		dest.writeParcelable(employeeLevel, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public LevelPriceList(Parcel in) {
		employeeLevelId = in.readInt();
		serviceId = in.readString();
		price = in.readDouble();
		// The EmployeeLevel class loader lets readParcelable resolve the class name that
		// writeToParcel stored.
		employeeLevel = in.readParcelable(EmployeeLevel.class.getClassLoader());
	}

	public static final Creator<LevelPriceList> CREATOR = new Creator<LevelPriceList>() {
		@Override
		public LevelPriceList createFromParcel(Parcel in) {
			return new LevelPriceList(in);
		}

		@Override
		public LevelPriceList[] newArray(int size) {
			return new LevelPriceList[size];
		}
	};
}
