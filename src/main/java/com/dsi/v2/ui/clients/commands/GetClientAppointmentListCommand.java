/*
 * Request body for fetching one client's appointments, with Gson mapping each field to a JSON
 * name. The main constructor fills in the client list, the status filter and either a start or an
 * end date. Sorting, paging and size limits keep their field defaults. The parcel form writes
 * every field in declaration order, and the Parcel constructor reads them back in that same order.
 */
package com.dsi.v2.ui.clients.commands;

import android.os.Parcel;
import android.os.Parcelable;

import app.appointment.status.AppointmentStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;
import java.util.List;

public class GetClientAppointmentListCommand implements Parcelable {

	@Expose
	@SerializedName("ClientIDs")
	public List<Integer> clientIds = null;
	@Expose
	@SerializedName("StartDate")
	public String startDate;
	@Expose
	@SerializedName("EndDate")
	public String endDate;
	/**
	 * The defaults sort ascending by scheduled date, starting at index 0 and returning at most
	 * 1000 results.
	 */
	@Expose
	@SerializedName("OrderByColumn")
	public String orderByColumn = "DateScheduled";
	@Expose
	@SerializedName("SortDescending")
	public boolean sortDescending = false;
	@Expose
	@SerializedName("StartingIndex")
	public int startingIndex;
	@Expose
	@SerializedName("MaxResults")
	public int maxResults = 1000;
	@Expose
	@SerializedName("EmployeeIDs")
	public List<Integer> employeeIds = null;
	@Expose
	@SerializedName("TicketStatuses")
	public List<Integer> ticketStatuses = null;

	/**
	 * A worked case: (42, OPEN, true) gives clientIds [42], ticketStatuses [OPEN's id], startDate
	 * now and endDate null. With false instead, endDate is now and startDate is null.
	 */
	public GetClientAppointmentListCommand(int clientId, AppointmentStatus appointmentStatus, boolean useCurrentDateTimeAsStart) {
		clientIds = new ArrayList<>();
		clientIds.add(clientId);
		ticketStatuses = new ArrayList<>();
		employeeIds = null;
		// ALL expands to the eight listed status ids rather than being sent as a status of its
		// own.
		if (appointmentStatus == AppointmentStatus.ALL) {	
			ticketStatuses.add(AppointmentStatus.OPEN.getId());
			ticketStatuses.add(AppointmentStatus.CLOSED.getId());
			ticketStatuses.add(AppointmentStatus.CANCELED.getId());		
			ticketStatuses.add(AppointmentStatus.VOIDED.getId());		
			ticketStatuses.add(AppointmentStatus.NO_SHOW.getId());
			ticketStatuses.add(AppointmentStatus.PENDING.getId());		
			ticketStatuses.add(AppointmentStatus.REJECTED.getId());		
			ticketStatuses.add(AppointmentStatus.ACCEPTED.getId());		
		} else {
			ticketStatuses.add(appointmentStatus.getId());
		}
		if (useCurrentDateTimeAsStart) {
			startDate = new DsiDateTime().toIsoString();
		} else {
			// With no start date requested, only ALL, OPEN and CLOSED get an end date of now; any
			// other status leaves both dates null.
			if (appointmentStatus == AppointmentStatus.ALL || appointmentStatus == AppointmentStatus.OPEN || appointmentStatus == AppointmentStatus.CLOSED) {
				endDate = new DsiDateTime().toIsoString();
			}
		}
	}

	public static final Parcelable.Creator<GetClientAppointmentListCommand> CREATOR = new Parcelable.Creator<GetClientAppointmentListCommand>() {

		@Override
		public GetClientAppointmentListCommand createFromParcel(Parcel in) {
			return new GetClientAppointmentListCommand(in);
		}

		@Override
		public GetClientAppointmentListCommand[] newArray(int size) {
			return new GetClientAppointmentListCommand[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(this.clientIds);
		dest.writeString(startDate);
		dest.writeString(endDate);
		dest.writeString(this.orderByColumn);
		dest.writeByte((byte) (this.sortDescending ? 1 : 0));
		dest.writeInt(this.startingIndex);
		dest.writeInt(this.maxResults);
		dest.writeList(this.employeeIds);
		dest.writeList(this.ticketStatuses);
	}

	public GetClientAppointmentListCommand(Parcel in) {
		// Each list is read into a new ArrayList. A null list written by writeList, such as
		// employeeIds here, comes back as an empty list rather than null.
		in.readList(this.clientIds = new ArrayList<Integer>(), Integer.class.getClassLoader());
		this.startDate = in.readString();
		this.endDate = in.readString();
		this.orderByColumn = in.readString();
		this.sortDescending = in.readByte() != 0;
		this.startingIndex = in.readInt();
		this.maxResults = in.readInt();
		in.readList(this.employeeIds = new ArrayList<Integer>(), Integer.class.getClassLoader());
		in.readList(this.ticketStatuses = new ArrayList<Integer>(), Integer.class.getClassLoader());
	}
}
