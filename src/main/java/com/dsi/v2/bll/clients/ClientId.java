/*
 * Wraps one client id so Gson maps it to the JSON key "ID" and Android can pass it as a Parcelable
 * carrying a single int.
 */
package com.dsi.v2.bll.clients;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientId implements Parcelable {

    @Expose
    @SerializedName("ID")
    public int clientId;

    public ClientId(int clientId) {
        this.clientId = clientId;
    }

    public ClientId(Parcel in) {
        clientId = in.readInt();
    }

    public static final Creator<ClientId> CREATOR = new Creator<ClientId>() {
        @Override
        public ClientId createFromParcel(Parcel in) {
            return new ClientId(in);
        }

        @Override
        public ClientId[] newArray(int size) {
            return new ClientId[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(clientId);
    }
}
