/*
 * Wraps one CloudMessagingSettings value so it can travel inside an Android Parcel. writeToParcel
 * writes it as a nested parcelable, and the Parcel constructor restores it through readFromParcel,
 * so both sides must keep the same single field in the same order.
 */
package com.dsi.v2.ui.messaging.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.messaging.CloudMessagingSettings;

public class SaveCloudMessagingSettingsCommand implements Parcelable {

    public CloudMessagingSettings cloudMessagingSettings = null;

    public SaveCloudMessagingSettingsCommand(CloudMessagingSettings cloudMessagingSettings) {
        this.cloudMessagingSettings = cloudMessagingSettings;
    }

    public CloudMessagingSettings getCloudMessagingSettings() {
        return cloudMessagingSettings;
    }

    public void readFromParcel(Parcel p) {
        // CloudMessagingSettings' class loader lets the Parcel find that type's creator, and a
        // null written earlier comes back as null.
        cloudMessagingSettings = (CloudMessagingSettings) p.readParcelable(CloudMessagingSettings.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeParcelable(cloudMessagingSettings, flags);
    }

    /**
     * Android looks up this static field by name when it rebuilds an instance from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public SaveCloudMessagingSettingsCommand createFromParcel(Parcel source) {
            return new SaveCloudMessagingSettingsCommand(source);
        }

        @Override
        public SaveCloudMessagingSettingsCommand[] newArray(int size) {
            return new SaveCloudMessagingSettingsCommand[size];
        }
    };

    public SaveCloudMessagingSettingsCommand(Parcel p) {
        readFromParcel(p);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
