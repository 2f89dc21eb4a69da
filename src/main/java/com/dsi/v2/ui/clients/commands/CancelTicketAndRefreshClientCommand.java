package com.dsi.v2.ui.clients.commands;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Cancels one ticket of a client and asks for the client's refreshed upcoming tickets. A pet id of
 * 0 means the ticket is not cancelled from a pet's screen, and no pet_id is sent.
 */
public class CancelTicketAndRefreshClientCommand implements Parcelable {

	public int clientId;
	public int ticketId;
	public int petId;

	public CancelTicketAndRefreshClientCommand(int clientId, int ticketId) {
		this(clientId, ticketId, 0);
	}

	public CancelTicketAndRefreshClientCommand(int clientId, int ticketId, int petId) {
		this.clientId = clientId;
		this.ticketId = ticketId;
		this.petId = petId;
	}

	public CancelTicketAndRefreshClientCommand(Parcel in) {
		clientId = in.readInt();
		ticketId = in.readInt();
		petId = in.readInt();
	}

	public int getClientId() {
		return clientId;
	}

	public int getTicketId() {
		return ticketId;
	}

	public int getPetId() {
		return petId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as the Parcel constructor reads: client, ticket, pet.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(clientId);
		dest.writeInt(ticketId);
		dest.writeInt(petId);
	}

	public static final Parcelable.Creator<CancelTicketAndRefreshClientCommand> CREATOR =
		new Parcelable.Creator<CancelTicketAndRefreshClientCommand>() {
			@Override
			public CancelTicketAndRefreshClientCommand createFromParcel(Parcel in) {
				return new CancelTicketAndRefreshClientCommand(in);
			}

			@Override
			public CancelTicketAndRefreshClientCommand[] newArray(int size) {
				return new CancelTicketAndRefreshClientCommand[size];
			}
		};
}
