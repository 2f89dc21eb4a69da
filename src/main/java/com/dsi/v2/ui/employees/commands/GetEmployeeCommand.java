/*
 * Carries one employee id across a Parcel. writeToParcel writes it as a single int, and the Parcel
 * constructor, reached through CREATOR, reads it back with readFromParcel.
 */
package com.dsi.v2.ui.employees.commands;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * Command object that stores the id of the Employee to get.
 * 
 */
public class GetEmployeeCommand implements Parcelable  {

	public int getEmployeeId() {
		return this.employeeId;
	}
	
	public int employeeId;
	
	public GetEmployeeCommand(int employeeId) {
		this.employeeId = employeeId;
	}
	/**
	 * Must read exactly what writeToParcel writes, one int, or later reads from the same Parcel
	 * fall out of step.
	 */
	public void readFromParcel(Parcel in) {
		this.employeeId = in.readInt();
	}

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.employeeId);
		
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public GetEmployeeCommand createFromParcel(Parcel in) {
			return new GetEmployeeCommand(in);
		}

		public GetEmployeeCommand[] newArray(int size) {
			return new GetEmployeeCommand[size];
		}
	};
	
	public GetEmployeeCommand(Parcel in) {
		this.readFromParcel(in);
	}
}
