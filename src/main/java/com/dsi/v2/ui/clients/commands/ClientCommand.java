/*
 * Wraps one Client so it can be passed as a Parcelable to task fragments. The activity builds it
 * with a client to edit an existing record, or with the no-argument constructor, leaving client
 * null, to add a new one.
 */
package com.dsi.v2.ui.clients.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.clients.Client;

public class ClientCommand implements Parcelable {

	public Client client;

	public Client getClient() {
		return client;
	}

	public ClientCommand(Client client) {
		this.client = client;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
    public static final Parcelable.Creator CREATOR = 
		new Parcelable.Creator() {
			@Override
			public ClientCommand createFromParcel(Parcel parcel) {
				return new ClientCommand(parcel);
			}

			@Override
			public ClientCommand[] newArray(int size) {
				return new ClientCommand[size];
			}
		};

	/**
	 * Shared by the Parcel constructor; it must read the same single Parcelable that writeToParcel
	 * writes.
	 */
	public void readFromParcel(Parcel parcel) {
		client = parcel.readParcelable(Client.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(client, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public ClientCommand() {}

	public ClientCommand(Parcel parcel) {
		readFromParcel(parcel);
	}

}
