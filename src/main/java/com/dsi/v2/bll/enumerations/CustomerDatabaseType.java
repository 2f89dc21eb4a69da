/*
 * Customer database type built either from a generic Enumeration or from a parcel that uses the
 * base Enumeration layout.
 */
package com.dsi.v2.bll.enumerations;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerDatabaseType extends Enumeration
{
	/**
	 * Copies only code and name, so sortOrder stays 0.
	 */
	public CustomerDatabaseType(Enumeration source)
	{
		code = source.getCode();
		name = source.getName();
	}
	
    public CustomerDatabaseType(Parcel in)
    {
    	super(in);
    }

    /**
     * Lets unparceling produce this subclass instead of a plain Enumeration.
     */
    public static final Parcelable.Creator<CustomerDatabaseType> CREATOR
    	= new Parcelable.Creator<CustomerDatabaseType>()
    {
        public CustomerDatabaseType createFromParcel(Parcel in)
        {
            return new CustomerDatabaseType(in);
        }

        public CustomerDatabaseType[] newArray(int size)
        {
            return new CustomerDatabaseType[size];
        }
    };
}
