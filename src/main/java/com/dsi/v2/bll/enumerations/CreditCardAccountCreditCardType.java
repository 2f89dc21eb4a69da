/*
 * Carries a credit card type's id, name and description across Android parcels. writeToParcel
 * writes typeId, name and description in that order, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order. A new field must therefore be added at the same
 * place on both sides.
 */
package com.dsi.v2.bll.enumerations;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCardAccountCreditCardType implements Parcelable
{
	public int typeId;
	public String name;
	public String description;
	
	public CreditCardAccountCreditCardType(){}
	
	/**
	 * The card type's display name (enumeration_display_name).
	 */
	public String getName()
	{
		return name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setTypeId(int typeId)
	{
		this.typeId = typeId;
	}
	
	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(typeId);
		dest.writeString(name);
		dest.writeString(description);
	}

	public static final Parcelable.Creator<CreditCardAccountCreditCardType> CREATOR = new Parcelable.Creator<CreditCardAccountCreditCardType>()
	{
		public CreditCardAccountCreditCardType createFromParcel(Parcel in)
		{
			return new CreditCardAccountCreditCardType(in);
		}

		public CreditCardAccountCreditCardType[] newArray(int size)
		{
			return new CreditCardAccountCreditCardType[size];
		}
	};

	/**
	 * Reads the layout written by writeToParcel, and its order must match it exactly.
	 */
	public CreditCardAccountCreditCardType(Parcel in)
	{
		typeId = in.readInt();
		name = in.readString();
		description = in.readString();
	}
}
