/*
 * Holds a list of setting keys, which Gson reads and writes under the JSON name "Keys" and which
 * crosses a Parcel as a string list.
 */
package com.dsi.v2.ui.options.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSettingsCommand implements Parcelable {

    @Expose
    @SerializedName("Keys")
    public List<String> keys = null;

    public GetSettingsCommand() {
        super();
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeStringList(keys);
    }

    public static final Creator<GetSettingsCommand> CREATOR = new Creator<GetSettingsCommand>() {
        @Override
        public GetSettingsCommand createFromParcel(Parcel in) {
            return new GetSettingsCommand(in);
        }

        @Override
        public GetSettingsCommand[] newArray(int size) {
            return new GetSettingsCommand[size];
        }
    };

    public GetSettingsCommand(Parcel p) {
        super();
        // createStringArrayList reads back what writeToParcel's writeStringList wrote: a null list
        // returns as null and an empty list as an empty ArrayList.
        keys = p.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
