/*
 * Models the reply that lists required forms. Gson fills a ShortCode, with its scanned forms, from
 * "ShortCode", and the template list from "FormTemplateList". RequiredForm copies both lists out
 * of it and copes with either being null.
 */
package com.dsi.v2.bll.forms;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetRequiredFormsResponse implements Parcelable {
    @SerializedName("ShortCode")
    @Expose
    public ShortCode shortCode;

    @SerializedName("FormTemplateList")
    @Expose
    public List<FormTemplate> formTemplates = null;

    public GetRequiredFormsResponse() {}

    public List<FormTemplate> getFormTemplates() {
        return formTemplates;
    }

    public ShortCode getShortCode() {
        return shortCode;
    }

    /* Begin Parcelable */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The short code goes first as a nested Parcelable and the template list second; the
        // Parcel constructor must read them in the same order.
        dest.writeParcelable(this.shortCode, flags);
        dest.writeTypedList(this.formTemplates);
    }

    public GetRequiredFormsResponse(Parcel in) {
        shortCode = in.readParcelable(ShortCode.class.getClassLoader());
        // A list written as null comes back as null here, not as an empty list.
        formTemplates = in.createTypedArrayList(FormTemplate.CREATOR);
    }

    public static final Creator<GetRequiredFormsResponse> CREATOR = new Creator<GetRequiredFormsResponse>() {
        @Override
        public GetRequiredFormsResponse createFromParcel(Parcel in) {
            return new GetRequiredFormsResponse(in);
        }

        @Override
        public GetRequiredFormsResponse[] newArray(int size) {
            return new GetRequiredFormsResponse[size];
        }
    };

    /* End Parcelable */
}
