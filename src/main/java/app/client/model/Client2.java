/*
 * Gson model of a client record as the server returns it, read as the Client inside
 * ClientResponse. Each JSON key maps to a field through @SerializedName; keys missing from the
 * JSON leave numbers at 0, booleans false and strings null. Dates such as DateOfBirth, FirstVisit
 * and LastVisit are kept as raw strings and are never parsed here. Getters exist for only some
 * fields; the others, such as the address, comment and notification flags, are read only directly.
 */
package app.client.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Several fields are filled by Gson and have no getter, which is what the suppression covers.
 */
@SuppressWarnings("unused")
public class Client2 {

    @Expose
    @SerializedName("ClientID")
    public int clientId;

    @Expose
    @SerializedName("FirstName")
    public String firstName;

    @Expose
    @SerializedName("LastName")
    public String lastName;

    @Expose
    @SerializedName("FullName")
    public String fullName;

    @Expose
    @SerializedName("Comment")
    public String comment;

    @Expose
    @SerializedName("OnlineID")
    public String onlineId;

    /**
     * Comes from the Inactive key and is read through isInactive; absent means false, i.e. active.
     */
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
     * Raw string in whatever format the server sends; nothing here converts it to a date.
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
     * PK is a separate JSON key from ClientID and is kept independently of clientId.
     */
    @Expose
    @SerializedName("PK")
    public int pk;

    public int getClientId() {
        return clientId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public boolean isInactive() {
        return inactive;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getAlternatePhone() {
        return alternatePhone;
    }

    public String getEmail() {
        return email;
    }

    public String getLastVisit() {
        return lastVisit;
    }
}
