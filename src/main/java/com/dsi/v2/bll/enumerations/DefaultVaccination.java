/*
 * Vaccination enumeration that also carries the pet type it applies to. Its parcel layout is the
 * base Enumeration fields, then the pet type parcelable, then code and name a second time. The
 * Parcel constructor reads in that same order, so the second code and name overwrite the values
 * that super(in) read.
 */
package com.dsi.v2.bll.enumerations;

import android.os.Parcel;
import android.os.Parcelable;

public class DefaultVaccination extends Enumeration implements Parcelable
{
	public DefaultVaccinationPetType petType;
	
	public DefaultVaccination(){}
	
	public DefaultVaccinationPetType getPetType()
	{
		return petType;
	}

	public void setPetType(DefaultVaccinationPetType petType)
	{
		this.petType = petType;
	}
	
	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeParcelable(petType, flags);
		dest.writeString(code);
		dest.writeString(name);
	}
	
	public static final Parcelable.Creator<DefaultVaccination> CREATOR = new Parcelable.Creator<DefaultVaccination>()
	{
		public DefaultVaccination createFromParcel(Parcel in)
		{
			return new DefaultVaccination(in);
		}

		public DefaultVaccination[] newArray(int size)
		{
			return new DefaultVaccination[size];
		}
	};
	
	public DefaultVaccination(Parcel in)
	{
		super(in);
		petType = in.readParcelable(DefaultVaccinationPetType.class.getClassLoader());
		code = in.readString();
		name = in.readString();
	}
}
