/*
 * Carries a status code and message as a Parcelable. It has no Gson annotations and no no-arg
 * constructor, so it is built through the two-argument constructor or rebuilt from a Parcel.
 */
package com.dsi.v2.bll.payroll;

import android.os.Parcel;
import android.os.Parcelable;

public class ExportFileResponse implements Parcelable {

    /**
     * Both constructors overwrite this initializer of 0, so no instance ever keeps it.
     */
    public int statusCode = 0;
    public String message;

    public ExportFileResponse(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The code is written before the message, matching the read order in the Parcel
        // constructor; a null message passes through writeString as null.
        dest.writeInt(this.statusCode);
        dest.writeString(this.message);
    }

    public ExportFileResponse(Parcel in) {
        this.statusCode = in.readInt();
        this.message = in.readString();
    }

    public static final Creator<ExportFileResponse> CREATOR = new Creator<ExportFileResponse>() {
        @Override
        public ExportFileResponse createFromParcel(Parcel source) {
            return new ExportFileResponse(source);
        }

        @Override
        public ExportFileResponse[] newArray(int size) {
            return new ExportFileResponse[size];
        }
    };
}
