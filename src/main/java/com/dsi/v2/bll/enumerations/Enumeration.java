/*
 * Base value type for coded lookup lists: a string code, a display name and an integer sort order.
 * compareTo orders by sortOrder ascending, so sorting a list puts lower numbers first. The parcel
 * layout is code, name, then sortOrder, and subclasses call super(in) to read that prefix before
 * adding their own fields after it.
 */
package com.dsi.v2.bll.enumerations;

import android.os.Parcel;
import android.os.Parcelable;

public class Enumeration implements Parcelable, Comparable<Enumeration>
{
	public String code;
	public String name;
	public int sortOrder;
	
	public Enumeration()
	{}
	
	/**
	 * Equal sortOrder values compare as 0, whatever the code or name.
	 */
	public int compareTo(Enumeration other)
	{
		return Integer.valueOf(sortOrder).compareTo(other.getSortOrder());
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


	public void setName(String name)
	{
		this.name = name;
	}

	public void setSortOrder(int sortOrder)
	{
		this.sortOrder = sortOrder;
	}
	
	public void setCode(String code)
	{
		this.code = code;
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
	
	public Enumeration(Parcel in)
	{
		code = in.readString();
		name = in.readString();
		sortOrder = in.readInt();
	}

	public static final Parcelable.Creator<Enumeration> CREATOR = new Parcelable.Creator<Enumeration>()
	{
		public Enumeration createFromParcel(Parcel in)
		{
			return new Enumeration(in);
		}

		public Enumeration[] newArray(int size)
		{
			return new Enumeration[size];
		}
	};
}
