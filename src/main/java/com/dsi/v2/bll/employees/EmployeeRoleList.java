/*
 * Wraps the list of ResourceCategory items that Gson reads from the JSON key EmployeeRoleList, and
 * lets that list travel in a Parcel.
 */
package com.dsi.v2.bll.employees;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.resources.ResourceCategory;

import java.util.List;

public class EmployeeRoleList implements Parcelable
{
	@Expose
	@SerializedName("EmployeeRoleList")
	public List<ResourceCategory> roles = null;

	// *************************************************************************
	// Constructor
	// *************************************************************************

	public EmployeeRoleList()
	{
	}

	// *************************************************************************
	// Public
	// *************************************************************************

	public List<ResourceCategory> getRoles()
	{
		return roles;
	}

	// *************************************************************************
	// Parcelable support
	// *************************************************************************

	@Override public int describeContents()
	{
		return 0;
	}

	@Override public void writeToParcel(Parcel out, int flags)
	{
		// Each ResourceCategory writes itself through its own Parcelable support. A null list is
		// written as a count of -1, which createTypedArrayList turns back into null.
		out.writeTypedList(roles);
	}

	public static final Parcelable.Creator<EmployeeRoleList> CREATOR = new Parcelable.Creator<EmployeeRoleList>()
	{
		@Override public EmployeeRoleList createFromParcel(Parcel in)
		{
			return new EmployeeRoleList(in);
		}

		@Override public EmployeeRoleList[] newArray(int size)
		{
			return new EmployeeRoleList[size];
		}
	};

	public EmployeeRoleList(Parcel in)
	{
		roles = in.createTypedArrayList(ResourceCategory.CREATOR);
	}
}
