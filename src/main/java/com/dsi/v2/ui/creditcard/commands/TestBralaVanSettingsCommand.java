package com.dsi.v2.ui.creditcard.commands;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries the merchant id whose BralaVan settings are to be validated by the server.
 */
public class TestBralaVanSettingsCommand implements Parcelable {
    public String merchantId;

    public TestBralaVanSettingsCommand(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.merchantId);
    }

    public TestBralaVanSettingsCommand(Parcel parcel) {
        this.merchantId = parcel.readString();
    }

    public static final Creator<TestBralaVanSettingsCommand> CREATOR = new Creator<TestBralaVanSettingsCommand>() {
        @Override
        public TestBralaVanSettingsCommand createFromParcel(Parcel in) {
            return new TestBralaVanSettingsCommand(in);
        }

        @Override
        public TestBralaVanSettingsCommand[] newArray(int size) {
            return new TestBralaVanSettingsCommand[size];
        }
    };
}
