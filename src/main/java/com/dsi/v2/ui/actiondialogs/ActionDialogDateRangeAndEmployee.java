/*
 * Asks for a date range plus an employee. show2 passes the dialog to the activity's
 * onDateRangeAndEmployee, setters fill the dates and employeeId, and toRequest sends the dates as
 * ISO strings and the employee id as text. Unlike ActionDialogDateRange, setting the dates here
 * neither marks the dialog completed nor calls processAction, so canSubmit stays false until
 * setCompleted is called. The parcel adds employeeId, both dates, the completion flag and the
 * employee list to the title, message and id.
 */
package com.dsi.v2.ui.actiondialogs;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.actions.ActionHandler;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;

public class ActionDialogDateRangeAndEmployee
	extends ActionDialog
	implements Parcelable
{
	public ActionDialogDateRangeAndEmployee()
	{
	}

	
	// ************************************************************
	//
	// 	WebService
	//
	// ************************************************************

	
	public boolean isError()
	{
		return false;
	}


	public XmlNode toRequest()
	{
		XmlElement xml = new XmlElement("action_dialog_get_date_range_and_employee");
		
		xml.addInteger("action_dialog_id", dialogId);
		xml.addString("action_dialog_is_set", "true");
		
		// Both dates share one try block: if either date is null, neither date is added as text
		// and both are written as nil elements. For example, a start date that is set with a null
		// end date still sends two nil elements.
		try
		{
			String start = startDate.toIsoString();
			String end = endDate.toIsoString();
			xml.addString("action_dialog_start_date", start);
			xml.addString("action_dialog_end_date", end);
		}
		catch (NullPointerException ex)
		{
			xml.addNilElement("action_dialog_start_date");
			xml.addNilElement("action_dialog_end_date");
		}

		// Sent as text; it is 0 when setEmployeeId was never called.
		xml.addString("action_dialog_employee_id", String.valueOf(employeeId));
		
		return xml;
	}
	
	

	// ************************************************************
	//
	// 	View Validation
	//
	// ************************************************************

	
	public boolean canSubmit()
	{
		return getCompleted();
	}


	public void show2(ActionHandler host)
	{
		this.host = host;
		host.getActivity().onDateRangeAndEmployee(this);
	}

	
	public int getEmployeeId()
	{
		return employeeId;
	}
	

	public DsiDateTime getEndDate()
	{
		return endDate;
	}

	
	public DsiDateTime getStartDate()
	{
		return startDate;
	}
	
	
	// ************************************************************
	//
	// 	Parcelable
	//
	// ************************************************************

	
	public int describeContents()
	{
		return 0;
	}

	
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(title);
		out.writeString(message);
		out.writeInt(dialogId);
		// employeeId is written right after dialogId, and readFromParcel reads it in the same
		// place.
		out.writeInt(employeeId);
		
		// Null is checked here directly, while ActionDialogDateRange catches the exception
		// instead; both write a null string for a missing date.
		if (startDate != null)
		{
			out.writeString(startDate.toIsoString());
		}
		else
		{
			out.writeString(null);
		}
		
		if (endDate != null)
		{
			out.writeString(endDate.toIsoString());
		}
		else
		{
			out.writeString(null);
		}
		
		// Encoded as 0 for true, matching the decoding in readFromParcel.
		out.writeInt(completed ? 0 : 1);
		out.writeTypedList(employees);
	}

		
	public void readFromParcel(Parcel in) 
	{
		title = in.readString();
		message = in.readString();
		dialogId = in.readInt();
		employeeId = in.readInt();
		
		try
		{
			// If the DsiDateTime constructor throws, startDate keeps the default instance its
			// field initializer already created.
			startDate = new DsiDateTime(in.readString());
		}
		catch (Exception ex)
		{
			// exception if value not set
		}
		
		try
		{
			endDate = new DsiDateTime(in.readString());
		}
		catch (Exception ex)
		{
			// exception if value not set	
		}
		
		completed = in.readInt() == 0;
		// readTypedList fills a list it is given, so a new list is created first.
		employees = new ArrayList<EmployeeSimple>();	
		in.readTypedList(employees, EmployeeSimple.CREATOR);
    }

    
    public ActionDialogDateRangeAndEmployee(Parcel source) 
    {
    	readFromParcel(source);
    }


	// ************************************************************
    //
    // 	Creator
    //
    // ************************************************************


    @SuppressWarnings("rawtypes")
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() 
    {
        public ActionDialogDateRangeAndEmployee createFromParcel(Parcel in) 
        {
            return new ActionDialogDateRangeAndEmployee(in);
        }

        
        public ActionDialogDateRangeAndEmployee[] newArray(int size) 
        {
            return new ActionDialogDateRangeAndEmployee[size];
        }
    };


	public void setEmployeeId(int employeeId)
	{
		this.employeeId = employeeId;
	}
	public int employeeId = 0;
	
	
    public void setEndDate(DsiDateTime endDate)
	{
		this.endDate = endDate;
	}
	/**
	 * Starts as a new instance, so toRequest only takes the nil path after a null is set through
	 * setStartDate or setDates.
	 */
	public DsiDateTime startDate = new DsiDateTime();
	

	/**
	 * Only stores both dates; completion and processAction are left to the caller.
	 */
	public void setDates(DsiDateTime startDate, DsiDateTime endDate)
	{
		this.startDate = startDate;
		this.endDate = endDate;
	}
	public DsiDateTime endDate = new DsiDateTime();

	
	public void setStartDate(DsiDateTime startDate)
	{
		this.startDate = startDate;
	}

	
}
