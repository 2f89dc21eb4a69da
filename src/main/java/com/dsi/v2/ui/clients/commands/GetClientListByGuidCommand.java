/*
 * Request body listing client guids, which Gson serializes as "ClientGuidList". In its parcel form
 * the list is written with writeStringList and rebuilt by the Parcel constructor.
 */
package com.dsi.v2.ui.clients.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetClientListByGuidCommand implements Parcelable {

	/**
	 * Leaves the list null, so callers must assign it before use.
	 */
	public GetClientListByGuidCommand() {
		super();
		this.clientGuids = null;
	}

	@Expose
	@SerializedName("ClientGuidList")
	public List<String> clientGuids = null;

	public GetClientListByGuidCommand(Parcel in) {
		// A null list written by writeToParcel comes back as null.
		this.clientGuids = in.createStringArrayList();
	}

	public static final Parcelable.Creator<GetClientListByGuidCommand> CREATOR
	= new Parcelable.Creator<GetClientListByGuidCommand>() {

		@Override
		public GetClientListByGuidCommand createFromParcel(Parcel in) {
			return new GetClientListByGuidCommand(in);
		}

		@Override
		public GetClientListByGuidCommand[] newArray(int size) {
			return new GetClientListByGuidCommand[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringList(this.clientGuids);
	}
}
