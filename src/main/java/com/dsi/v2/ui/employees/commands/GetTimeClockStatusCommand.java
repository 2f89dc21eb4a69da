package com.dsi.v2.ui.employees.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;

/**
 * 
 * Command object that stores the data for the Get Time Clock Status operation
 * called on an Employee.
 * 
 */
public class GetTimeClockStatusCommand implements Parcelable  {


	public DsiDateTime getTime() {
		return this.time;
	}
	
	public DsiDateTime time;
	
	public int getEmployeeId() {
		return this.employeeId;
	}
	
	public int employeeId;
	
	public GetTimeClockStatusCommand(int employeeId, DsiDateTime time) {
		this.time = time;
		this.employeeId = employeeId;
	}
	public void readFromParcel(Parcel in) {
		// Read order mirrors writeToParcel: employee id, then the ISO time string.
		this.employeeId = in.readInt();
		try {
			// Any exception here is ignored, leaving time null on an instance built from a Parcel.
			this.time = new DsiDateTime(in.readString());
		} catch (Exception e) {
			
		}
	}

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.employeeId);
		// Without a time, a null string is written in its place.
		dest.writeString(time != null ? this.time.toIsoString() : null);
		
	}
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public GetTimeClockStatusCommand createFromParcel(Parcel in) {
			return new GetTimeClockStatusCommand(in);
		}

		public GetTimeClockStatusCommand[] newArray(int size) {
			return new GetTimeClockStatusCommand[size];
		}
	};
	
	public GetTimeClockStatusCommand(Parcel in) {
		this.readFromParcel(in);
	}
}
