/*
 * Carries the time clock entry for a clock out across a Parcel. writeToParcel writes the entry as
 * one nested Parcelable, and the Parcel constructor, reached through CREATOR, reads it back in
 * readFromParcel. Both sides must keep this single field in the same order.
 */
package com.dsi.v2.ui.employees.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.timeclock.TimeClockEntry;

/**
 * 
 * Command object that stores the data for the clock out operation called on an
 * Employee.
 * 
 */
public class ClockOutEmployeeCommand implements Parcelable {

	public TimeClockEntry getTimeClockEntry() {
		return this.timeClockEntry;
	}

	public TimeClockEntry timeClockEntry;

	public ClockOutEmployeeCommand(TimeClockEntry timeClockEntry) {
		this.timeClockEntry = timeClockEntry;
	}

	public void readFromParcel(Parcel in) {
		// TimeClockEntry's class loader lets the nested entry's creator be found. An entry written
		// as null is read back as null.
		this.timeClockEntry = in.readParcelable(TimeClockEntry.class
				.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(timeClockEntry, flags);

	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ClockOutEmployeeCommand createFromParcel(Parcel in) {
			return new ClockOutEmployeeCommand(in);
		}

		public ClockOutEmployeeCommand[] newArray(int size) {
			return new ClockOutEmployeeCommand[size];
		}
	};

	public ClockOutEmployeeCommand(Parcel in) {
		this.readFromParcel(in);
	}
}
