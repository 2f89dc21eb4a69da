/*
 * Carries an employee's id and first and last names as read from JSON by Gson, and passes them
 * between Android components as a Parcelable.
 */
package com.dsi.v2.bll.employees;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeeListItem implements Parcelable
{
	@Expose
	@SerializedName("ID")
	public int     id;
	@Expose
	@SerializedName("FirstName")
	public String  firstName;
	@Expose
	@SerializedName("LastName")
	public String  lastName;

	// *************************************************************************
	// Constructor
	// *************************************************************************

	public EmployeeListItem()
	{
	}

	// *************************************************************************
	// Public
	// *************************************************************************

	public String getFullName()
	{
		// Null parts are skipped. Ann and Lee give "Ann Lee", only Ann gives "Ann", only Lee gives
		// " Lee" with a leading space, and both null give an empty string.
		String value = "";

		if (firstName != null)
		{
			value += firstName;
		}
		if (lastName != null)
		{
			value += " " + lastName;
		}
		return value;
	}

	// *************************************************************************
	// Parcelable support
	// *************************************************************************

	@Override public void writeToParcel(Parcel out, int flags)
	{
		// Written as id, first name, last name; the Parcel constructor reads them in this same
		// order.
		out.writeInt(id);
		out.writeString(firstName);
		out.writeString(lastName);
	}

	public static final Parcelable.Creator<EmployeeListItem> CREATOR = new Parcelable.Creator<EmployeeListItem>()
	{
		@Override public EmployeeListItem createFromParcel(Parcel in)
		{
			return new EmployeeListItem(in);
		}

		@Override public EmployeeListItem[] newArray(int size)
		{
			return new EmployeeListItem[size];
		}
	};

	public EmployeeListItem(Parcel in)
	{
		id = in.readInt();
		firstName = in.readString();
		lastName = in.readString();
	}

	@Override public int describeContents()
	{
		return 0;
	}
}
