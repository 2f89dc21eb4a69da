/*
 * Holds the filter for a ticket list: a status type id, optional start and end dates, a set of
 * employee ids and an all-dates flag. The constructor picks pending or today's defaults from Realm
 * data, the setters and reset change the filter afterwards, getDateLabel turns the dates into
 * display text, and the state crosses components as a Parcelable.
 */
package com.dsi.v2.bll.tickets;

import android.os.Parcel;
import android.os.Parcelable;

import app.appointment.status.AppointmentStatus;
import app.data.DataAccess;
import app.util.AppState;
import io.realm.Realm;

import com.dsi.v2.bll.employees.Employee;

import java.util.HashSet;

public class TicketSearch implements Parcelable
{
	public int type;

	public DsiDateTime startDate;
	public DsiDateTime endDate;
	public HashSet<Integer> employeeIds;
	public boolean allDates;
	
	public boolean isAllDates()
	{
		return allDates;
	}
	
	/**
	 * Only true clears the dates; false keeps whatever dates are already set, so the caller sets
	 * them itself.
	 */
	public void setAllDates(boolean isAllDates)
	{
		this.allDates = isAllDates;
		if(isAllDates)
		{
		    startDate = null;
		    endDate = null;
		}
	}
	
	/**
	 * Replaces every filter with all dates, all statuses and only this employee's id; employee
	 * must be non-null.
	 */
	public void setEmployee(Employee employee)
	{
	    allDates = true;
		type = AppointmentStatus.ALL.getId();
	    startDate = null;
		endDate = null;
		employeeIds = new HashSet<>();
		employeeIds.add(employee.getEmployeeId());
	}

	public TicketSearch(boolean isPending, Realm realm)
	{
	    // Pending gives all dates, pending status and every visible employee; otherwise today to
	    // today, all statuses, and the logged-in employee, or every visible employee when none is
	    // logged in.
	    if (isPending)
	    {
	        setAllDates(true);
	        setType(AppointmentStatus.PENDING.getId());
		    employeeIds = new HashSet<>();
	        employeeIds.addAll(DataAccess.getVisibleEmployeeIds(realm));
	    }
	    else
	    {
	        setAllDates(false);
	        setType(AppointmentStatus.ALL.getId());
	        setStartDate(new DsiDateTime());
	        setEndDate(new DsiDateTime());
			Employee employee = DataAccess.getLoggedInEmployee(realm);
			employeeIds = new HashSet<>();
			if(employee != null)
			{
				employeeIds.add(employee.getEmployeeId());
			}else
			{
				employeeIds.addAll(DataAccess.getVisibleEmployeeIds(realm));
			}
		}
	}
	
	public String getDateLabel()
	{
		// Needs both dates, else "All Dates". Example: a single day this year uses formatMonthDay,
		// a range inside this year joins two short month-day parts with " - ", and any other case
		// adds the year to both.
		if(startDate!=null && endDate!=null)
		{
			DsiDateTime today = new DsiDateTime();
			if(startDate.isSameDay(endDate))
			{
			    if (startDate.getYear() != today.getYear())
			    {
			        return startDate.formatShortMonthDayYear();
			    }
			    else
			    {
			        return startDate.formatMonthDay();
			    }
			}
			else if (startDate.getYear() == endDate.getYear() && startDate.getYear() == today.getYear())
			{
				return startDate.formatShortMonthDay() + " - " + endDate.formatShortMonthDay();
			}
			else
			{
				return startDate.formatShortMonthDayYear() + " - " + endDate.formatShortMonthDayYear();
			}
		}
		return "All Dates";
	}
	
	public HashSet<Integer> getEmployeeIds()
	{
		// Creates the set on first use so callers never get null; it is the stored set, so
		// changing it changes the filter.
		if(employeeIds == null)
		{
			employeeIds = new HashSet<>();
		}
		return employeeIds;
	}

	public DsiDateTime getEndDate()
	{
		return endDate;
	}

	public DsiDateTime getStartDate()
	{
		return startDate;
	}

	public int getType()
	{
		return type;
	}
	
	public void reset()
	{
	    allDates = true;
	    type = AppointmentStatus.ALL.getId();
	    startDate = null;
	    endDate = null;
	    employeeIds = new HashSet<>();
	}

	// Moves an existing range to start today, keeping its length; otherwise selects today only
	public void setDefaultDates()
	{
	    if(startDate != null && endDate != null)
	    {
	        // Example: a range 3 days long by daysBetween becomes today to today plus 3; allDates
	        // is left as it was on this path.
	        int days = DsiDateTime.daysBetween(startDate, endDate);
	        setStartDate(DsiDateTime.plusDays(AppState.getToday(), 0));
	        setEndDate(DsiDateTime.plusDays(AppState.getToday(), days));
	        return;
	    }
	    setStartDate(AppState.getToday());
	    setEndDate(AppState.getToday());
	    setAllDates(false);
	}
	
	public void setEndDate(DsiDateTime endDate)
	{
	    this.endDate = endDate;
	}
	
	public void setStartDate(DsiDateTime startDate)
	{
	    this.startDate = startDate;

	}
	
	public void setType(int type)
	{
	    this.type = type;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.type);
		dest.writeParcelable(this.startDate, flags);
		dest.writeParcelable(this.endDate, flags);
		// The HashSet travels as a Serializable and is cast back unchecked in the Parcel
		// constructor, which must read fields in this order.
		dest.writeSerializable(this.employeeIds);
		dest.writeByte(this.allDates ? (byte) 1 : (byte) 0);
	}

	public TicketSearch(Parcel in)
	{
		this.type = in.readInt();
		this.startDate = in.readParcelable(DsiDateTime.class.getClassLoader());
		this.endDate = in.readParcelable(DsiDateTime.class.getClassLoader());
		this.employeeIds = (HashSet<Integer>) in.readSerializable();
		this.allDates = in.readByte() != 0;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public static final Parcelable.Creator<TicketSearch> CREATOR = new Parcelable.Creator<TicketSearch>()
	{
		@Override
		public TicketSearch createFromParcel(Parcel source)
		{
			return new TicketSearch(source);
		}

		@Override
		public TicketSearch[] newArray(int size)
		{
			return new TicketSearch[size];
		}
	};
}
