/*
 * Wraps one PushNotificationSettings value so it can travel inside an Android Parcel.
 * writeToParcel nests it as a parcelable, and the Parcel constructor restores it through
 * readFromParcel, so the write and read sides must keep this single field in step.
 */
package com.dsi.v2.ui.options.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.notifications.PushNotificationSettings;

public class PushNotificationSettingsCommand implements Parcelable {

    public PushNotificationSettings pushNotificationSettings = null;

    public PushNotificationSettingsCommand(PushNotificationSettings pushNotificationSettings) {
        this.pushNotificationSettings = pushNotificationSettings;
    }

    public PushNotificationSettings getPushNotificationSettings() {
        return pushNotificationSettings;
    }

    public void readFromParcel(Parcel p) {
        // The class loader of PushNotificationSettings resolves its creator, and a null value
        // written earlier comes back as null.
        pushNotificationSettings = (PushNotificationSettings) p.readParcelable(PushNotificationSettings.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeParcelable(pushNotificationSettings, flags);
    }

    /**
     * Android finds this static field by its name when it rebuilds instances from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public PushNotificationSettingsCommand createFromParcel(Parcel source) {
            return new PushNotificationSettingsCommand(source);
        }

        @Override
        public PushNotificationSettingsCommand[] newArray(int size) {
            return new PushNotificationSettingsCommand[size];
        }
    };

    public PushNotificationSettingsCommand(Parcel p) {
        readFromParcel(p);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
