/*
 * Wraps one loyalty point settings object as a Parcelable, and writes and reads it back as a
 * single nested parcelable.
 */
package com.dsi.v2.ui.loyaltypoints.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.loyaltypoints.LoyaltyPointSettings;

public class LoyaltyPointSettingsCommand implements Parcelable {

    public LoyaltyPointSettings settings;


    public LoyaltyPointSettingsCommand(LoyaltyPointSettings settings) {
        this.settings = settings;
    }

    public LoyaltyPointSettings getSettings() {
        return settings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, which reads back exactly this one value.
        dest.writeParcelable(settings, flags);
    }


    public LoyaltyPointSettingsCommand(Parcel in) {
        // Uses the settings class's loader so the nested parcelable type can be resolved. A null
        // settings object round-trips as null.
        settings = in.readParcelable(LoyaltyPointSettings.class.getClassLoader());
    }

    public static final Creator<LoyaltyPointSettingsCommand> CREATOR = new Creator<LoyaltyPointSettingsCommand>() {
        @Override
        public LoyaltyPointSettingsCommand createFromParcel(Parcel in) {
            return new LoyaltyPointSettingsCommand(in);
        }

        @Override
        public LoyaltyPointSettingsCommand[] newArray(int size) {
            return new LoyaltyPointSettingsCommand[size];
        }
    };
}
