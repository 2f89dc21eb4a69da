package com.dsi.v2.bll.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base of the JSON API request bodies. It carries the answers to the action dialogs of an earlier
 * reply, under "ResponseActionDialogs" ({"ActionDialogList": [...]}), the same shape the server
 * uses to ask them. Subclasses write their own fields after super.writeToParcel and read them
 * after super(in).
 */
public class BaseApiCommand implements Parcelable {

    @Expose
    @SerializedName("ResponseActionDialogs")
    public ResponseActionDialogs responseActionDialogs;

    public BaseApiCommand() {
    }

    public BaseApiCommand(Parcel in) {
        this.responseActionDialogs = in.readParcelable(ResponseActionDialogs.class.getClassLoader());
    }

    public ResponseActionDialogs getResponseActionDialogs() {
        return responseActionDialogs;
    }

    public void setResponseActionDialogs(ResponseActionDialogs responseActionDialogs) {
        this.responseActionDialogs = responseActionDialogs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.responseActionDialogs, flags);
    }
}
