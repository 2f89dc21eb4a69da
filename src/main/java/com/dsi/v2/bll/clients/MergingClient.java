/*
 * Holds the single client record a merge produces: one nullable string per contact field plus an
 * online id, with plain getters and setters, Gson names for JSON and a Parcel form. MergedClient
 * fills it from the values all clients agree on, from caller choices and through
 * setOnlineIdFromEmail. MergedClient.isMergeable reads a null or blank field as not yet chosen.
 */
package com.dsi.v2.bll.clients;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings( "unused" )
public class MergingClient implements Parcelable
{
	/**
	 * The SerializedName values are the JSON keys, for example email maps to EMail and onlineId to
	 * OnlineID. Renaming a Java field does not change its key, but changing the annotation does.
	 */
	@Expose
	@SerializedName( "FirstName" )
	public String	firstName;

	@Expose
	@SerializedName( "LastName" )
	public String	lastName;

	@Expose
	@SerializedName( "CellPhone" )
	public String	cellPhone;

	@Expose
	@SerializedName( "AlternatePhone" )
	public String	alternatePhone;

	@Expose
	@SerializedName( "Address1" )
	public String	address1;

	@Expose
	@SerializedName( "Address2" )
	public String	address2;

	@Expose
	@SerializedName( "City" )
	public String	city;

	@Expose
	@SerializedName( "State" )
	public String	state;

	@Expose
	@SerializedName( "PostalCode" )
	public String	postalCode;

	@Expose
	@SerializedName( "DateOfBirth" )
	public String	dateOfBirth;

	@Expose
	@SerializedName( "EMail" )
	public String	email;

	@Expose
	@SerializedName( "Referral" )
	public String	referral;

	@Expose
	@SerializedName( "Category" )
	public String	category;

	/**
	 * Not among the fields MergedClient derives from its value sets; MergedClient sets it only
	 * through setOnlineIdFromEmail, and isMergeable does not look at it.
	 */
	@Expose
	@SerializedName( "OnlineID" )
	public String	onlineId;

	/**
	 * Leaves every field null, which is the unresolved state MergedClient starts from.
	 */
	public MergingClient()
	{

	}

	public void setState( String state )
	{
		this.state = state;
	}

	public String getAddress1()
	{
		return address1;
	}

	public String getAddress2()
	{
		return address2;
	}

	public String getAlternatePhone()
	{
		return alternatePhone;
	}

	public String getCategory()
	{
		return category;
	}

	public String getCellPhone()
	{
		return cellPhone;
	}

	public String getCity()
	{
		return city;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	public String getDateOfBirth()
	{
		return dateOfBirth;
	}

	public String getEmail()
	{
		return email;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public String getPostalCode()
	{
		return postalCode;
	}

	public String getReferral()
	{
		return referral;
	}

	public String getState()
	{
		return state;
	}

	public void setAddress1( String address1 )
	{
		this.address1 = address1;
	}

	public void setAddress2( String address2 )
	{
		this.address2 = address2;
	}

	public void setAlternatePhone( String alternatePhone )
	{
		this.alternatePhone = alternatePhone;
	}

	public void setCategory( String category )
	{
		this.category = category;
	}

	public void setCellPhone( String cellPhone )
	{
		this.cellPhone = cellPhone;
	}

	public void setCity( String city )
	{
		this.city = city;
	}

	public void setDateOfBirth( String dateOfBirth )
	{
		this.dateOfBirth = dateOfBirth;
	}

	public void setEmail( String email )
	{
		this.email = email;
	}

	public void setFirstName( String firstName )
	{
		this.firstName = firstName;
	}

	public void setLastName( String lastName )
	{
		this.lastName = lastName;
	}

	public void setOnlineId( String onlineId )
	{
		this.onlineId = onlineId;
	}

	public void setPostalCode( String postalCode )
	{
		this.postalCode = postalCode;
	}

	public void setReferral( String referral )
	{
		this.referral = referral;
	}

	public static final Creator<MergingClient> CREATOR = new Creator<MergingClient>() {
		@Override
		public MergingClient createFromParcel( Parcel in )
		{
			return new MergingClient( in );
		}

		@Override
		public MergingClient[] newArray( int size )
		{
			return new MergingClient[size];
		}
	};

	/**
	 * Writes all fourteen strings in a fixed order that the Parcel constructor reads back one for
	 * one. writeString accepts null, so unset fields come back as null.
	 */
	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeString( firstName );
		dest.writeString( lastName );
		dest.writeString( cellPhone );
		dest.writeString( alternatePhone );
		dest.writeString( address1 );
		dest.writeString( address2 );
		dest.writeString( city );
		dest.writeString( state );
		dest.writeString( postalCode );
		dest.writeString( dateOfBirth );
		dest.writeString( email );
		dest.writeString( referral );
		dest.writeString( category );
		dest.writeString( onlineId );
	}

	/**
	 * Must read in exactly the order writeToParcel writes. A new field has to go in at the same
	 * position in both methods, or every later field gets the wrong value.
	 */
	public MergingClient( Parcel in )
	{
		this.firstName = in.readString();
		this.lastName = in.readString();
		this.cellPhone = in.readString();
		this.alternatePhone = in.readString();
		this.address1 = in.readString();
		this.address2 = in.readString();
		this.city = in.readString();
		this.state = in.readString();
		this.postalCode = in.readString();
		this.dateOfBirth = in.readString();
		this.email = in.readString();
		this.referral = in.readString();
		this.category = in.readString();
		this.onlineId = in.readString();
	}
}
