/*
 * Holds the next payroll period's start and end date strings, whether payroll reports already
 * exist for it, and a status code and message. Gson decodes it from JSON, and it travels between
 * components as a Parcelable, written and read in one shared field order.
 */
package com.dsi.v2.bll.payroll;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetNextPayrollDatesResponse implements Parcelable {

    @Expose
    @SerializedName("StartDate")
    public String startDate;
    @Expose
    @SerializedName("EndDate")
    public String endDate;
    @Expose
    @SerializedName("PayrollReportsExist")
    public boolean payrollReportsExist;
    /**
     * statusCode and statusMessage have no getters; callers read the public fields directly.
     */
    @Expose
    @SerializedName("StatusCode")
    public int statusCode;
    @Expose
    @SerializedName("StatusMessage")
    public String statusMessage;

    public GetNextPayrollDatesResponse() {
    }

    /**
     * Dates stay as the raw JSON strings; nothing here parses or checks them.
     */
    public String getEndDate() {
        return this.endDate;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public boolean getPayrollReportsExist() {
        return this.payrollReportsExist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        // The boolean travels as a byte, 1 for true and 0 for false. The reader below treats any
        // non-zero byte as true.
        dest.writeByte((byte) (this.payrollReportsExist ? 1 : 0));
        dest.writeInt(this.statusCode);
        dest.writeString(this.statusMessage);
    }

    /**
     * Reads the two date strings, the byte flag, the int code and the message, in the order
     * writeToParcel wrote them.
     */
    public GetNextPayrollDatesResponse(Parcel in) {
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.payrollReportsExist = in.readByte() != 0;
        this.statusCode = in.readInt();
        this.statusMessage = in.readString();
    }

    public static final Parcelable.Creator<GetNextPayrollDatesResponse> CREATOR = new Parcelable.Creator<GetNextPayrollDatesResponse>() {
        @Override
        public GetNextPayrollDatesResponse createFromParcel(Parcel source) {
            return new GetNextPayrollDatesResponse(source);
        }

        @Override
        public GetNextPayrollDatesResponse[] newArray(int size) {
            return new GetNextPayrollDatesResponse[size];
        }
    };
}
