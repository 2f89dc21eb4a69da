/*
 * Dashboard widget that holds an online request count plus the title from ReportWidget. It has the
 * same parcel layout as AppointmentCountWidget, but it has its own CREATOR, so the two types are
 * not interchangeable when read back.
 */
package com.dsi.v2.bll.reports;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlineRequestCountWidget extends ReportWidget implements Parcelable {
    public static final Parcelable.Creator<OnlineRequestCountWidget> CREATOR = new Parcelable.Creator<OnlineRequestCountWidget>() {
        public OnlineRequestCountWidget createFromParcel(Parcel source) {
            return new OnlineRequestCountWidget(source);
        }

        public OnlineRequestCountWidget[] newArray(int size) {
            return new OnlineRequestCountWidget[size];
        }
    };
    public int count;

    public int getCount() {
        return this.count;
    }

    public void setCount(int count2) {
        this.count = count2;
    }

    @Override // com.dsi.v2.bll.reports.ReportWidget, android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // com.dsi.v2.bll.reports.ReportWidget, android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // The title goes first through the base class, then the count. This matches super(in)
        // followed by readInt in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.count);
    }

    public OnlineRequestCountWidget() {
    }

    public OnlineRequestCountWidget(Parcel in) {
        super(in);
        this.count = in.readInt();
    }
}
