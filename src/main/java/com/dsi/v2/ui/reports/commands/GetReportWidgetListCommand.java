/*
 * Carries a start time, an end time and a day count for a report widget-list request, and moves
 * them between Android components as a Parcel. Writing and reading use the same field order: day
 * count, then start, then end.
 */
package com.dsi.v2.ui.reports.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class GetReportWidgetListCommand implements Parcelable {

    public int dayCount;
    public DsiDateTime startTime;
    public DsiDateTime endTime;

    public GetReportWidgetListCommand(DsiDateTime startTime, DsiDateTime endTime, int dayCount) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.dayCount = dayCount;
    }

    public int getDayCount() {
        return dayCount;
    }

    public DsiDateTime getEndTime() {
        return endTime;
    }

    public DsiDateTime getStartTime() {
        return startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; swapping the two times would
        // silently swap start and end after unmarshalling.
        dest.writeInt(this.dayCount);
        dest.writeParcelable(this.startTime, flags);
        dest.writeParcelable(this.endTime, flags);
    }

    public GetReportWidgetListCommand(Parcel in) {
        this.dayCount = in.readInt();
        // DsiDateTime's class loader is needed to resolve the nested parcelable; a null time
        // written as null reads back as null.
        this.startTime = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.endTime = in.readParcelable(DsiDateTime.class.getClassLoader());
    }

    /**
     * Android finds this field by reflection to rebuild instances from a Parcel, so it must stay
     * public static and be named CREATOR.
     */
    public static final Parcelable.Creator<GetReportWidgetListCommand> CREATOR = new Parcelable.Creator<GetReportWidgetListCommand>() {
        @Override
        public GetReportWidgetListCommand createFromParcel(Parcel source) {
            return new GetReportWidgetListCommand(source);
        }

        @Override
        public GetReportWidgetListCommand[] newArray(int size) {
            return new GetReportWidgetListCommand[size];
        }
    };
}
