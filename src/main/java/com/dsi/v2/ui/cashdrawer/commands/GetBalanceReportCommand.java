/*
 * Asks for a cash drawer balance report for one selected date, which Gson sends under the key in
 * its annotation. The Parcel form stores the base command's data first and then the date.
 */
package com.dsi.v2.ui.cashdrawer.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;

import java.util.Date;

public class GetBalanceReportCommand extends BaseApiCommand implements Parcelable {

    @SerializedName("SelectedDate")
    @Expose
    public Date selectedDate;

    public GetBalanceReportCommand(Date selectedDate) {
        this.selectedDate = selectedDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The base class writes first, and the Parcel constructor calls super(in) first, so both
        // sides agree on where the date's long begins.
        super.writeToParcel(parcel, i);
        // The date is stored as milliseconds since the epoch, the full precision of Date, so it
        // reads back equal.
        parcel.writeLong(selectedDate.getTime());
    }

    public GetBalanceReportCommand(Parcel in) {
        super(in);
        this.selectedDate = new Date(in.readLong());
    }

    public static final Parcelable.Creator<GetBalanceReportCommand> CREATOR = new Parcelable.Creator<GetBalanceReportCommand>() {
        @Override
        public GetBalanceReportCommand createFromParcel(Parcel source) {
            return new GetBalanceReportCommand(source);
        }

        @Override
        public GetBalanceReportCommand[] newArray(int size) {
            return new GetBalanceReportCommand[size];
        }
    };
}
