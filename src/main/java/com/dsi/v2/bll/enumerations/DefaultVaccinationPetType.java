/*
 * Pet type enumeration used by DefaultVaccination. It writes the base code, name and sortOrder,
 * then code and name again. Its Parcel constructor reads the base fields through super(in) before
 * reading the repeated pair, which keeps both sides aligned.
 */
package com.dsi.v2.bll.enumerations;

import android.os.Parcel;
import android.os.Parcelable;

public class DefaultVaccinationPetType extends Enumeration implements Parcelable
{
	public int describeContents()
	{
		return 0;
	}
	
	public DefaultVaccinationPetType(){}

	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(code);
		dest.writeString(name);
	}
	
	public static final Parcelable.Creator<DefaultVaccinationPetType> CREATOR = new Parcelable.Creator<DefaultVaccinationPetType>()
	{
		public DefaultVaccinationPetType createFromParcel(Parcel in)
		{
			DefaultVaccinationPetType defaultVaccinationPetType = new DefaultVaccinationPetType(
					in);
			return defaultVaccinationPetType;
		}

		public DefaultVaccinationPetType[] newArray(int size)
		{
			return new DefaultVaccinationPetType[size];
		}
	};
	
	public DefaultVaccinationPetType(Parcel in)
	{
		super(in);
		code = in.readString();
		name = in.readString();
	}
}
