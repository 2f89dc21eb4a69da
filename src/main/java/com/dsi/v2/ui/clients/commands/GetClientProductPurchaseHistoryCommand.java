/*
 * Carries one client ID as a request for a client's product purchase history. Gson sends it to
 * JSON under the key "ClientID", and the Parcelable methods pass it between Android components.
 */
package com.dsi.v2.ui.clients.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetClientProductPurchaseHistoryCommand implements Parcelable
{
	@SerializedName("ClientID") @Expose public int clientId;

	public GetClientProductPurchaseHistoryCommand(int clientId)
	{
		this.clientId = clientId;
	}

	public GetClientProductPurchaseHistoryCommand()
	{
	}

	public int getClientId()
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
		// Only the ID is written, and the Parcel constructor reads it back with readInt, so the
		// two must stay in step if fields are added.
		dest.writeInt(this.clientId);
	}

	public GetClientProductPurchaseHistoryCommand(Parcel in)
	{
		this.clientId = in.readInt();
	}

	public static final Parcelable.Creator<GetClientProductPurchaseHistoryCommand> CREATOR = new Parcelable
			.Creator<GetClientProductPurchaseHistoryCommand>()
	{
		@Override
		public GetClientProductPurchaseHistoryCommand createFromParcel(Parcel source)
		{
			return new GetClientProductPurchaseHistoryCommand(source);
		}

		@Override
		public GetClientProductPurchaseHistoryCommand[] newArray(int size)
		{
			return new GetClientProductPurchaseHistoryCommand[size];
		}
	};
}
