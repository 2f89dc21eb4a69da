/*
 * Holds one weekday's open flag with its start and end times, sorts by day number, and flattens
 * itself into an Android Parcel. Times travel as ISO strings and are rebuilt through the
 * DsiDateTime string constructor on read.
 */
package com.dsi.v2.bll.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class BusinessDay implements Parcelable, Comparable<BusinessDay>{
    public boolean open;
    public int dayOfWeek;
    public DsiDateTime startTime;
    public DsiDateTime endTime;

    /**
     * A new day starts closed, since open defaults to false. Its times come from
     * setHourAndMinute(9, 0) and setHourAndMinute(19, 0).
     */
    public BusinessDay(int dayOfWeek){
        this.dayOfWeek = dayOfWeek;
        startTime = new DsiDateTime();
        startTime.setHourAndMinute(9, 0);
        endTime = new DsiDateTime();
        endTime.setHourAndMinute(19, 0);
    }

    @Override
    public int compareTo(BusinessDay businessDay) {
        // Subtraction sorts days in ascending order: day 2 against day 5 gives -3. Day numbers as
        // small as 1 to 7 cannot overflow.
        return dayOfWeek - businessDay.getDayOfWeek();
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public DsiDateTime getEndTime() {
        return endTime;
    }

    public DsiDateTime getStartTime() {
        return startTime;
    }

    public boolean isOpen() {
        return open;
    }

    public void readFromParcel(Parcel in) {
        dayOfWeek = in.readInt();
        startTime = new DsiDateTime(in.readString());
        endTime = new DsiDateTime(in.readString());
        // The flag reads back with the same coding writeToParcel uses, where 0 means open. The
        // order int, string, string, int must match that method.
        open = in.readInt() == 0;
    }

    public void setEndTime(DsiDateTime endTime) {
        this.endTime = endTime;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setStartTime(DsiDateTime startTime) {
        this.startTime = startTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dayOfWeek);
        dest.writeString(startTime.toIsoString());
        dest.writeString(endTime.toIsoString());
        dest.writeInt(open ? 0 : 1);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public BusinessDay createFromParcel(Parcel source) {
            return new BusinessDay(source);
        }

        @Override
        public BusinessDay[] newArray(int size) {
            return new BusinessDay[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public BusinessDay(Parcel in) {
        readFromParcel(in);
    }


}
