/*
 * Carries an employee's id and names, filled from the JSON keys "ID", "FirstName" and "LastName"
 * and passed between components as a Parcelable; TicketListItemEmployee copies it through the
 * getters.
 */
package com.dsi.v2.bll.tickets;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TicketListEmployee implements Parcelable
{
	@Expose
	@SerializedName("ID")
	public int id;
	@Expose
	@SerializedName("FirstName")
	public String firstName;
	@Expose
	@SerializedName("LastName")
	public String lastName;
	
	

	public int getId()
	{
		return id;
	}
	
	public String getFirstName()
	{
		return firstName;
	}
	
	public String getLastName()
	{
		return lastName;
	}
	
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Written as id, first name, last name; the Parcel constructor reads them back in that
		// same order.
		dest.writeInt(this.id);
		dest.writeString(this.firstName);
		dest.writeString(this.lastName);
	}
	

	/**
	 * Left empty so Gson can fill the annotated fields after construction.
	 */
	public TicketListEmployee()
	{
	}
	
	public TicketListEmployee(Parcel in)
	{
		this.id = in.readInt();
		this.firstName = in.readString();
		this.lastName = in.readString();
	}

	public static final Parcelable.Creator<TicketListEmployee> CREATOR = new Parcelable.Creator<TicketListEmployee>()
	{
		public TicketListEmployee createFromParcel(Parcel source)
		{
			return new TicketListEmployee(source);
		}
		
		public TicketListEmployee[] newArray(int size)
		{
			return new TicketListEmployee[size];
		}
	};
	
	@Override
	public int describeContents()
	{
		return 0;
	}
}
