/*
 * Carries one client's appointment summary, made up of a start and end time, a client name and a
 * count, between Android components as a Parcelable. Summaries order themselves by start time.
 */
package com.dsi.v2.bll.appointments;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class ClientsAppointmentSummary implements Parcelable, Comparable<ClientsAppointmentSummary> {

    public static final Creator<ClientsAppointmentSummary> CREATOR = new Creator<ClientsAppointmentSummary>() {
        @Override
        public ClientsAppointmentSummary createFromParcel(Parcel in) {
            return new ClientsAppointmentSummary(in);
        }

        @Override
        public ClientsAppointmentSummary[] newArray(int size) {
            return new ClientsAppointmentSummary[size];
        }
    };
    public DsiDateTime startTime;
    public DsiDateTime endTime;
    public String clientName;
    public int count;

    public ClientsAppointmentSummary() {

    }

    @Override
    public int compareTo(@NonNull ClientsAppointmentSummary rhs) {
        // Delegates to DsiDateTime.compareTo, so sorting a list of summaries follows DsiDateTime's
        // ordering of start times. A null startTime on this object throws a NullPointerException.
        return this.startTime.compareTo(rhs.startTime);
    }

    public String getClientName() {
        return clientName;
    }

    public DsiDateTime getEndTime() {
        return endTime;
    }

    public DsiDateTime getStartTime() {
        return startTime;
    }
    public int getCount() {
        return count;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setEndTime(DsiDateTime endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(DsiDateTime startTime) {
        this.startTime = startTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as start, end, name, count, and the Parcel constructor below reads
        // them in that same order. Because writeParcelable records the class, a null time is
        // written as a null marker and reads back as null.
        dest.writeParcelable(this.startTime, flags);
        dest.writeParcelable(this.endTime, flags);
        dest.writeString(this.clientName);
        dest.writeInt(this.count);
    }

    public ClientsAppointmentSummary(Parcel in) {
        // DsiDateTime's class loader lets readParcelable resolve and rebuild the parceled time
        // objects.
        this.startTime = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.endTime = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.clientName = in.readString();
        this.count = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
