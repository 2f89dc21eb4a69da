/*
 * Wraps the list of payroll report summaries found under the JSON key PayrollReportList and lets
 * it travel as a Parcelable.
 */
package com.dsi.v2.bll.payroll;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PayrollDisplayList implements Parcelable {

    /**
     * Starts as an empty ArrayList, so a new instance, or one Gson builds through the no-arg
     * constructor from JSON without the key, has a non-null list. An explicit JSON null still
     * replaces it with null.
     */
    @Expose
    @SerializedName("PayrollReportList")
    public List<PayrollListItem> items = new ArrayList<>();

    public PayrollDisplayList() {
    }

    public List<PayrollListItem> getItems() {
        return this.items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.items);
    }

    /**
     * createTypedArrayList returns null only when a null list was written, so items comes back
     * null only if it was null before parcelling.
     */
    public PayrollDisplayList(Parcel in) {
        this.items = in.createTypedArrayList(PayrollListItem.CREATOR);
    }

    public static final Parcelable.Creator<PayrollDisplayList> CREATOR = new Parcelable.Creator<PayrollDisplayList>() {
        @Override
        public PayrollDisplayList createFromParcel(Parcel source) {
            return new PayrollDisplayList(source);
        }

        @Override
        public PayrollDisplayList[] newArray(int size) {
            return new PayrollDisplayList[size];
        }
    };
}
