/*
 * Service category holding a code, a name and a sort order, built either from an Enumeration or
 * from a parcel. Its parcel layout is code, name, then sortOrder. Two categories are equal when
 * their codes are equal, and the hash is the code parsed as an int, so equal codes give equal
 * hashes.
 */
package com.dsi.v2.bll.enumerations;

import android.os.Parcel;
import android.os.Parcelable;

public class DefaultServiceCategory implements Parcelable
{
	public String code;
	public String name;
	public int sortOrder;

	public DefaultServiceCategory()
	{
	}

	public DefaultServiceCategory(Enumeration source)
	{
		code = source.getCode();
		name = source.getName();
		sortOrder = source.getSortOrder();
	}

	public String getName()
	{
		return name;
	}

	public int getSortOrder()
	{
		return sortOrder;
	}

	public String getCode()
	{
		return code;
	}
	
	@Override
	public boolean equals(Object other)
	{
		if (other instanceof DefaultServiceCategory)
		{
			// The other category's code must be non-null.
			return ((DefaultServiceCategory)other).getCode().equals(getCode());
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Requires code to be a decimal integer string, because a null or non-numeric code makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	@Override
	public int hashCode()
	{
		return Integer.valueOf(code);
	}

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(code);
		dest.writeString(name);
		dest.writeInt(sortOrder);
	}
	
	public DefaultServiceCategory(Parcel in)
	{
		code = in.readString();
		name = in.readString();
		sortOrder = in.readInt();
	}

	public static final Parcelable.Creator<DefaultServiceCategory> CREATOR = new Parcelable.Creator<DefaultServiceCategory>()
	{
		public DefaultServiceCategory createFromParcel(Parcel in)
		{
			return new DefaultServiceCategory(in);
		}

		public DefaultServiceCategory[] newArray(int size)
		{
			return new DefaultServiceCategory[size];
		}
	};
}
