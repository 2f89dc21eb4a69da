/*
 * Base for the dialogs the server sends during an action. Gson fills the fields by their
 * serialized names. A subclass's show2 stores the host and hands itself to the host's activity,
 * and when the user finishes, the subclass sets completed and calls host.processAction so that
 * toRequest can build the XML reply. The base itself answers with defaults: not an error, cannot
 * submit, no request, and show2 does nothing.
 */
package com.dsi.v2.ui.actiondialogs;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.actions.ActionHandler;
import app.xml.XmlNode;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.employees.EmployeeSimple;

import java.util.ArrayList;

public class ActionDialog
	implements Parcelable
{
	public ActionDialog()
	{
	}

	
	// ************************************************************
	//
	// 	Server Validation
	//
	// ************************************************************

	
	public ActionHandler getHost()
	{
		return host;
	}
	/**
	 * Subclasses store the caller here in show2 so that their completion methods can call
	 * processAction later. It is not written to the parcel, so a dialog rebuilt from a parcel has
	 * a null host.
	 */
	public ActionHandler host;	
	
	
	public int getDialogId()
	{
		// dialogId is boxed so it can stay null when the JSON has no "Id". This getter maps that
		// to 0, so getDialogId never throws on a missing id.
		return dialogId == null ? 0 : dialogId;
	}
	@SerializedName("Id")
	@Expose
	public Integer dialogId;
	
	
	public String getMessage()
	{
		return message;
	}
	@SerializedName("Message")
	public String message;
	
	
	public String getTitle()
	{
		return title;
	}
	@SerializedName("Title")
	public String title;
	
	
	@SerializedName("IsSet")
	public Boolean setStatus;
	
	
	@SerializedName("Type")
	public String type;

	
	@Expose
	@SerializedName("$type")
	public String typeMarker;

	
	// ************************************************************
	//
	// 	View Validation
	//
	// ************************************************************
	
	
	public boolean isError()
	{
		return false;
	}
	
	
	public boolean canSubmit()
	{
		return false;
	}


	public void show2(ActionHandler host)
	{	
	}


	public boolean getCompleted()
	{
		return completed;
	}
	/**
	 * Starts false; subclasses set it when the user's action is done, and their canSubmit and
	 * parcel code rely on it.
	 */
	public boolean completed = false;


	public void setCompleted(boolean value)
	{
		completed = value;
	}

	
	public void setMessage(String message)
	{
		this.message = message;
	}

	
	public void setTitle(String title)
	{
		this.title = title;
	}

	
	public XmlNode toRequest()
	{
		return null;
	}


	public void setType(String type)
	{
		this.type = type;
	}
	
	
	public void setDialogId(int dialogId)
	{
		this.dialogId = dialogId;
	}


	public void setTypeMarker(String typeMarker)
	{
		this.typeMarker = typeMarker;
	}
	
	
	public void setGuid(String guid)
	{
		this.guid = guid;
	}
	@SerializedName("Guid")
	public String guid;

	
	// ************************************************************
	//
	// 	Employee List
	//
	// ************************************************************

	
	public void addEmployee(EmployeeSimple employee)
	{
		employees.add(employee);
	}
	
	
	public ArrayList<EmployeeSimple> getEmployees()
	{
		return employees;
	}
	/**
	 * Starts as an empty list rather than null so that addEmployee works on a new dialog; the
	 * Parcel constructor replaces it with whatever list was written.
	 */
	public ArrayList<EmployeeSimple> employees = new ArrayList<EmployeeSimple>();

	
	// ************************************************************
	//
	//	Parcelable
	//
	// ************************************************************


    public static final Creator<ActionDialog> CREATOR = new Creator<ActionDialog>() 
    {

        @Override
        public ActionDialog createFromParcel(Parcel source) 
        {
            return new ActionDialog(source);
        }

        
        @Override
        public ActionDialog[] newArray(int size) 
        {
            return new ActionDialog[size];
        }
    };
	

    @Override
	public int describeContents()
	{
		return 0;
	}

	
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// The Parcel constructor reads these fields in this same order. writeValue is used for
		// dialogId and setStatus because both are boxed and may be null.
		out.writeString(typeMarker);
		out.writeString(type);
		out.writeValue(dialogId);
		out.writeString(message);
		out.writeString(title);
		out.writeValue(setStatus);
		out.writeString(guid);
		// Encoded as 1 for true, which the constructor decodes with != 0.
		out.writeByte((byte) (completed ? 1 : 0));
		out.writeTypedList(employees);
	}

	
	public ActionDialog(Parcel in) 
	{
		typeMarker = in.readString();
		type = in.readString();
		dialogId = (Integer)in.readValue(Integer.class.getClassLoader());
		message = in.readString();
		title = in.readString();
		setStatus = (Boolean)in.readValue(Boolean.class.getClassLoader());
		guid = in.readString();
		completed = in.readByte() != 0;
		// Returns null if a null list was written, so employees can be null after unparceling.
		employees = in.createTypedArrayList(EmployeeSimple.CREATOR);
	}


}
