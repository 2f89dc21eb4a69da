package com.dsi.v2.ui.creditcard.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.creditcard.NewCreditCardSettings;

/**
 * Carries the card processing settings to be saved on the server.
 */
public class SaveCreditCardSettingsCommand implements Parcelable {
    public NewCreditCardSettings settings;

    public SaveCreditCardSettingsCommand(NewCreditCardSettings settings) {
        this.settings = settings;
    }

    public NewCreditCardSettings getSettings() {
        return settings;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null settings object reads back null.
        parcel.writeParcelable(this.settings, i);
    }

    public SaveCreditCardSettingsCommand(Parcel parcel) {
        this.settings = parcel.readParcelable(NewCreditCardSettings.class.getClassLoader());
    }

    public static final Creator<SaveCreditCardSettingsCommand> CREATOR = new Creator<SaveCreditCardSettingsCommand>() {
        @Override
        public SaveCreditCardSettingsCommand createFromParcel(Parcel in) {
            return new SaveCreditCardSettingsCommand(in);
        }

        @Override
        public SaveCreditCardSettingsCommand[] newArray(int size) {
            return new SaveCreditCardSettingsCommand[size];
        }
    };
}
