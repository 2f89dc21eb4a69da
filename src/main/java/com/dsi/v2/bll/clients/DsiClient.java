/*
 * Represents a client record as sent by the server: Gson fills the fields through the
 * SerializedName keys, and only fields marked @Expose take part when Gson is set to require that
 * annotation. The record can be passed between Android components as a Parcelable. Equality and
 * hashing depend only on clientId, so two records with the same id count as the same client
 * whatever their other fields hold.
 */
package com.dsi.v2.bll.clients;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DsiClient implements Parcelable {
    /**
     * The only value used by equals and hashCode.
     */
    @Expose
    @SerializedName("ClientID")
    public int clientId;

    @Expose
    @SerializedName("FirstName")
    public String firstName;

    @Expose
    @SerializedName("LastName")
    public String lastName;

    /**
     * Stored as received; nothing here builds it from firstName and lastName or checks that it
     * matches them.
     */
    @Expose
    @SerializedName("FullName")
    public String fullName;

    @Expose
    @SerializedName("OnlineID")
    public String onlineId;

    @Expose
    @SerializedName("Inactive")
    public boolean inactive;

    @Expose
    @SerializedName("CellPhone")
    public String cellPhone;

    @Expose
    @SerializedName("AlternatePhone")
    public String alternatePhone;

    @Expose
    @SerializedName("Address1")
    public String address1;

    @Expose
    @SerializedName("Address2")
    public String address2;

    @Expose
    @SerializedName("City")
    public String city;

    @Expose
    @SerializedName("State")
    public String state;

    @Expose
    @SerializedName("PostalCode")
    public String postalCode;

    /**
     * Dates, like firstVisit and lastVisit, are kept as raw strings and never parsed in this
     * class.
     */
    @Expose
    @SerializedName("DateOfBirth")
    public String dateOfBirth;

    @Expose
    @SerializedName("EMail")
    public String email;

    @Expose
    @SerializedName("SendMarketingEmails")
    public boolean sendMarketingEmails;

    @Expose
    @SerializedName("SendAppointmentNotificationsEmail")
    public boolean sendAppointmentNotificationsEmail;

    @Expose
    @SerializedName("SendAppointmentNotificationsSms")
    public boolean sendAppointmentNotificationsSms;

    @Expose
    @SerializedName("FirstVisit")
    public String firstVisit;

    @Expose
    @SerializedName("LastVisit")
    public String lastVisit;

    @Expose
    @SerializedName("Referral")
    public String referral;

    @Expose
    @SerializedName("Category")
    public String category;

    /**
     * Separate from clientId and not used in equality.
     */
    @Expose
    @SerializedName("PK")
    public int primaryKey;

    @Expose
    @SerializedName("OptInStatus")
    public int optInStatus;

    @Expose
    @SerializedName("LoyaltyPoints")
    public int loyaltyPoints;

    /**
     * All fields start at Java defaults: 0, false or null.
     */
    public DsiClient() {
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAlternatePhone() {
        return alternatePhone;
    }

    public String getCategory() {
        return category;
    }

    public String getCellPhone(){
        return cellPhone;
    }

    public String getCity(){
        return city;
    }

    /**
     * Checks, in order, the same reference, then null, then the exact class, then the id. Example:
     * two records with id 42 are equal even if their names differ.
     */
    @Override
    public boolean equals(Object other) {

        if (this == other)
            return true;

        if (other == null)
            return false;

        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain DsiClient.
        if (DsiClient.class != other.getClass())
            return false;

        final DsiClient otherClient = (DsiClient) other;

        return this.clientId == otherClient.clientId;
    }

    public int getClientId() {
        return clientId;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * Returns the id itself, which matches equals: id 42 hashes to 42.
     */
    @Override
    public int hashCode() {
        return clientId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getOnlineId() {
        return onlineId;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getReferral() {
        return referral;
    }

    public String getState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 25 values, with each boolean as a 1 or 0 byte. The Parcel constructor must read them
     * in this exact order, so any field added here has to be added there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.clientId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.fullName);
        dest.writeString(this.onlineId);
        dest.writeByte(this.inactive ? (byte) 1 : (byte) 0);
        dest.writeString(this.cellPhone);
        dest.writeString(this.alternatePhone);
        dest.writeString(this.address1);
        dest.writeString(this.address2);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.postalCode);
        dest.writeString(this.dateOfBirth);
        dest.writeString(this.email);
        dest.writeByte(this.sendMarketingEmails ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sendAppointmentNotificationsEmail ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sendAppointmentNotificationsSms ? (byte) 1 : (byte) 0);
        dest.writeString(this.firstVisit);
        dest.writeString(this.lastVisit);
        dest.writeString(this.referral);
        dest.writeString(this.category);
        dest.writeInt(this.primaryKey);
        dest.writeInt(this.optInStatus);
        dest.writeInt(this.loyaltyPoints);
    }

    /**
     * Reads the 25 values in the order writeToParcel wrote them, and turns each boolean byte back
     * into true when it is non-zero.
     */
    public DsiClient(Parcel in) {
        this.clientId = in.readInt();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.fullName = in.readString();
        this.onlineId = in.readString();
        this.inactive = in.readByte() != 0;
        this.cellPhone = in.readString();
        this.alternatePhone = in.readString();
        this.address1 = in.readString();
        this.address2 = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.postalCode = in.readString();
        this.dateOfBirth = in.readString();
        this.email = in.readString();
        this.sendMarketingEmails = in.readByte() != 0;
        this.sendAppointmentNotificationsEmail = in.readByte() != 0;
        this.sendAppointmentNotificationsSms = in.readByte() != 0;
        this.firstVisit = in.readString();
        this.lastVisit = in.readString();
        this.referral = in.readString();
        this.category = in.readString();
        this.primaryKey = in.readInt();
        this.optInStatus = in.readInt();
        this.loyaltyPoints = in.readInt();
    }

    /**
     * Android calls this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<DsiClient> CREATOR = new Creator<DsiClient>() {
        @Override
        public DsiClient createFromParcel(Parcel source) {
            return new DsiClient(source);
        }

        @Override
        public DsiClient[] newArray(int size) {
            return new DsiClient[size];
        }
    };
}
