/*
 * Shows a message that only needs to be acknowledged. show2 either shows a long toast and
 * completes the dialog at once, or hands it to the activity's onInformation, after which
 * complete() marks it done and asks the host to process the action. The dialog sends no request
 * and can never be submitted. The parcel keeps title, message, id, the completion flag and
 * employees, but not displayAsToast.
 */
package com.dsi.v2.ui.actiondialogs;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import app.ui.actions.ActionHandler;
import app.xml.XmlNode;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.employees.EmployeeSimple;

import java.util.ArrayList;

public class ActionDialogInformation
	extends ActionDialog
	implements Parcelable
{
	public ActionDialogInformation()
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
		return null;
	}	

	
	// ************************************************************
	//
	// 	View
	//
	// ************************************************************

	
	public boolean canSubmit()
	{
		return false;
	}

	
	public void setDisplayAsToast(Boolean displayAsToast)
	{
		// The Boolean argument is unboxed into a primitive field, so passing null throws
		// NullPointerException.
		this.displayAsToast = displayAsToast;
	}
	/**
	 * A primitive boolean, so when the JSON has no "DisplayAsToast" key the value stays false.
	 */
	@SerializedName("DisplayAsToast")
	public boolean displayAsToast = false;

	
	public void complete()
	{
		setCompleted(true);
		// Needs the host set by show2; calling this on an unshown or unparceled dialog throws.
		host.processAction();
	}

	
	
	public void show2(ActionHandler host)
	{
		// Stored first because complete(), called just below, uses the host.
		this.host = host;

		if (shouldShowToast())
		{
            Toast.makeText(host.getActivity().getContext(), getMessage(), Toast.LENGTH_LONG).show();
            // The toast does not block, so the host processes the action right away instead of
            // waiting for the user.
            complete();
		}
		else
		{
			this.host.getActivity().onInformation(this);		
		}
	}

	
	/**
	 * Either condition is enough: displayAsToast set to false with a dialog id of 5207 still
	 * returns true, and a null dialogId counts as 0 through getDialogId.
	 */
	public boolean shouldShowToast()
	{
		// dialog id 5207 is always shown as a toast
		return displayAsToast || getDialogId() == 5207;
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
		// Encoded as 0 for true; readFromParcel decodes 0 back as true.
		out.writeInt(completed ? 0 : 1);
		out.writeTypedList(employees);
	}

		
	public void readFromParcel(Parcel in) 
	{
		title = in.readString();
		message = in.readString();
		dialogId = in.readInt();
		completed = in.readInt() == 0;
		
		// readTypedList fills a list it is given, so a new list is created first.
		employees = new ArrayList<EmployeeSimple>();		
		in.readTypedList(employees, EmployeeSimple.CREATOR);
    }

    
    public ActionDialogInformation(Parcel source) 
    {
    	readFromParcel(source);
    }

    
    // ************************************************************
	//
	// 	Creator
	//
	// ************************************************************


    @SuppressWarnings({ "unchecked", "rawtypes" })
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public ActionDialogInformation createFromParcel(Parcel in) 
        {
            return new ActionDialogInformation(in) ;
        }

        public ActionDialogInformation[] newArray(int size) 
        {
            return new ActionDialogInformation[size];
        }
    };

    
}
