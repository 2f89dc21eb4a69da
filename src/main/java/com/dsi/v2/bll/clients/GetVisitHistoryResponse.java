/*
 * Holds a client's visit summary as returned by the server: counts of visits, no-shows and
 * cancellations, the total amount spent, and the first and last visit dates. Gson fills the fields
 * through their SerializedName keys.
 */
package com.dsi.v2.bll.clients;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class GetVisitHistoryResponse implements Parcelable {

    @Expose
    @SerializedName("NumberOfVisits")
    public int numberOfVisits;

    @Expose
    @SerializedName("NumberOfNoShows")
    public int numberOfNoShows;

    /**
     * The JSON key is the singular "NumberOfCanceledAppointment", while the field name is plural.
     */
    @Expose
    @SerializedName("NumberOfCanceledAppointment")
    public int numberOfCanceledAppointments;

    /**
     * BigDecimal keeps the amount as an exact decimal, with no binary rounding.
     */
    @Expose
    @SerializedName("TotalAmountSpent")
    public BigDecimal totalAmountSpent;

    /**
     * The first and last visit dates are raw strings and are never parsed here.
     */
    @Expose
    @SerializedName("CalculatedFirstVisit")
    public String calculatedFirstVisit;

    @Expose
    @SerializedName("CalculatedLastVisit")
    public String calculatedLastVisit;

    public int getNumberOfNoShows(){
        return numberOfNoShows;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public GetVisitHistoryResponse(Parcel in) {

    }

    public static final Creator<GetVisitHistoryResponse> CREATOR = new Creator<GetVisitHistoryResponse>() {
        @Override
        public GetVisitHistoryResponse createFromParcel(Parcel source) {
            return new GetVisitHistoryResponse(source);
        }

        @Override
        public GetVisitHistoryResponse[] newArray(int size) {
            return new GetVisitHistoryResponse[size];
        }
    };
}
