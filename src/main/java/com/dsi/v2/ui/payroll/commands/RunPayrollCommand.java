/*
 * Carries the start, end and pay dates of a payroll run as strings, which Gson serializes under
 * StartDate, EndDate and PayDate. It can be built from three DsiDateTime values, from a
 * PayrollReport, or from a Parcel. The fields are plain strings in every case, so the report path
 * copies whatever format the report's getters return.
 */
package com.dsi.v2.ui.payroll.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.payroll.PayrollReport;
import com.dsi.v2.bll.tickets.DsiDateTime;

public class RunPayrollCommand implements Parcelable {
	@Expose
	@SerializedName("StartDate")
	public String startDate;
	@Expose
	@SerializedName("EndDate")
	public String endDate;

	@Expose
	@SerializedName("PayDate")
	public String payDate;

	public RunPayrollCommand(DsiDateTime inStartDate, DsiDateTime inEndDate, DsiDateTime inPayDate){
		// Keeps the full value from toIsoString rather than cutting it to midnight as
		// GetPayrollListCommand does.
		startDate = inStartDate.toIsoString();
		endDate = inEndDate.toIsoString();
		payDate = inPayDate.toIsoString();
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The order must match the reads in the Parcel constructor: start, end, then pay date.
		parcel.writeString(startDate);
		parcel.writeString(endDate);
		parcel.writeString(payDate);
	}

	public RunPayrollCommand(PayrollReport inReport) {
		startDate = inReport.getFromDate();
		endDate = inReport.getToDate();
		payDate = inReport.getPayDate();
	}

	public RunPayrollCommand(Parcel parcel) {
		startDate = parcel.readString();
		endDate = parcel.readString();
		payDate = parcel.readString();
	}


	public static final Parcelable.Creator<RunPayrollCommand> CREATOR = new Parcelable.Creator<RunPayrollCommand>() {
		@Override
		public RunPayrollCommand createFromParcel(Parcel parcel) {
			return new RunPayrollCommand(parcel);
		}

		@Override
		public RunPayrollCommand[] newArray(int size) {
			return new RunPayrollCommand[size];
		}
	};
}
