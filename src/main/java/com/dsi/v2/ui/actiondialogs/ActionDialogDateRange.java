/*
 * Asks the user for a start and end date. show2 hands the dialog to the activity's onDateRange,
 * and setDateRange stores both dates, marks the dialog completed and triggers host.processAction.
 * toRequest then sends both dates after calling clearTime on each. Parceling writes each date as
 * an ISO string, and writes null instead when the conversion throws.
 */
package com.dsi.v2.ui.actiondialogs;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.actions.ActionHandler;
import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class ActionDialogDateRange
	extends ActionDialog
	implements Parcelable
{
	public ActionDialogDateRange()
	{
	}

	
	// ************************************************************
	//
	// 	Validation
	//
	// ************************************************************

	
	public boolean isError()
	{
		return false;
	}


	public XmlNode toRequest()
	{
		XmlElement xml = new XmlElement("action_dialog_get_date_range");
		
		xml.addInteger("action_dialog_id", dialogId);
		// is_set is always sent as "true", whatever completed holds.
		xml.addString("action_dialog_is_set", "true");
		
		// The guid element is left out when the guid is blank, while the date elements are always
		// added, even for null dates.
		if (AppUtils.isBlank(guid) == false)
		{
			xml.addString("action_dialog_guid", guid);
		}
		
		// The null checks only guard the clearTime calls; a null date still reaches addDateTime
		// below.
		if (null != startDate)
		{
			startDate.clearTime();
		}
		if (null != endDate)
		{
			endDate.clearTime();
		}
		
		xml.addDateTime("action_dialog_start_date", startDate);
		xml.addDateTime("action_dialog_end_date", endDate);
		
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
		host.getActivity().onDateRange(this);
	}

	
	
	public void setDateRange(DsiDateTime startDate, DsiDateTime endDate)
	{
		this.startDate = startDate;
		this.endDate = endDate;
		
		setCompleted(true);
		// Needs the host stored by show2; on a dialog with no host this throws after the dates and
		// completion are already set.
		host.processAction();
	}
	
	
	// ************************************************************
	//
	// 	Parcelable
	//
	// ************************************************************

	
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public ActionDialogDateRange createFromParcel(Parcel in) 
        {
            return new ActionDialogDateRange(in) ;
        }

        public ActionDialogDateRange[] newArray(int size) 
        {
            return new ActionDialogDateRange[size];
        }
    };
    
    
	public int describeContents()
	{
		return 0;
	}

	
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(title);
		out.writeString(message);
		out.writeInt(dialogId);
		// Encoded as 0 for true; readFromParcel decodes 0 back as true.
		out.writeInt(completed ? 0 : 1);

		try
		{
			// A null startDate makes toIsoString throw NullPointerException, which the catch turns
			// into a null string; any other exception from the conversion is caught the same way.
			out.writeString(startDate.toIsoString());
		}
		catch (Exception ex)
		{
			// exception if value not set
			out.writeString(null);
		}
		
		try
		{
			out.writeString(endDate.toIsoString());
		}
		catch (Exception ex)
		{
			// exception if value not set	
			out.writeString(null);
		}
	}

		
	public final void readFromParcel(Parcel in) 
	{
		title = in.readString();
		message = in.readString();
		dialogId = in.readInt();
		completed = in.readInt() == 0;
		
		try
		{
			// A null string comes back when null was written. If the constructor throws, startDate
			// keeps the new DsiDateTime from its field initializer, which runs before this method.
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
    }

    
    public ActionDialogDateRange(Parcel source) 
    {
    	readFromParcel(source);
    }


	/**
	 * Both dates start as new instances, so a dialog that was never filled in still has non-null
	 * dates.
	 */
	public DsiDateTime startDate = new DsiDateTime();
	public DsiDateTime endDate = new DsiDateTime();
	

	public void setRangeSet(boolean rangeSet)
	{
		this.rangeSet = rangeSet;
	}
	

	public boolean getRangeSet()
	{
		return rangeSet;
	}
	/**
	 * Set and read only through its accessors; it is not written to the parcel.
	 */
	public boolean rangeSet = false;

	
}
