/*
 * Holds a response whose JSON "Client" member Gson maps into a DsiClient. Its parcel form carries
 * just that client: writeToParcel writes it and the Parcel constructor, reached through CREATOR,
 * reads it back.
 */
package com.dsi.v2.ui.clients.apiresponses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.clients.DsiClient;

public class GetClientResponse implements Parcelable {

	@Expose
	@SerializedName("Client")
	public DsiClient client;
	
	public DsiClient getClient() {
		return client;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(client, flags);
	}

	public static final Parcelable.Creator<GetClientResponse> CREATOR 
			= new Parcelable.Creator<GetClientResponse>() {

		@Override
		public GetClientResponse createFromParcel(Parcel in) {
			return new GetClientResponse(in);
		}

		@Override
		public GetClientResponse[] newArray(int size) {
			return new GetClientResponse[size];
		}

	};

	public GetClientResponse(Parcel in) {
		// Reading needs DsiClient's class loader to rebuild the nested Parcelable; a null client
		// written by writeToParcel comes back as null.
		client = in.readParcelable(DsiClient.class.getClassLoader());
	}
	
	public GetClientResponse() {}
}
