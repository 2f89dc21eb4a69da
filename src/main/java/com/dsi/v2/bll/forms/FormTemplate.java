/*
 * Describes a form template by ULID and title, which Gson fills from the "Ulid" and "Title" keys
 * and which travels between components as a Parcel. Identity rests on the ULID alone: equals and
 * hashCode ignore the title. This lets RequiredForm gather templates in a HashSet without repeats.
 */
package com.dsi.v2.bll.forms;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.Locale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.util.AppUtils;

public class FormTemplate implements Parcelable {
    @SerializedName("Ulid")
    @Expose
    public String ulid;

    @SerializedName("Title")
    @Expose
    public String title;

    public FormTemplate() {}

    public String getTitle() {
        return title;
    }

    public String getUlid() {
        return ulid;
    }

    /**
     * Compares ULIDs with AppUtils.equalStrings, passing true as its flag. Any object that is not
     * a FormTemplate, including null, is never equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if(obj instanceof FormTemplate) {
            return AppUtils.equalStrings(ulid, ((FormTemplate)obj).ulid, true);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Null and empty ULIDs hash alike, and case is ignored, so equal templates hash alike.
        return ulid == null ? 0 : ulid.toLowerCase(Locale.ROOT).hashCode();
    }

    /* Begin Parcelable */

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ulid, then title; the Parcel constructor reads them back in this order, so both must
     * change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ulid);
        dest.writeString(title);
    }

    public FormTemplate(Parcel in) {
        ulid = in.readString();
        title = in.readString();
    }

    public static final Creator<FormTemplate> CREATOR = new Creator<FormTemplate>() {
        @Override
        public FormTemplate createFromParcel(Parcel in) {
            return new FormTemplate(in);
        }

        @Override
        public FormTemplate[] newArray(int size) {
            return new FormTemplate[size];
        }
    };

    /* End Parcelable */
}
