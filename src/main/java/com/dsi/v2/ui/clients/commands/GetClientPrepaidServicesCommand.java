/*
 * Request body for a client's prepaid services. Gson serializes the client id, wrapped in a
 * ClientId, as "Client", and an availability int as "Availability". The parcel form writes the
 * client and then availability, and the Parcel constructor reads them back in that order.
 */
package com.dsi.v2.ui.clients.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.clients.ClientId;

public class GetClientPrepaidServicesCommand implements Parcelable {
	
	@Expose
	@SerializedName("Client")
	public ClientId client;
	
	@Expose
	@SerializedName("Availability")
	public int availability;

	/**
	 * Availability is not set here and stays 0 unless assigned afterwards.
	 */
	public GetClientPrepaidServicesCommand(int clientId) {
		this.client = new ClientId(clientId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(client, flags);
		dest.writeInt(availability);
	}

	public static final Parcelable.Creator<GetClientPrepaidServicesCommand> CREATOR = new Parcelable.Creator<GetClientPrepaidServicesCommand>() {

		@Override
		public GetClientPrepaidServicesCommand createFromParcel(Parcel in) {
			return new GetClientPrepaidServicesCommand(in);
		}

		@Override
		public GetClientPrepaidServicesCommand[] newArray(int size) {
			return new GetClientPrepaidServicesCommand[size];
		}

	};

	public GetClientPrepaidServicesCommand(Parcel in) {
		this.client = in.readParcelable(ClientId.class.getClassLoader());
		this.availability = in.readInt();
	}
}
