/*
 * Schedule status enumeration that uses the base parcel layout. Two statuses are equal when their
 * codes match. hashCode parses the code as an int, so it throws NumberFormatException for a null
 * or non-numeric code.
 */
package com.dsi.v2.bll.enumerations;

import android.os.Parcel;
import android.os.Parcelable;

public class ScheduleStatus extends Enumeration
{
	public ScheduleStatus() { }

	public boolean equals(Object other)
	{
		if(other instanceof ScheduleStatus)
		{
			return ((ScheduleStatus)other).code.equals(this.code);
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

	public ScheduleStatus(Parcel in)
	{
		super(in);
	}

	public static final Parcelable.Creator<ScheduleStatus> CREATOR = new Parcelable.Creator<ScheduleStatus>()
	{
		public ScheduleStatus createFromParcel(Parcel in)
		{
			return new ScheduleStatus(in);
		}

		public ScheduleStatus[] newArray(int size)
		{
			return new ScheduleStatus[size];
		}
	};
}
