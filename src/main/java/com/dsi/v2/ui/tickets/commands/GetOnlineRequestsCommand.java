/*
 * Builds ticket-list query parameters for online requests from a TicketSearch, reusing the fields
 * and Parcel layout of GetTicketListCommand. The constructor fills the date range, the employee id
 * list and the status list, while paging and sort fields keep the defaults from the base no-arg
 * constructor. For parcelling, the base class writes its fields first, this class appends search
 * and enabled, and then writes the base fields again. The Parcel constructor reads in the same
 * sequence, so the second copy of the base fields is what ends up in the object.
 */
package com.dsi.v2.ui.tickets.commands;

import io.realm.Realm;
import android.os.Parcel;
import android.os.Parcelable;

import app.appointment.status.AppointmentStatus;
import app.data.DataAccess;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.TicketSearch;


import java.util.ArrayList;

public class GetOnlineRequestsCommand extends GetTicketListCommand implements Parcelable {
    public TicketSearch search;
    public boolean enabled;

    public GetOnlineRequestsCommand(TicketSearch search) {
        // With all dates chosen, both bounds stay null; otherwise each bound is sent as an ISO
        // string.
        if (search.isAllDates()) {
            // All Dates
            startDate = null;
            endDate = null;
        } else {
            startDate = search.getStartDate().toIsoString();
            endDate = search.getEndDate().toIsoString();
        }

        // Every employee returned by getEmployeesWithAll is added, whatever the search's own
        // employee selection is. The Realm is closed in finally even if the query throws.
        employeeIds = new ArrayList<Integer>();
        Realm realm = Realm.getDefaultInstance();
        try {
            for (EmployeeSimple e : DataAccess.getEmployeesWithAll(false, realm)) {
                employeeIds.add(e.getId());
            }
        } finally {
            realm.close();
        }
        ticketStatuses = new ArrayList<Integer>();
        // Type 0 selects the three statuses PENDING, REJECTED and ACCEPTED. Any other value is
        // used as the single status id; for example, type 5 gives the list [5].
        if (search.getType() == 0) {
            ticketStatuses.add(AppointmentStatus.PENDING.getId());
            ticketStatuses.add(AppointmentStatus.REJECTED.getId());
            ticketStatuses.add(AppointmentStatus.ACCEPTED.getId());
        } else {
            ticketStatuses.add(search.getType());
        }
    }

    // region Parcelable
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pc, int arg1) {
        super.writeToParcel(pc, arg1);
        pc.writeParcelable(search, arg1);
        pc.writeByte((byte) (enabled ? 1 : 0));
        // the base fields are written a second time after this class's own fields
        pc.writeString(startDate);
        pc.writeString(endDate);
        pc.writeList(employeeIds);
        pc.writeList(ticketStatuses);
        pc.writeString(orderByColumn);
        pc.writeByte((byte) (sortDescending ? 1 : 0));
        pc.writeInt(startingIndex);
        pc.writeInt(maxResults);
    }

    public static final Parcelable.Creator<GetOnlineRequestsCommand> CREATOR = new Creator<GetOnlineRequestsCommand>() {
        @Override
        public GetOnlineRequestsCommand createFromParcel(Parcel parcel) {
            return new GetOnlineRequestsCommand(parcel);
        }

        @Override
        public GetOnlineRequestsCommand[] newArray(int size) {
            return new GetOnlineRequestsCommand[size];
        }
    };

    public GetOnlineRequestsCommand(Parcel parcel) {
        // super(parcel) consumes the base block first, so the reads below line up with the
        // appended fields and then the repeated base block.
        super(parcel);
        search = parcel.readParcelable(TicketSearch.class.getClassLoader());
        enabled = parcel.readByte() != 0;
        startDate = parcel.readString();
        endDate = parcel.readString();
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
}
