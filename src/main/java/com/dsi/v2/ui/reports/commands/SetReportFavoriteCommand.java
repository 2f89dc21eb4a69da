/*
 * Holds a report id and the favorite flag to set on it, and moves them through a Parcel in the
 * order flag, then id.
 */
package com.dsi.v2.ui.reports.commands;

import android.os.Parcel;
import android.os.Parcelable;

public class SetReportFavoriteCommand implements Parcelable {
    public boolean favorite;
    public int reportId;

    public SetReportFavoriteCommand(int reportId, boolean isFavorite) {
        this.favorite = isFavorite;
        this.reportId = reportId;
    }

    public int getReportId() {
        return reportId;
    }

    public boolean isFavorite() {
        return favorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as a byte, 1 for true and 0 for false; reading treats any nonzero
        // byte as true.
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
        dest.writeInt(this.reportId);
    }

    /**
     * Reads in the same order writeToParcel writes, flag before id, so the two stay in step.
     */
    public SetReportFavoriteCommand(Parcel in) {
        this.favorite = in.readByte() != 0;
        this.reportId = in.readInt();
    }

    public static final Parcelable.Creator<SetReportFavoriteCommand> CREATOR = new Parcelable.Creator<SetReportFavoriteCommand>() {
        @Override
        public SetReportFavoriteCommand createFromParcel(Parcel source) {
            return new SetReportFavoriteCommand(source);
        }

        @Override
        public SetReportFavoriteCommand[] newArray(int size) {
            return new SetReportFavoriteCommand[size];
        }
    };
}
