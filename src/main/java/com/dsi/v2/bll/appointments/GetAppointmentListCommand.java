/*
 * Packages a date range and an employee's appointment book settings into one Parcelable request
 * for a list of appointments. Its only constructor reads from a Parcel, so instances here come
 * only from unparceling.
 */
package com.dsi.v2.bll.appointments;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class GetAppointmentListCommand implements Parcelable {
    public AppointmentBookSettings settings;
    public DsiDateTime fromDate;
    public DsiDateTime toDate;

    public GetAppointmentListCommand(Parcel in) {
        // The read order fromDate, toDate, settings must match writeToParcel. The settings are
        // rebuilt through AppointmentBookSettings.CREATOR, so their employeeName comes back null.
        this.fromDate = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.toDate = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.settings = in.readParcelable(AppointmentBookSettings.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.fromDate, flags);
        dest.writeParcelable(this.toDate, flags);
        dest.writeParcelable(this.settings, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GetAppointmentListCommand> CREATOR = new Creator<GetAppointmentListCommand>() {
        @Override
        public GetAppointmentListCommand createFromParcel(Parcel in) {
            return new GetAppointmentListCommand(in);
        }

        @Override
        public GetAppointmentListCommand[] newArray(int size) {
            return new GetAppointmentListCommand[size];
        }
    };
}
