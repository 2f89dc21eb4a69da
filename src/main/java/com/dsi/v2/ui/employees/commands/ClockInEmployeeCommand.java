package com.dsi.v2.ui.employees.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;

/**
 * 
 * Command object that stores the data for the clock in operation called on an
 * Employee.
 * 
 */
public class ClockInEmployeeCommand implements Parcelable {

	public DsiDateTime getTime() {
		return this.time;
	}

	public DsiDateTime time;
	
	public int getEmployeeId() {
		return this.employeeId;
	}

	public int employeeId;

	public ClockInEmployeeCommand(int employeeId, DsiDateTime time) {
		this.time = time;
		this.employeeId = employeeId;
	}

	public void readFromParcel(Parcel in) {
		// Fields are read in the order writeToParcel writes them: employee id first, then the ISO
		// time string.
		this.employeeId = in.readInt();
		try {
			// Any exception while parsing is ignored, so time stays null on an instance built from
			// a Parcel.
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
		dest.writeInt(employeeId);
		// When time is null, a null string is written in its place.
		dest.writeString(time != null ? time.toIsoString() : null);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ClockInEmployeeCommand createFromParcel(Parcel in) {
			return new ClockInEmployeeCommand(in);
		}

		public ClockInEmployeeCommand[] newArray(int size) {
			return new ClockInEmployeeCommand[size];
		}
	};

	public ClockInEmployeeCommand(Parcel in) {
		this.readFromParcel(in);
	}

}
