/*
 * Carries a pair of int bounds, start and end, through an Android Parcel. writeToParcel and the
 * Parcel constructor must use the same order, start then end, or the two values come back swapped.
 */
package com.dsi.v2.ui.payroll.commands;

import android.os.Parcel;
import android.os.Parcelable;

public class ExportPayrollCommand implements Parcelable {
	public int start;
	public int end;

	public ExportPayrollCommand(int startMonth, int endMonth) {
		this.start = startMonth;
		this.end = endMonth;
	}

	public int getEnd() {
		return end;
	}

	public int getStart() {
		return start;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(start);
		parcel.writeInt(end);
	}

	public ExportPayrollCommand(Parcel parcel) {
		start = parcel.readInt();
		end = parcel.readInt();
	}

	/**
	 * Lets the platform rebuild instances from a Parcel through the Parcel constructor, and
	 * allocate typed arrays of them.
	 */
	public static final Parcelable.Creator<ExportPayrollCommand> CREATOR = new Parcelable.Creator<ExportPayrollCommand>() {
		@Override
		public ExportPayrollCommand createFromParcel(Parcel parcel) {
			return new ExportPayrollCommand(parcel);
		}

		@Override
		public ExportPayrollCommand[] newArray(int size) {
			return new ExportPayrollCommand[size];
		}
	};
}
