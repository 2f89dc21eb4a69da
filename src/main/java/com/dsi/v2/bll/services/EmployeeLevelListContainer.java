/*
 * Holds a list of employee levels and an on/off flag, both filled from JSON through the Gson
 * Expose/SerializedName fields, and carries them across an Android Parcel. The Parcel constructor
 * reads the list first and the flag second, the same order writeToParcel writes them, and CREATOR
 * sends unparceling to that constructor.
 */
package com.dsi.v2.bll.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmployeeLevelListContainer implements Parcelable {

	@Expose
	@SerializedName("EmployeeLevelList")
	public ArrayList<EmployeeLevel> employeeLevelList = null;

	@Expose
	@SerializedName("EmployeeLevelsEnabled")
	public boolean employeeLevelsEnabled;

	public EmployeeLevelListContainer(ArrayList<EmployeeLevel> employeeLevelList, boolean employeeLevelsEnabled) {
		this.employeeLevelList = employeeLevelList;
		this.employeeLevelsEnabled = employeeLevelsEnabled;
	}

	public ArrayList<EmployeeLevel> getEmployeeLevelList() {
		return employeeLevelList;
	}

	public boolean isEmployeeLevelsEnabled() {
		return employeeLevelsEnabled;
	}

	public EmployeeLevelListContainer() {

	}

	public EmployeeLevelListContainer(Parcel in) {
		// If the list was written as null, createTypedArrayList returns null here. Otherwise each
		// element is rebuilt through EmployeeLevel.CREATOR.
		employeeLevelList = in.createTypedArrayList(EmployeeLevel.CREATOR);
		employeeLevelsEnabled = in.readByte() != 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(employeeLevelList);
		// The flag is written as one byte, 1 or 0, because the reader treats any non-zero byte as
		// true.
		dest.writeByte((byte) (employeeLevelsEnabled ? 1 : 0));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<EmployeeLevelListContainer> CREATOR = new Creator<EmployeeLevelListContainer>() {
		@Override
		public EmployeeLevelListContainer createFromParcel(Parcel in) {
			return new EmployeeLevelListContainer(in);
		}

		@Override
		public EmployeeLevelListContainer[] newArray(int size) {
			return new EmployeeLevelListContainer[size];
		}
	};
}
