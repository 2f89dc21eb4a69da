/*
 * Holds a date range and a fixed sort column as strings, which Gson serializes under StartDate,
 * EndDate and OrderByColumn and which also travel through a Parcel. The DsiDateTime constructor
 * formats both dates, while the Parcel constructor restores the already formatted strings in write
 * order.
 */
package com.dsi.v2.ui.payroll.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.tickets.DsiDateTime;

import org.joda.time.DateTime;

public class GetPayrollListCommand implements Parcelable {

	@Expose
	@SerializedName("StartDate")
	public String startDate;

	@Expose
	@SerializedName("EndDate")
	public String endDate;

	@Expose
	@SerializedName("OrderByColumn")
	public String sortColumn;


	public GetPayrollListCommand(DsiDateTime inStartDate, DsiDateTime inEndDate) {
		// Each date goes through its Calendar's epoch millis into a Joda DateTime in the default
		// zone, is cut to midnight and is formatted without an offset. For example, a time of
		// 14:30 becomes that same day at T00:00:00.
		startDate = new DateTime(inStartDate.getCalendar().getTime().getTime()).withTimeAtStartOfDay().toString("yyyy-MM-dd'T'HH:mm:ss");
		endDate = new DateTime(inEndDate.getCalendar().getTime().getTime()).withTimeAtStartOfDay().toString("yyyy-MM-dd'T'HH:mm:ss");
		sortColumn="FromDate";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The write order here must match the reads in the Parcel constructor.
		parcel.writeString(startDate);
		parcel.writeString(endDate);
		parcel.writeString(sortColumn);
	}

	public GetPayrollListCommand(Parcel parcel) {
		startDate = parcel.readString();
		endDate = parcel.readString();
		sortColumn = parcel.readString();
	}

	public static final Parcelable.Creator<GetPayrollListCommand> CREATOR = new Parcelable.Creator<GetPayrollListCommand>() {
		@Override
		public GetPayrollListCommand createFromParcel(Parcel parcel) {
			return new GetPayrollListCommand(parcel);
		}

		@Override
		public GetPayrollListCommand[] newArray(int size) {
			return new GetPayrollListCommand[size];
		}
	};
}
