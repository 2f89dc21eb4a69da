/*
 * Carries a start date, an end date and a month number for a month's appointment query, and strips
 * both dates of their time of day when built directly. The dates travel in a Parcel as nested
 * Parcelable objects, written and read in the order start, end, month.
 */
package com.dsi.v2.ui.appointments.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class GetAppointmentsForMonthCommand implements Parcelable {
    public DsiDateTime startDate;
    public DsiDateTime endDate;
    public int month;

    /**
     * The fields keep the caller's own DsiDateTime objects, so clearTime acts on the same
     * instances the caller holds. Neither argument may be null.
     */
    public GetAppointmentsForMonthCommand(DsiDateTime startDate, DsiDateTime endDate, int month) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.month = month;
        this.startDate.clearTime();
        this.endDate.clearTime();
    }

    public int getMonth() {
        return month;
    }

    public DsiDateTime getEndDate() {
        return endDate;
    }

    public DsiDateTime getStartDate() {
        return startDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.startDate, flags);
        dest.writeParcelable(this.endDate, flags);
        dest.writeInt(this.month);
    }

    /**
     * Restores the dates exactly as written, without calling clearTime again. The DsiDateTime
     * class loader lets readParcelable find that type's creator.
     */
    public GetAppointmentsForMonthCommand(Parcel in) {
        this.startDate = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.endDate = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.month = in.readInt();
    }

    public static final Creator<GetAppointmentsForMonthCommand> CREATOR = new Creator<GetAppointmentsForMonthCommand>() {
        @Override
        public GetAppointmentsForMonthCommand createFromParcel(Parcel source) {
            return new GetAppointmentsForMonthCommand(source);
        }

        @Override
        public GetAppointmentsForMonthCommand[] newArray(int size) {
            return new GetAppointmentsForMonthCommand[size];
        }
    };
}
