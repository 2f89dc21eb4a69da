/*
 * Holds the filter, sort and paging options of a client purchased-service list request, each sent
 * under its Gson serialized name, and round-trips all eight values through a Parcel. Every field
 * is a boxed type, so a field left unset stays null both in the JSON and after parceling; the int
 * constructor fills only the client ID.
 */
package com.dsi.v2.ui.clients.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;

public class GetClientPurchasedServiceListCommand extends BaseApiCommand implements Parcelable
{
	@SerializedName("ClientID") @Expose public Integer clientId;
	@SerializedName("StartDate") @Expose public String startDate;
	@SerializedName("EndDate") @Expose public String endDate;
	@SerializedName("PetID") @Expose public Integer petId;
	@SerializedName("OrderByColumn") @Expose public String orderByColumn;
	@SerializedName("SortDescending") @Expose public Boolean sortDescending;
	@SerializedName("StartingIndex") @Expose public Integer startingIndex;
	@SerializedName("MaxResults") @Expose public Integer maxResults;

	public GetClientPurchasedServiceListCommand(int clientId)
	{
		this.clientId = clientId;
	}

	public GetClientPurchasedServiceListCommand()
	{
	}

	public Integer getClientId()
	{
		return clientId;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// writeValue tags each value with its type, which lets nulls survive; the Parcel
		// constructor must read the same eight values in this exact order, because a Parcel
		// carries no field names.
		dest.writeValue(this.clientId);
		dest.writeValue(this.startDate);
		dest.writeValue(this.endDate);
		dest.writeValue(this.petId);
		dest.writeValue(this.orderByColumn);
		dest.writeValue(this.sortDescending);
		dest.writeValue(this.startingIndex);
		dest.writeValue(this.maxResults);
	}

	public GetClientPurchasedServiceListCommand(Parcel in)
	{
		// Each readValue result is cast back to its field type, so a reordered write side would
		// either throw a ClassCastException here or swap two same-typed values such as the dates.
		this.clientId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.startDate = (String) in.readValue(String.class.getClassLoader());
		this.endDate = (String) in.readValue(String.class.getClassLoader());
		this.petId = (Integer) in.readValue(Integer.class.getClassLoader());
		this.orderByColumn = (String) in.readValue(String.class.getClassLoader());
		this.sortDescending = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.startingIndex = (Integer) in.readValue(Integer.class.getClassLoader());
		this.maxResults = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	public static final Parcelable.Creator<GetClientPurchasedServiceListCommand> CREATOR = new Parcelable
			.Creator<GetClientPurchasedServiceListCommand>()
	{
		@Override
		public GetClientPurchasedServiceListCommand createFromParcel(Parcel source)
		{
			return new GetClientPurchasedServiceListCommand(source);
		}

		@Override
		public GetClientPurchasedServiceListCommand[] newArray(int size)
		{
			return new GetClientPurchasedServiceListCommand[size];
		}
	};
}
