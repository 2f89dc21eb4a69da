/*
 * Describes one report column as two strings. getName and setName use key, and getFormat and
 * setFormat use label. ReportTable.toCsv writes the key as the column heading and compares the
 * label with "Currency" and "Percent".
 */
package com.dsi.v2.bll.reports;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportHeader implements Parcelable {
    public static final Parcelable.Creator<ReportHeader> CREATOR = new Parcelable.Creator<ReportHeader>() {
        public ReportHeader createFromParcel(Parcel source) {
            return new ReportHeader(source);
        }

        public ReportHeader[] newArray(int size) {
            return new ReportHeader[size];
        }
    };
    public String key;
    public String label;

    public String getFormat() {
        return this.label;
    }

    public String getName() {
        return this.key;
    }

    public void setFormat(String label2) {
        this.label = label2;
    }

    public void setName(String key2) {
        this.key = key2;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Key is written before label, the same order the Parcel constructor reads.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.label);
    }

    public ReportHeader() {
    }

    public ReportHeader(Parcel in) {
        this.key = in.readString();
        this.label = in.readString();
    }
}
