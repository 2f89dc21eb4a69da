/*
 * Parameters for fetching a client list: search text, whether only active clients count, a result
 * cap and an optional date. Each constructor fills only some of these and the rest keep their
 * defaults. The parcel order, searchText, activeOnly, maxResults then date, differs from the
 * declaration order, and the Parcel constructor must follow it.
 */
package com.dsi.v2.ui.clients.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class GetClientListCommand
	implements
		Parcelable {
	public String searchText = "";
	public int maxResults;
	public DsiDateTime date;
	public boolean activeOnly = true;

	public String getSearchText() {
		return searchText;
	}

	public int getMaxResults() {
		return maxResults;
	}

	public DsiDateTime getDate() {
		return date;
	}

	public boolean isActiveOnly() {
		return activeOnly;
	}
	
	public GetClientListCommand(int maxResults, DsiDateTime date) {
		this.maxResults = maxResults;
		// A null date leaves the field null. Otherwise the stored value comes from
		// DsiDateTime.plusDays with zero days rather than being the argument itself.
		if (date != null) {
			this.date = DsiDateTime.plusDays(date, 0);
		}
	}

	public GetClientListCommand(int maxResults) {
		this.maxResults = maxResults;
	}
	
	/**
	 * With this constructor maxResults stays 0 and date stays null.
	 */
	public GetClientListCommand(String searchText, boolean activeOnly) {
		this.activeOnly = activeOnly;
		this.searchText = searchText;
	}

	public static final Parcelable.Creator<GetClientListCommand> CREATOR = new Parcelable.Creator<GetClientListCommand>() {

		@Override
		public GetClientListCommand createFromParcel(Parcel source) {
			return new GetClientListCommand(source);
		}

		@Override
		public GetClientListCommand[] newArray(int size) {
			return new GetClientListCommand[size];
		}
	};


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(searchText);
		dest.writeByte((byte) (activeOnly ? 1 : 0));
		dest.writeInt(maxResults);
		dest.writeParcelable(date, flags);
	}	
	
	public GetClientListCommand(Parcel parcel) {
		searchText = parcel.readString();
		activeOnly = (parcel.readByte() != 0);
		maxResults = parcel.readInt();
		date = parcel.readParcelable(DsiDateTime.class.getClassLoader());
	}
	
}
