/*
 * Dashboard widget that holds a productivity value and a target, both doubles, alongside the
 * inherited title. Setters fill the two numbers, and getPercent and getTarget read them back.
 */
package com.dsi.v2.bll.reports;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductivityWidget extends ReportWidget implements Parcelable {
    public static final Parcelable.Creator<ProductivityWidget> CREATOR = new Parcelable.Creator<ProductivityWidget>() {
        public ProductivityWidget createFromParcel(Parcel source) {
            return new ProductivityWidget(source);
        }

        public ProductivityWidget[] newArray(int size) {
            return new ProductivityWidget[size];
        }
    };
    public double target;
    public double value;

    /**
     * Returns value unchanged. No percentage is computed here, so any scaling against target has
     * to happen in the caller.
     */
    public double getPercent() {
        return this.value;
    }

    public double getTarget() {
        return this.target;
    }

    public void setValue(double value2) {
        this.value = value2;
    }

    public void setTarget(double target2) {
        this.target = target2;
    }

    @Override // com.dsi.v2.bll.reports.ReportWidget, android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // com.dsi.v2.bll.reports.ReportWidget, android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is title, then value, then target, and the Parcel constructor reads in the
        // same sequence. Swapping the two doubles would go unnoticed, because both have the same
        // type.
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.value);
        dest.writeDouble(this.target);
    }

    public ProductivityWidget() {
    }

    public ProductivityWidget(Parcel in) {
        super(in);
        this.value = in.readDouble();
        this.target = in.readDouble();
    }
}
