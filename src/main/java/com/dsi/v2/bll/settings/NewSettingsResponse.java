/*
 * Wraps a single NewSettings under the JSON key "Settings" for Gson, and passes it through a
 * Parcel as a nested Parcelable.
 */
package com.dsi.v2.bll.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewSettingsResponse implements Parcelable {

    /**
     * SerializedName maps the capitalised JSON key to this field. Expose keeps the field when Gson
     * is set to handle only annotated fields.
     */
    @SerializedName("Settings")
    @Expose
    public NewSettings settings;

    public NewSettingsResponse() {
    }

    public NewSettings getSettings() {
        return settings;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.settings, flags);
    }

    public NewSettingsResponse(Parcel in) {
        // The NewSettings class loader lets readParcelable resolve the class name that
        // writeParcelable stored.
        this.settings = in.readParcelable(NewSettings.class.getClassLoader());
    }

    public static final Creator<NewSettingsResponse> CREATOR = new Creator<NewSettingsResponse>() {
        @Override
        public NewSettingsResponse createFromParcel(Parcel source) {
            return new NewSettingsResponse(source);
        }

        @Override
        public NewSettingsResponse[] newArray(int size) {
            return new NewSettingsResponse[size];
        }
    };


}
