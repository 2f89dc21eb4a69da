/*
 * Holds the numeric client ID that Gson fills from the "ID" key of a client object, and carries it
 * across Android components as a Parcel holding one int. ShortCode embeds it under "Client".
 */
package com.dsi.v2.bll.forms;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormClient implements Parcelable {
    @SerializedName("ID")
    @Expose
    public int clientId;

    public FormClient() {}

    /* Begin Parcelable */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(clientId);
    }

    /**
     * The Parcel argument is named clientId; the single int read here is the one writeToParcel
     * writes.
     */
    public FormClient(Parcel clientId) {
        this.clientId = clientId.readInt();
    }

    public static final Creator<FormClient> CREATOR = new Creator<FormClient>() {
        @Override
        public FormClient createFromParcel(Parcel in) {
            return new FormClient(in);
        }

        @Override
        public FormClient[] newArray(int size) {
            return new FormClient[size];
        }
    };

    /* End Parcelable */
}
