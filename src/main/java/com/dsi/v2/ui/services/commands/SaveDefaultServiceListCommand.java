/*
 * Holds a set of integer service ids and moves it through a Parcel as a count followed by each id.
 */
package com.dsi.v2.ui.services.commands;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;

public class SaveDefaultServiceListCommand implements Parcelable {
    public HashSet<Integer> serviceIds;

    /**
     * Keeps the caller's set by reference, so later changes to that set show up here.
     */
    public SaveDefaultServiceListCommand(HashSet<Integer> serviceIds) {
        this.serviceIds = serviceIds;
    }

    public HashSet<Integer> getServiceIds() {
        return serviceIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Starts from a new set, so duplicate ids in the parcel collapse. After a round trip, order
     * follows the HashSet, not the write order.
     */
    public void readFromParcel(Parcel in) {
        serviceIds = new HashSet<>();
        int length = in.readInt();
        for (int i = 0; i < length; i++) {
            serviceIds.add(in.readInt());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // serviceIds must be non-null here, and each element is unboxed for writeInt. For example,
        // {3, 7} is written as 2 followed by 3 and 7 in the set's iteration order.
        dest.writeInt(serviceIds.size());
        for (Integer i: serviceIds) {
            dest.writeInt(i);
        }
    }

    public SaveDefaultServiceListCommand(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public SaveDefaultServiceListCommand createFromParcel(Parcel source) {
            return new SaveDefaultServiceListCommand(source);
        }

        @Override
        public SaveDefaultServiceListCommand[] newArray(int size) {
            return new SaveDefaultServiceListCommand[size];
        }
    };
}
