/*
 * Holds one prepaid service entry with quantities, dates, price and descriptive strings, filled
 * through setters or from a PrePaidItem and passed around as a Parcelable. Several accessors read
 * or write a field whose name differs from the accessor's own, so go by the field each one
 * actually touches. The natural ordering and DESCENDING_DATE_ORDER both compare serviceDate, so it
 * must be set on every element being sorted.
 */
package com.dsi.v2.bll.clients;

import android.os.Parcel;
import android.os.Parcelable;

import app.client.model.PrePaidItem;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.Comparator;

public class PrepaidService implements Parcelable, Comparable<PrepaidService>
{
	public DsiDateTime serviceDate;

	public int sortOrder;

	public String code;

	public int quantity;

	public String description;

	public String status;

	public String notes;

	public String reference;

	public int units;

	public DsiDateTime expiryDate;

	public int usesRemaining;

	public int validityDays;

	public int availableCount;

	public double price;

	public String currency;

	public int serviceTypeId;

	public boolean active;

	/**
	 * Newest first: comparing object2's date against object1's reverses the ascending order that
	 * compareTo gives.
	 */
	public static final Comparator<PrepaidService> DESCENDING_DATE_ORDER = new Comparator<PrepaidService>() {
		@Override public int compare( final PrepaidService object1, final PrepaidService object2 )
		{
			return object2.getCreatedDate().compareTo( object1.getCreatedDate() );
		}
	};

	/**
	 * Ascending by serviceDate; getCreatedDate returns that same field on the other object.
	 */
	@Override
	public int compareTo( PrepaidService o )
	{
		return serviceDate.compareTo( o.getCreatedDate() );
	}

	public PrepaidService()
	{

	}

	/**
	 * Only three fields are filled here. serviceDate stays null, so these instances cannot be
	 * sorted until setCreatedDate is called.
	 */
	public PrepaidService( PrePaidItem prePaidItem )
	{
		// The quantities cross over by name: the item's remaining quantity goes into validityDays,
		// read back by getRemainingQuantity, and its purchased quantity goes into usesRemaining,
		// read back by getOriginalQuantity.
		this.validityDays = prePaidItem.getRemainingQuantity();
		this.usesRemaining = prePaidItem.getPurchasedQuantity();
		this.code = prePaidItem.getName();
	}

	public int getRemainingQuantity()
	{
		return validityDays;
	}

	public DsiDateTime getCreatedDate()
	{
		return serviceDate;
	}

	public String getName()
	{
		return code;
	}

	public int getOriginalQuantity()
	{
		return usesRemaining;
	}

	/**
	 * Stores into sortOrder. Each setter below likewise writes the field named by its parameter;
	 * for example, setEmployeeId writes quantity and setUnlimited writes active.
	 */
	public void setClientId( int sortOrder )
	{
		this.sortOrder = sortOrder;
	}

	public void setRemainingQuantity( int validityDays )
	{
		this.validityDays = validityDays;
	}

	public void setCreatedDate( DsiDateTime serviceDate )
	{
		this.serviceDate = serviceDate;
	}

	public void setExpiryDate( DsiDateTime expiryDate )
	{
		this.expiryDate = expiryDate;
	}

	public void setName( String code )
	{
		this.code = code;
	}

	public void setEmployeeId( int quantity )
	{
		this.quantity = quantity;
	}

	public void setEmployeeName( String description )
	{
		this.description = description;
	}

	public void setGuid( String status )
	{
		this.status = status;
	}

	public void setHistory( String notes )
	{
		this.notes = notes;
	}

	public void setPrepaidId( String reference )
	{
		this.reference = reference;
	}

	public void setLastTicketId( int units )
	{
		this.units = units;
	}

	public void setOriginalQuantity( int usesRemaining )
	{
		this.usesRemaining = usesRemaining;
	}

	public void setOrigTicketId( int availableCount )
	{
		this.availableCount = availableCount;
	}

	public void setPrice( double price )
	{
		this.price = price;
	}

	public void setPsid( String currency )
	{
		this.currency = currency;
	}

	public void setQtyRedeemedOnOpenTickets( int serviceTypeId )
	{
		this.serviceTypeId = serviceTypeId;
	}

	public void setUnlimited( boolean active )
	{
		this.active = active;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The Parcel constructor reads in this same order, including status after availableCount
	 * rather than beside the other strings. The two dates use DsiDateTime's own Parcelable form,
	 * and active is stored as one byte, 1 or 0.
	 */
	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeInt( this.sortOrder );
		dest.writeParcelable( this.serviceDate, flags );
		dest.writeString( this.code );
		dest.writeInt( this.quantity );
		dest.writeString( this.description );
		dest.writeString( this.notes );
		dest.writeString( this.reference );
		dest.writeInt( this.units );
		dest.writeParcelable( this.expiryDate, flags );
		dest.writeInt( this.usesRemaining );
		dest.writeInt( this.validityDays );
		dest.writeInt( this.availableCount );
		dest.writeString( this.status );
		dest.writeDouble( this.price );
		dest.writeString( this.currency );
		dest.writeInt( this.serviceTypeId );
		dest.writeByte( this.active ? (byte) 1 : (byte) 0 );
	}

	/**
	 * Mirrors writeToParcel field for field; any change of order in one must be made in the other.
	 */
	public PrepaidService( Parcel in )
	{
		this.sortOrder = in.readInt();
		this.serviceDate = in.readParcelable( DsiDateTime.class.getClassLoader() );
		this.code = in.readString();
		this.quantity = in.readInt();
		this.description = in.readString();
		this.notes = in.readString();
		this.reference = in.readString();
		this.units = in.readInt();
		this.expiryDate = in.readParcelable( DsiDateTime.class.getClassLoader() );
		this.usesRemaining = in.readInt();
		this.validityDays = in.readInt();
		this.availableCount = in.readInt();
		this.status = in.readString();
		this.price = in.readDouble();
		this.currency = in.readString();
		this.serviceTypeId = in.readInt();
		this.active = in.readByte() != 0;
	}

	public static final Creator<PrepaidService> CREATOR = new Creator<PrepaidService>() {
		@Override
		public PrepaidService createFromParcel( Parcel source )
		{
			return new PrepaidService( source );
		}

		@Override
		public PrepaidService[] newArray( int size )
		{
			return new PrepaidService[size];
		}
	};
}
