/*
 * Base for the dashboard widgets, holding only a title. Subclasses write the title first through
 * super.writeToParcel and read it first through this Parcel constructor, then handle their own
 * fields.
 */
package com.dsi.v2.bll.reports;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportWidget implements Parcelable {
    public String title;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
    }

    public ReportWidget() {
    }

    public ReportWidget(Parcel in) {
        this.title = in.readString();
    }
}
