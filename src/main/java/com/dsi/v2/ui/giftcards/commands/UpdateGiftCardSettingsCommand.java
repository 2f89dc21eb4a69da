/*
 * Wraps a GiftCardSettings object so that an update-settings command can carry it inside a Parcel,
 * using the settings' own Parcelable form.
 */
package com.dsi.v2.ui.giftcards.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.settings.GiftCardSettings;

public class UpdateGiftCardSettingsCommand implements Parcelable {

    public GiftCardSettings settings;

    public UpdateGiftCardSettingsCommand(GiftCardSettings settings) {
        this.settings = settings;
    }

    public GiftCardSettings getSettings() {
        return settings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the settings' class name and then their contents.
        dest.writeParcelable(settings, flags);
    }

    public void readFromParcel(Parcel in) {
        // GiftCardSettings' class loader is needed to find the class named in the Parcel; settings
        // written as null read back as null.
        this.settings = in.readParcelable(GiftCardSettings.class.getClassLoader());
    }

    public UpdateGiftCardSettingsCommand(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator CREATOR = new Creator() {
        public UpdateGiftCardSettingsCommand createFromParcel(Parcel in) {
            return new UpdateGiftCardSettingsCommand(in);
        }

        public UpdateGiftCardSettingsCommand[] newArray(int size) {
            return new UpdateGiftCardSettingsCommand[size];
        }
    };
}
