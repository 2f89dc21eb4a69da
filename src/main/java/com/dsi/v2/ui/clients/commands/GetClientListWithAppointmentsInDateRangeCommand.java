/*
 * Holds a start and an end DsiDateTime bounding a search for clients with appointments in that
 * range. Both are passed straight through the constructor, and nothing checks their order or
 * whether they are null. The parcel form writes start and then end, and the Parcel constructor
 * reads them back in that order.
 */
package com.dsi.v2.ui.clients.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class GetClientListWithAppointmentsInDateRangeCommand implements Parcelable {
	public DsiDateTime startDate;
	public DsiDateTime endDate;

	public DsiDateTime getEndDate() {
		return endDate;
	}
	public DsiDateTime getStartDate() {
		return startDate;
	}
	
	public GetClientListWithAppointmentsInDateRangeCommand(DsiDateTime startDate, DsiDateTime endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public static final Parcelable.Creator<GetClientListWithAppointmentsInDateRangeCommand> CREATOR = new Parcelable.Creator<GetClientListWithAppointmentsInDateRangeCommand>() {

		@Override
		public GetClientListWithAppointmentsInDateRangeCommand createFromParcel(Parcel source) {
			return new GetClientListWithAppointmentsInDateRangeCommand(source);
		}

		@Override
		public GetClientListWithAppointmentsInDateRangeCommand[] newArray(int size) {
			return new GetClientListWithAppointmentsInDateRangeCommand[size];
		}
	};


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(startDate, flags);
		dest.writeParcelable(endDate, flags);
	}	
	
	/**
	 * DsiDateTime's class loader is needed to rebuild each nested Parcelable.
	 */
	public GetClientListWithAppointmentsInDateRangeCommand(Parcel parcel) {
		startDate = parcel.readParcelable(DsiDateTime.class.getClassLoader());
		endDate = parcel.readParcelable(DsiDateTime.class.getClassLoader());
	}
}
