/*
 * Business open/closed status enumeration, read from parcels inside EmployeeScheduleEntry. The
 * copy constructor takes code, name and sortOrder from any Enumeration. Equality compares codes
 * only, and the hash parses the code as an int, so the code must be a decimal integer string.
 */
package com.dsi.v2.bll.enumerations;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenClosedStatusOfBusiness extends Enumeration
{
	public OpenClosedStatusOfBusiness (){}
	
	public OpenClosedStatusOfBusiness (Enumeration source)
	{
		code = source.getCode();
		name = source.getName();
		sortOrder = source.getSortOrder();
	}

	public boolean equals(Object other)
	{
		if (other instanceof OpenClosedStatusOfBusiness)
		{
			return ((OpenClosedStatusOfBusiness)other).code.equals(this.code);
		}
		else
		{
			return false;
		}
	}
	
	public int hashCode()
	{
		return Integer.valueOf(this.code);
	}
	
	public OpenClosedStatusOfBusiness (Parcel in)
	{
		super(in);
	}

	public static final Parcelable.Creator<OpenClosedStatusOfBusiness> CREATOR = new Parcelable.Creator<OpenClosedStatusOfBusiness>()
	{
		public OpenClosedStatusOfBusiness createFromParcel(Parcel in)
		{
			return new OpenClosedStatusOfBusiness(in);
		}

		public OpenClosedStatusOfBusiness[] newArray(int size)
		{
			return new OpenClosedStatusOfBusiness[size];
		}
	};
}
