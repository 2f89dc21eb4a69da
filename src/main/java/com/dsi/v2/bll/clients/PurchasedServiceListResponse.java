/*
 * Wraps a list of purchased services and a total count as they appear in JSON, and lets the pair
 * travel through a Parcel.
 */
package com.dsi.v2.bll.clients;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings( "unused" )
public class PurchasedServiceListResponse implements Parcelable
{
	@Expose
	@SerializedName( "PurchasedServiceList" )
	public List<DsiPurchasedService>	purchasedServices				= null;

	@Expose
	@SerializedName( "PurchasedServiceTotalCount" )
	public Integer					purchasedServiceTotalCount;

	public List<DsiPurchasedService> getPurchasedServices()
	{
		return purchasedServices;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		// writeList writes each element as a generic value, so every DsiPurchasedService must be a
		// type Parcel can write, such as a Parcelable. writeValue also accepts a null count.
		dest.writeList( purchasedServices );
		dest.writeValue( purchasedServiceTotalCount );
	}

	public PurchasedServiceListResponse()
	{
	}

	public PurchasedServiceListResponse( Parcel in )
	{
		// A fresh list is needed because readList adds into the list it is given.
		this.purchasedServices = new ArrayList<>();
		in.readList( purchasedServices, DsiPurchasedService.class.getClassLoader() );
		// readValue returns the Integer that was written, or null if the count was null.
		this.purchasedServiceTotalCount = (Integer) in.readValue( Integer.class.getClassLoader() );
	}

	public static final Creator<PurchasedServiceListResponse> CREATOR = new Creator<PurchasedServiceListResponse>() {
		@Override
		public PurchasedServiceListResponse createFromParcel( Parcel source )
		{
			return new PurchasedServiceListResponse( source );
		}

		@Override
		public PurchasedServiceListResponse[] newArray( int size )
		{
			return new PurchasedServiceListResponse[size];
		}
	};
}
