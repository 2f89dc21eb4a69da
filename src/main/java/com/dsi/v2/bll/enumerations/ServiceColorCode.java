/*
 * Enumeration that adds an RGB colour, stored as three int components. It orders by comparing
 * codes as text rather than by sortOrder, so "10" sorts before "9". Its parcel layout is
 * sortOrder, name, code, red, green, then blue.
 */
package com.dsi.v2.bll.enumerations;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceColorCode extends Enumeration implements Comparable<Enumeration>
{
	public int red;
	public int green;
	public int blue;
	
	public ServiceColorCode() { }

	public int compareTo(Enumeration other)
	{
		return this.code.compareTo(other.getCode());
	}

	public int describeContents()
	{
		return 0;
	}

	/**
	 * Reads the layout written by writeToParcel and can refill an existing instance. The Parcel
	 * constructor calls it instead of super(in), so the base field order does not apply here.
	 */
	public void readFromParcel(Parcel in)
	{	
		this.sortOrder = in.readInt();
		this.name = in.readString();
		this.code = in.readString();
		red = in.readInt();
		green = in.readInt();
		blue = in.readInt();
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(sortOrder);
		dest.writeString(name);
		dest.writeString(code);
		
		dest.writeInt(red);
		dest.writeInt(green);
		dest.writeInt(blue);
	}

	public ServiceColorCode(Parcel in)
	{
		readFromParcel(in);
	}

	public static final Parcelable.Creator<ServiceColorCode> CREATOR = new Parcelable.Creator<ServiceColorCode>()
	{
		public ServiceColorCode createFromParcel(Parcel in)
		{
			return new ServiceColorCode(in);
		}

		public ServiceColorCode[] newArray(int size)
		{
			return new ServiceColorCode[size];
		}
	};
}
