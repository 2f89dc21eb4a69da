/*
 * Holds the authorization URL returned by a QuickBooks connect call, which Gson fills from the
 * "AuthorizationUrl" JSON key. It is Parcelable, so the single string can be passed between
 * Android components.
 */
package com.dsi.v2.bll.quickbooks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuickbooksConnectResponse implements Parcelable {
    public static final Parcelable.Creator<QuickbooksConnectResponse> CREATOR = new Parcelable.Creator<QuickbooksConnectResponse>() {
        public QuickbooksConnectResponse createFromParcel(Parcel source) {
            return new QuickbooksConnectResponse(source);
        }

        public QuickbooksConnectResponse[] newArray(int size) {
            return new QuickbooksConnectResponse[size];
        }
    };
    @Expose
    @SerializedName("AuthorizationUrl")
    public String authorizationUrl;

    public QuickbooksConnectResponse() {
    }

    public String getAuthorizationUrl() {
        return this.authorizationUrl;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the one field, and the Parcel constructor reads it back. Any field added later must
     * be written and read at the same position on both sides.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authorizationUrl);
    }

    public QuickbooksConnectResponse(Parcel in) {
        this.authorizationUrl = in.readString();
    }
}
