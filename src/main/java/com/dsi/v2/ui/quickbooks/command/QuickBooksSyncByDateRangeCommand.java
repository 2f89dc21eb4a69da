/*
 * Builds an API request body with a start date and an end date, converted to ISO strings at
 * construction and exposed to Gson as "StartDate" and "EndDate". It also parcels the
 * BaseApiCommand state, followed by the two strings.
 */
package com.dsi.v2.ui.quickbooks.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;
import com.dsi.v2.bll.tickets.DsiDateTime;

public class QuickBooksSyncByDateRangeCommand extends BaseApiCommand implements Parcelable {

    @Expose
    @SerializedName("StartDate")
    public String startDate;

    @Expose
    @SerializedName("EndDate")
    public String endDate;

    /**
     * Both arguments must be non-null, since toIsoString is called on each.
     */
    public QuickBooksSyncByDateRangeCommand(DsiDateTime startDate, DsiDateTime endDate) {
        this.startDate = startDate.toIsoString();
        this.endDate = endDate.toIsoString();
    }

    //region Parcelable Implementation
    public static final Parcelable.Creator<QuickBooksSyncByDateRangeCommand> CREATOR
            = new Parcelable.Creator<QuickBooksSyncByDateRangeCommand>() {
        public QuickBooksSyncByDateRangeCommand createFromParcel(Parcel in) {
            return new QuickBooksSyncByDateRangeCommand(in);
        }

        public QuickBooksSyncByDateRangeCommand[] newArray(int size) {
            return new QuickBooksSyncByDateRangeCommand[size];
        }
    };

    public QuickBooksSyncByDateRangeCommand(Parcel in) {
        // The base class reads its part first, matching super.writeToParcel running before the two
        // date strings are written. Changing either order misaligns every read that follows.
        super(in);
        startDate = in.readString();
        endDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(startDate);
        dest.writeString(endDate);
    }
    //endregion
}
