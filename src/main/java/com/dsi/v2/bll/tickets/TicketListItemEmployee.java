/*
 * Holds an employee's id and split name for a ticket list entry, built from a TicketListEmployee,
 * from an id plus one full-name string, or from a Parcel read in the order writeToParcel writes.
 */
package com.dsi.v2.bll.tickets;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketListItemEmployee implements Parcelable
{
	public int id;
	public String lastName;
	public String firstName;
	
	/**
	 * A null employee leaves id 0 and both names null instead of throwing.
	 */
	public TicketListItemEmployee(TicketListEmployee employee)
	{
		if (employee != null)
		{
			this.firstName = employee.getFirstName();
			this.lastName = employee.getLastName();
			this.id = employee.getId();
		}
	}
	
	/**
	 * Splits at the last space: "Mary Ann Lee" gives first "Mary Ann" and last "Lee"; a name with
	 * no space, such as "Ann", stays whole in firstName with lastName null.
	 */
	public TicketListItemEmployee(int id, String fullName)
	{
		this.id = id;
		// Split at the last space only when there is one to split at
		if(fullName != null && fullName.split("\\w+").length>1 && fullName.lastIndexOf(' ') >= 0)
		{
			lastName = fullName.substring(fullName.lastIndexOf(" ")+1);
			firstName = fullName.substring(0, fullName.lastIndexOf(' '));
		}
		else
		{
			firstName = fullName;
		}
	}
	
	/**
	 * Null parts are skipped and nothing is trimmed, so a null first name with last name "Lee"
	 * yields " Lee".
	 */
	public String getFullName()
	{
		String fullName = "";
		if(firstName != null)
			fullName += firstName;
		if(lastName != null)
			fullName += (" " + lastName);
		return fullName;
	}
	
	public int getId()
	{
		return id;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.id);
		dest.writeString(this.firstName);
		dest.writeString(this.lastName);
	}
	
	public TicketListItemEmployee(Parcel in)
	{
		this.id = in.readInt();
		this.firstName = in.readString();
		this.lastName = in.readString();
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public static final Parcelable.Creator<TicketListItemEmployee> CREATOR = new Parcelable.Creator<TicketListItemEmployee>()
	{
		@Override
		public TicketListItemEmployee createFromParcel(Parcel source)
		{
			return new TicketListItemEmployee(source);
		}
		
		@Override
		public TicketListItemEmployee[] newArray(int size)
		{
			return new TicketListItemEmployee[size];
		}
	};
}
