/*
 * Records one form filled in under a short code: the template it used and when it was submitted,
 * kept as the text Gson takes from "DateTimeSubmitted". RequiredForm treats a form with a
 * non-empty submittedAt as completing its template.
 */
package com.dsi.v2.bll.forms;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShortCodeForm implements Parcelable {
    @SerializedName("DateTimeSubmitted")
    @Expose
    public String submittedAt;

    @SerializedName("FormTemplate")
    @Expose
    public FormTemplate formTemplate;

    public ShortCodeForm() {}

    public String getSubmittedAt() {
        return submittedAt;
    }

    public FormTemplate getFormTemplate() {
        return formTemplate;
    }

    /* Begin Parcelable */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The timestamp string goes first and the template second, as a nested Parcelable; the
        // Parcel constructor reads them in that order.
        dest.writeString(submittedAt);
        dest.writeParcelable(this.formTemplate, flags);
    }

    public ShortCodeForm(Parcel in) {
        submittedAt = in.readString();
        this.formTemplate = in.readParcelable(FormTemplate.class.getClassLoader());
    }

    public static final Creator<ShortCodeForm> CREATOR = new Creator<ShortCodeForm>() {
        @Override
        public ShortCodeForm createFromParcel(Parcel in) {
            return new ShortCodeForm(in);
        }

        @Override
        public ShortCodeForm[] newArray(int size) {
            return new ShortCodeForm[size];
        }
    };

    /* End Parcelable */
}
