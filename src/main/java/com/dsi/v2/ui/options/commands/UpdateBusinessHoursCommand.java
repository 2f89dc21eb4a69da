/*
 * Wraps one BusinessHours value so it can pass between Android components in a Parcel.
 * writeToParcel nests it as a parcelable, and the Parcel constructor restores it through
 * readFromParcel, so both must change together.
 */
package com.dsi.v2.ui.options.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.settings.BusinessHours;

public class UpdateBusinessHoursCommand implements Parcelable {

    public BusinessHours businessHours = null;

    public UpdateBusinessHoursCommand(BusinessHours businessHours) {
        this.businessHours = businessHours;
    }

    public BusinessHours getBusinessHours() {
        return businessHours;
    }

    public void readFromParcel(Parcel p) {
        // BusinessHours' class loader is used to locate its creator, and a null written by
        // writeToParcel reads back as null.
        this.businessHours = (BusinessHours) p.readParcelable(BusinessHours.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeParcelable(businessHours, flags);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public UpdateBusinessHoursCommand createFromParcel(Parcel source) {
            return new UpdateBusinessHoursCommand(source);
        }

        @Override
        public UpdateBusinessHoursCommand[] newArray(int size) {
            return new UpdateBusinessHoursCommand[size];
        }
    };

    public UpdateBusinessHoursCommand(Parcel p) {
        readFromParcel(p);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
