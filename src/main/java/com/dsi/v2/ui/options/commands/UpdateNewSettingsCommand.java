/*
 * Sends a map of setting names to values, which Gson writes under "Settings", and also crosses a
 * Parcel after the fields of BaseApiCommand. The base class's parcel data is written and read
 * first, so the order in writeToParcel must match the Parcel constructor.
 */
package com.dsi.v2.ui.options.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;

import java.util.HashMap;
import java.util.Map;

public class UpdateNewSettingsCommand extends BaseApiCommand implements Parcelable {

    @Expose
    @SerializedName("Settings")
    public Map<String, Object> settings = null;

    public UpdateNewSettingsCommand(Map<String, Object> settings) {
        super();
        // The entries are copied into a new map, so later changes to the caller's map do not reach
        // this command. A null argument makes putAll throw NullPointerException.
        this.settings = new HashMap<String, Object>();
        this.settings.putAll(settings);
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        super.writeToParcel(p, flags);
        // Every value must be of a type Parcel.writeValue can write, such as a string, a boxed
        // number, a list or a map, or writing throws.
        p.writeMap(settings);
    }

    public static final Creator<UpdateNewSettingsCommand> CREATOR = new Creator<UpdateNewSettingsCommand>() {
        @Override
        public UpdateNewSettingsCommand createFromParcel(Parcel in) {
            return new UpdateNewSettingsCommand(in);
        }

        @Override
        public UpdateNewSettingsCommand[] newArray(int size) {
            return new UpdateNewSettingsCommand[size];
        }
    };

    @SuppressWarnings("unchecked")
    public UpdateNewSettingsCommand(Parcel p) {
        super(p);
        // This reads the map that writeMap wrote and always yields a HashMap, whatever map type
        // was sent.
        this.settings = p.readHashMap(HashMap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
