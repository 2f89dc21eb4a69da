/*
 * A Parcelable request that carries one feature id, which Gson writes under the JSON key Feature
 * because of @Expose and @SerializedName.
 */
package com.dsi.v2.ui.setup.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestSalesContactCommand implements Parcelable {

    /***************** MEMBERS  */
    @Expose
    @SerializedName("Feature")
    public int featureId;

    /***************** CONSTRUCTOR  */
    public RequestSalesContactCommand(int featureId) {
        this.featureId = featureId;
    }

    /***************** LIFECYCLE  */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This single int is the whole parcel. The Parcel constructor reads it back in the same
        // order, so the two must change together.
        dest.writeInt(featureId);
    }

    public RequestSalesContactCommand(Parcel src) {
        this.featureId = src.readInt();
    }

    /**
     * Android uses this CREATOR to rebuild the command from a parcel and to allocate arrays of it.
     */
    public static final Creator<RequestSalesContactCommand> CREATOR = new Creator<RequestSalesContactCommand>() {

        @Override
        public RequestSalesContactCommand createFromParcel(Parcel source) {
            return new RequestSalesContactCommand(source);
        }

        @Override
        public RequestSalesContactCommand[] newArray(int size) {
            return new RequestSalesContactCommand[size];
        }
    };
}
