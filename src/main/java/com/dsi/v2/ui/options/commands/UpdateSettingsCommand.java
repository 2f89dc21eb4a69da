/*
 * Wraps one Settings value so it can be passed through an Android Parcel. writeToParcel nests it
 * as a parcelable, and the Parcel constructor restores it through readFromParcel.
 */
package com.dsi.v2.ui.options.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.settings.Settings;

public class UpdateSettingsCommand implements Parcelable {

    public Settings settings = null;

    public UpdateSettingsCommand(Settings settings) {
        this.settings = settings;
    }

    public Settings getSettings() {
        return settings;
    }

    public void readFromParcel(Parcel p) {
        // Settings' class loader lets the Parcel find that type's creator, and a null value
        // written earlier is read back as null.
        settings = (Settings) p.readParcelable(Settings.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeParcelable(settings, flags);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public UpdateSettingsCommand createFromParcel(Parcel source) {
            return new UpdateSettingsCommand(source);
        }

        @Override
        public UpdateSettingsCommand[] newArray(int size) {
            return new UpdateSettingsCommand[size];
        }
    };

    public UpdateSettingsCommand(Parcel p) {
        readFromParcel(p);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
