/*
 * Pairs a Client with one of its notes so both can travel as a single Parcelable. writeToParcel
 * writes the client first and then the note, and readFromParcel, called from the Parcel
 * constructor, must read them in that same order; either may be null.
 */
package com.dsi.v2.ui.clients.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.clients.ClientNote;

public class EditClientNoteCommand implements Parcelable {

	public Client client;

	public ClientNote clientNote;

	public Client getClient() {
		return client;
	}

	public ClientNote getClientNote() {
		return clientNote;
	}

	public EditClientNoteCommand(Client client, ClientNote clientNote) {
		this.client = client;
		this.clientNote = clientNote;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
    public static final Parcelable.Creator CREATOR = 
		new Parcelable.Creator() {
		@Override
		public EditClientNoteCommand createFromParcel(Parcel parcel) {
			return new EditClientNoteCommand(parcel);
		}

		@Override
		public EditClientNoteCommand[] newArray(int size) {
			return new EditClientNoteCommand[size];
		}
	};

	/**
	 * Each field is read with its own class's loader, so the nested Parcelables can be rebuilt.
	 */
	public void readFromParcel(Parcel parcel) {
		client = parcel.readParcelable(Client.class.getClassLoader());
		clientNote = parcel.readParcelable(ClientNote.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(client, flags);
		dest.writeParcelable(clientNote, flags);
	}

	public EditClientNoteCommand(Parcel parcel) {
		readFromParcel(parcel);
	}

}
