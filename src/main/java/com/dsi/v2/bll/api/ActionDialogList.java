/*
 * Holds a status code, a status message and the nested dialog response, mapped from JSON through
 * the Gson @SerializedName keys. It can also be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor write and read the three fields in the same order, and
 * CREATOR rebuilds an instance through that constructor.
 */
package com.dsi.v2.bll.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionDialogList implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Creator<ActionDialogList> CREATOR = new Creator<ActionDialogList>() {
        @Override
        public ActionDialogList createFromParcel(Parcel source) {
            return new ActionDialogList(source);
        }

        @Override
        public ActionDialogList[] newArray(int size) {
            return new ActionDialogList[size];
        }
    };
    @SerializedName("StatusCode")
    @Expose
    public int statusCode;
    @SerializedName("StatusMessage")
    @Expose
    public String statusMessage;
    @SerializedName("ResponseActionDialogs")
    @Expose
    public ResponseActionDialogs responseActionDialogs;

    public ActionDialogList() {
    }

    public ResponseActionDialogs getResponseActionDialogs() {
        return responseActionDialogs;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setResponseActionDialogs(ResponseActionDialogs responseActionDialogs) {
        this.responseActionDialogs = responseActionDialogs;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes the int; the matching read casts it back, so the order here must stay
        // the same as in the Parcel constructor.
        dest.writeValue(this.statusCode);
        dest.writeString(this.statusMessage);
        // Passing flags along lets the nested parcelable honour the same write options.
        dest.writeParcelable(this.responseActionDialogs, flags);
    }

    public ActionDialogList(Parcel in) {
        // readValue returns an Integer that is unboxed by the cast, and it would throw if a null
        // had been written.
        this.statusCode = (int) in.readValue(Integer.class.getClassLoader());
        this.statusMessage = in.readString();
        this.responseActionDialogs = in.readParcelable(ResponseActionDialogs.class.getClassLoader());
    }

}
