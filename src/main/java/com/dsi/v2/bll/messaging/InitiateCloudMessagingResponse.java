package com.dsi.v2.bll.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.customer.CompanyInformation;
import com.dsi.v2.bll.customer.Country;
import com.dsi.v2.bll.customer.DsiTimeZone;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the data returned by the InitiateCloudMessaging call.
 */
public class InitiateCloudMessagingResponse implements Parcelable {

    //region fields
    public int status;
    /**
     * Null on a default-constructed instance until set; sameCompanyInformation dereferences it
     * without a check.
     */
    public CompanyInformation companyInformation;
    public List<Country> countries;
    public List<DsiTimeZone> timeZones;
    public int statusDetail;
    //endregion

    //region public properties

    /**
     * Gets the company information.
     */
    public CompanyInformation getCompanyInformation() {
        return this.companyInformation;
    }

    /**
     * Gets a list of countries.
     */
    public List<Country> getCountries() {
        return this.countries;
    }

    /**
     * Gets a list of time zones.
     */
    public List<DsiTimeZone> getTimeZones() {
        return this.timeZones;
    }

    /**
     * Gets integer status code representing
     * any detail arrising from the service call.
     */
    public int getStatusDetail() { return this.statusDetail; }

    /**
     * Gets integer status code representing
     * the success or failure of the service call.
     */
    public int getStatus() { return this.status; }
    //endregion

    //region public macro methods

    /**
     * Indicates if this response has the same company information
     * as the given one.
     * @param response The data returned from the InitiateCloudMessaging call.
     * @return Whether the company information is the same.
     */
    public boolean sameCompanyInformation(InitiateCloudMessagingResponse response) {
        // Only the company information is compared; status, statusDetail, countries and time zones
        // are ignored. Throws NullPointerException if response is null or this object has no
        // company information.
        if (!this.companyInformation.isSameAs(response.getCompanyInformation())) return false;

        return true;
    }

    //endregion

    //region setters
    /**
     * Sets the company information.
     */
    public void setCompanyInformation(CompanyInformation value) {
        this.companyInformation = value;
    }

    /**
     * Sets a list of countries.
     */
    public void setCountries(List<Country> value) {
        this.countries = value;
    }

    /**
     * Sets a list of time zones.
     */
    public void setTimeZones(List<DsiTimeZone> value) {
        this.timeZones = value;
    }

    /**
     * Sets integer status code representing any detail arrising from the service call.
     * @param value The detailed status returned by the service call.
     */
    public void setStatusDetail(int value) { this.statusDetail =  value; }

    /**
     * Sets integer status code representing the success or failure of the service call.
     * @param value The integer code representing the success or failure of the service call.
     */
    public void setStatus(int value) { this.status = value; }

    //endregion

    //region Parcelable interface methods
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel,
            int flags) {
        // The order must match readFromParcel: status, statusDetail, company information,
        // countries, time zones. Company information is written with its class name, which is why
        // readFromParcel passes a class loader.
        parcel.writeInt(this.status);
        parcel.writeInt(this.statusDetail);
        parcel.writeParcelable(companyInformation, flags);
        parcel.writeTypedList(countries);
        parcel.writeTypedList(timeZones);
    }

    public void readFromParcel(Parcel parcelIn) {
        status =
                parcelIn.readInt();
        statusDetail =
                parcelIn.readInt();
        companyInformation =
                parcelIn.readParcelable(CompanyInformation.class.getClassLoader());
        // New lists are created before readTypedList fills them, so any lists held before this
        // call are replaced rather than appended to.
        countries =
                new ArrayList<Country>();
        parcelIn.readTypedList(countries,
                Country.CREATOR);
        timeZones =
                new ArrayList<DsiTimeZone>();
        parcelIn.readTypedList(timeZones,
                DsiTimeZone.CREATOR);
    }

    //endregion

    public InitiateCloudMessagingResponse copy() {
        // Deep copy through a Parcel round trip. Nested company, country and time zone objects are
        // rebuilt by their own CREATORs, so the copy's lists hold new element objects.
        Parcel parcel =
                Parcel.obtain();
        parcel.writeValue(this);
        parcel.setDataPosition(0);
        InitiateCloudMessagingResponse copy =
                (InitiateCloudMessagingResponse) parcel.readValue(InitiateCloudMessagingResponse.class.getClassLoader());
        parcel.recycle();
        return copy;
    }

    //region constructors
    public InitiateCloudMessagingResponse() {
        // constructor
    }

    /**
     * Construct from Parcel.
     */
    public InitiateCloudMessagingResponse(Parcel parcel) {
        readFromParcel(parcel);
    }
    //endregion

    public static final Parcelable.Creator
            CREATOR = new Parcelable.Creator() {
        public InitiateCloudMessagingResponse createFromParcel(Parcel in) {
            return new InitiateCloudMessagingResponse(in);
        }

        public InitiateCloudMessagingResponse[] newArray(int size) {
            return new InitiateCloudMessagingResponse[size];
        }
    };
}
