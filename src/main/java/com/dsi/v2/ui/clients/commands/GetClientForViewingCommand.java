/*
 * Asks for one client by id, optionally with details. The id is parcelled as an int and the flag
 * as a boxed value, which readFromParcel reads back in the same order.
 */
package com.dsi.v2.ui.clients.commands;

import android.os.Parcel;
import android.os.Parcelable;

public class GetClientForViewingCommand implements Parcelable {
	public int clientId;
	public boolean includeDetails;

	public int getClientId() {
		return clientId;
	}

	public boolean isIncludeDetails() {
		return includeDetails;
	}

	/**
	 * includeDetails stays false with this constructor.
	 */
	public GetClientForViewingCommand(int clientId) {
		this.clientId = clientId;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public static final Parcelable.Creator CREATOR = new Creator() {

		@Override
		public GetClientForViewingCommand createFromParcel(Parcel source) {
			return new GetClientForViewingCommand(source);
		}

		@Override
		public GetClientForViewingCommand[] newArray(int size) {
			return new GetClientForViewingCommand[size];
		}
	};


	public void readFromParcel(Parcel parcel) {		
		clientId = parcel.readInt();
		// readValue returns a Boolean that is unboxed here. If it is null, the resulting
		// NullPointerException is swallowed and includeDetails keeps its previous value, false on
		// a new instance.
		try {
			includeDetails = (Boolean) parcel.readValue(null);
		}
		catch(NullPointerException e) { }
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(clientId);
		dest.writeValue(includeDetails);
	}

	public GetClientForViewingCommand(int clientId, boolean includeDetails) {
		this.clientId = clientId;
		this.includeDetails = includeDetails;
	}

	public GetClientForViewingCommand(Parcel parcel) {
		readFromParcel(parcel);
	}

}
