/*
 * Request body with a single client id that Gson serializes as "ClientID". The parcel form is that
 * one int, written by writeToParcel and read back by the Parcel constructor.
 */
package com.dsi.v2.ui.clients.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientIdCommand implements Parcelable {

	@Expose
	@SerializedName("ClientID")
	public int clientId;


	public ClientIdCommand(int clientId) {
		super();
		this.clientId = clientId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.clientId);
	}

	public static final Parcelable.Creator<ClientIdCommand> CREATOR = new Parcelable.Creator<ClientIdCommand>() {

		@Override
		public ClientIdCommand createFromParcel(Parcel in) {
			return new ClientIdCommand(in);
		}

		@Override
		public ClientIdCommand[] newArray(int size) {
			return new ClientIdCommand[size];
		}

	};

	public ClientIdCommand(Parcel in) {
		this.clientId = in.readInt();
	}

	/**
	 * Leaves clientId at 0.
	 */
	public ClientIdCommand() {
	}

}
