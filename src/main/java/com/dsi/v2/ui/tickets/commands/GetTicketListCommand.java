/*
 * Collects the filters, sort order and paging for a ticket list request. The fields carry Gson
 * @Expose and @SerializedName annotations, so a Gson instance set to honour them emits these
 * names. The same fields are also sent through a Parcel in a fixed order shared with the subclass
 * GetOnlineRequestsCommand. The TicketSearch constructor turns a search into dates, an employee
 * filter and a status list, and leaves the sort and paging defaults untouched.
 */
package com.dsi.v2.ui.tickets.commands;

import io.realm.Realm;
import android.os.Parcel;
import android.os.Parcelable;

import app.appointment.status.AppointmentStatus;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.tickets.TicketSearch;

import app.data.DataAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable object for parameters to get an ticket list
 */

public class GetTicketListCommand implements Parcelable {

    @Expose
    @SerializedName("StartDate")
    public String startDate;

    @Expose
    @SerializedName("EndDate")
    public String endDate;

    /**
     * Null until a constructor fills it. Both the Parcel constructor and the TicketSearch
     * constructor replace it with a list, and an empty list from the search constructor stands for
     * all employees.
     */
    @Expose
    @SerializedName("EmployeeIDs")
    public List<Integer> employeeIds = null;

    @Expose
    @SerializedName("TicketStatuses")
    public List<Integer> ticketStatuses = null;

    /**
     * Defaults: newest first by DateScheduled, starting at index 0, up to 500 results.
     */
    @Expose
    @SerializedName("OrderByColumn")
    public String orderByColumn = "DateScheduled";

    @Expose
    @SerializedName("SortDescending")
    public boolean sortDescending = true;

    @Expose
    @SerializedName("StartingIndex")
    public int startingIndex;

    @Expose
    @SerializedName("MaxResults")
    public int maxResults = 500;

    public GetTicketListCommand() {
    }

    // region Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire layout. The Parcel constructor and GetOnlineRequestsCommand both
     * depend on it, so adding or reordering a field means changing all three places.
     */
    public void writeToParcel(Parcel pc, int arg1) {
        pc.writeString(startDate);
        pc.writeString(endDate);
        pc.writeList(employeeIds);
        pc.writeList(ticketStatuses);
        pc.writeString(orderByColumn);
        pc.writeByte((byte) (sortDescending ? 1 : 0));
        pc.writeInt(startingIndex);
        pc.writeInt(maxResults);

    }

    public static final Parcelable.Creator<GetTicketListCommand> CREATOR = new Creator<GetTicketListCommand>() {
        @Override
        public GetTicketListCommand createFromParcel(Parcel parcel) {
            return new GetTicketListCommand(parcel);
        }

        @Override
        public GetTicketListCommand[] newArray(int size) {
            return new GetTicketListCommand[size];
        }
    };

    public GetTicketListCommand(Parcel parcel) {
        startDate = parcel.readString();
        endDate = parcel.readString();
        // A fresh list is created before readList because readList adds into an existing list.
        employeeIds = new ArrayList<Integer>();
        parcel.readList(employeeIds, Integer.class.getClassLoader());
        ticketStatuses = new ArrayList<Integer>();
        parcel.readList(ticketStatuses, Integer.class.getClassLoader());
        orderByColumn = parcel.readString();
        sortDescending = parcel.readByte() != 0;
        startingIndex = parcel.readInt();
        maxResults = parcel.readInt();
    }
    // endregion

    public GetTicketListCommand(TicketSearch search) {
        if (search.isAllDates()) {
            // All Dates
            startDate = null;
            endDate = null;
        } else {
            startDate = search.getStartDate().toIsoString();
            endDate = search.getEndDate().toIsoString();
        }
        employeeIds = new ArrayList<Integer>();
        // Only the count of active employees is needed; the Realm is closed in finally once the
        // count is taken.
        Realm realm = Realm.getDefaultInstance();
        int activeEmps;
        try {
            activeEmps = DataAccess.getActiveEmployees(realm).size();
        } finally {
            realm.close();
        }
        // A filter is sent only when the search names fewer employees than are active. For
        // example, 3 of 8 active gives a copy of those 3 ids, while 8 of 8, or no selection,
        // leaves the list empty.
        if (search.getEmployeeIds() == null || activeEmps <= search.getEmployeeIds().size()) {
            // All Employees selected
        } else {
            employeeIds = new ArrayList<Integer>(search.getEmployeeIds());
        }
        ticketStatuses = new ArrayList<Integer>();
        // Type 0 means every status, which is the nine ids listed below. Any other type is sent
        // alone as the single status.
        if (search.getType() == 0) {
            ticketStatuses.add(AppointmentStatus.OPEN.getId());
            ticketStatuses.add(AppointmentStatus.CLOSED.getId());
            ticketStatuses.add(AppointmentStatus.CANCELED.getId());
            ticketStatuses.add(AppointmentStatus.VOIDED.getId());
            ticketStatuses.add(AppointmentStatus.NO_SHOW.getId());
            ticketStatuses.add(AppointmentStatus.PENDING.getId());
            ticketStatuses.add(AppointmentStatus.REJECTED.getId());
            ticketStatuses.add(AppointmentStatus.ACCEPTED.getId());
            ticketStatuses.add(AppointmentStatus.TIMEBLOCK.getId());
        } else {
            ticketStatuses.add(search.getType());

        }

    }

}
