/*
 * Wraps one client ID as a Gson-serializable, Parcelable request for a client's visit history.
 */
package com.dsi.v2.ui.clients.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetVisitHistoryCommand implements Parcelable
{
	@SerializedName("ClientID") @Expose public int clientId;

	public GetVisitHistoryCommand(int clientId)
	{
		this.clientId = clientId;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The primitive int goes out with writeInt and comes back with readInt in the Parcel
		// constructor; with no no-argument constructor, an instance always starts from an explicit
		// ID.
		dest.writeInt(this.clientId);
	}

	public GetVisitHistoryCommand(Parcel in)
	{
		this.clientId = in.readInt();
	}

	public static final Parcelable.Creator<GetVisitHistoryCommand> CREATOR = new Parcelable.Creator<GetVisitHistoryCommand>()
	{
		@Override
		public GetVisitHistoryCommand createFromParcel(Parcel source)
		{
			return new GetVisitHistoryCommand(source);
		}

		@Override
		public GetVisitHistoryCommand[] newArray(int size)
		{
			return new GetVisitHistoryCommand[size];
		}
	};
}
