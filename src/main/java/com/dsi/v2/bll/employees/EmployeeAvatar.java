/*
 * Holds one avatar record (id, size, path and an active flag) as a Realm object that can also be
 * passed between Android components in a Parcel. The public getter and setters go through the
 * realmGet$/realmSet$ accessors rather than touching the fields. A Realm-managed proxy subclass
 * overrides those accessors to read and write the database, while an unmanaged instance just uses
 * the plain fields. Writing to a parcel and the Parcel constructor share one fixed field order.
 */
package com.dsi.v2.bll.employees;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_dsi_v2_bll_employees_EmployeeAvatarRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class EmployeeAvatar extends RealmObject implements Parcelable, com_dsi_v2_bll_employees_EmployeeAvatarRealmProxyInterface
{
	/**
	 * Realm keys stored avatars by this id, so two stored avatars cannot share one value.
	 */
	@PrimaryKey
	public int id;
	public int size;
	public String path;
	public boolean active;

	// *************************************************************************
	// Constructor
	// *************************************************************************

	public EmployeeAvatar()
	{
		// Managed Realm proxies need their object context before any accessor runs
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	// *************************************************************************
	// Public
	// *************************************************************************

	public int getAvatarId()
	{
		return realmGet$id();
	}

	// ---

	public void setActive(boolean value)
	{
		realmSet$active(value);
	}

	// ---

	public void setAvatarSize(int value)
	{
		realmSet$size(value);
	}

	// ---

	public void setAvatarPath(String value)
	{
		realmSet$path(value);
	}

	// ---

	public void setAvatarId(int value)
	{
		realmSet$id(value);
	}

	// *************************************************************************
	// Parcelable support
	// *************************************************************************

	@Override public void writeToParcel(Parcel out, int flags)
	{
		// The order here is active, path, id, size, and the Parcel constructor reads the same
		// sequence. Reordering or adding a field must be done in both places, or values land in
		// the wrong fields. The boolean goes out as one byte, 1 or 0.
		out.writeByte(realmGet$active() ? (byte) (1) : (byte) (0));
		out.writeString(realmGet$path());
		out.writeInt(realmGet$id());
		out.writeInt(realmGet$size());
	}

	public static final Parcelable.Creator<EmployeeAvatar> CREATOR = new Parcelable.Creator<EmployeeAvatar>()
	{
		@Override public EmployeeAvatar createFromParcel(Parcel in)
		{
			return new EmployeeAvatar(in);
		}

		@Override public EmployeeAvatar[] newArray(int size)
		{
			return new EmployeeAvatar[size];
		}
	};

	public EmployeeAvatar(Parcel in)
	{
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		// Reads back in writeToParcel's order; any nonzero byte counts as true.
		realmSet$active(in.readByte() != 0);
		realmSet$path(in.readString());
		realmSet$id(in.readInt());
		realmSet$size(in.readInt());
	}

	@Override public int describeContents()
	{
		return 0;
	}

	@Override
	public void realmSet$active(boolean value)
	{
		active = value;
	}

	@Override
	public void realmSet$path(String value)
	{
		path = value;
	}

	@Override
	public int realmGet$id()
	{
		return id;
	}

	@Override
	public void realmSet$id(int value)
	{
		id = value;
	}

	@Override
	public boolean realmGet$active()
	{
		return active;
	}

	@Override
	public String realmGet$path()
	{
		return path;
	}

	@Override
	public void realmSet$size(int value)
	{
		size = value;
	}

	@Override
	public int realmGet$size()
	{
		return size;
	}
}
