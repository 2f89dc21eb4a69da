/*
 * Holds a veterinarian's id, business name and guid, and moves them between three forms: an order
 * sorted by business name, a "veterinarian" XML record, and an Android Parcel. writeToParcel and
 * readFromParcel must keep the same order (int, string, string), and the Parcel constructor reuses
 * readFromParcel so that CREATOR rebuilds instances in that order.
 */
package com.dsi.v2.bll.vets;

import android.os.Parcel;
import android.os.Parcelable;

import app.xml.XmlElement;
import app.xml.XmlNode;

public class VetSimple
	implements Comparable<VetSimple>, Parcelable
{
	public VetSimple()
	{
	}


	public VetSimple(String value)
	{
		this.setBusiness(value);
	}
	
	
	@Override
	public int compareTo(VetSimple another)
	{
		// The comparison ignores case, so "acme" and "Acme" compare equal and sort together; a
		// null business on either side throws NullPointerException.
		return business.toLowerCase().compareTo(another.getBusiness().toLowerCase());
	}
	
	
	public int getVetId()
	{
		return vetId;
	}
	public int vetId;


	public String getBusiness()
	{
		return business;	
	}
	public String business;

	
	public String guid;
	
	// ************************************************************
	//
	// 	Record
	//
	// ************************************************************
	
	
	public XmlNode toRecord()
	{						
		XmlElement record = new XmlElement("veterinarian");

		record.addInteger("veterinarian_id", vetId);
		// Only the record gets the trimmed name, and the field keeps any spaces; a null business
		// throws here.
		record.addString("veterinarian_business", business.trim());
		record.addString("veterinarian_guid", guid);
		
		return record;
	}	


	// ************************************************************
	//
	// 	Parcelable
	//
	// ************************************************************

	
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public VetSimple createFromParcel(Parcel in) 
        {
            return new VetSimple(in) ;
        }

        public VetSimple[] newArray(int size) 
        {
            return new VetSimple[size];
        }
    };

    
	@Override
	public int describeContents()
	{
		return 0;
	}

	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Changing the order or type of these writes needs the same change in readFromParcel.
		dest.writeInt(vetId);
		dest.writeString(business);
		dest.writeString(guid);
	}

	
	public void readFromParcel(Parcel in)
	{
		vetId = in.readInt();
		business = in.readString();
		guid = in.readString();
	}

	
    public VetSimple(Parcel in)
    {
    	readFromParcel(in);
    }
    
    public void setGuid(String guid)
	{
		this.guid = guid;
	}
    
    public void setVetId(int vetId)
    {
    	this.vetId = vetId;
    }
    
    public void setBusiness(String business)
    {
    	this.business = business;
    }

}
