package app.client.model;

import c.k.b.y.a;
import c.k.b.y.c_2;

/**
 * The string on each field matches the key it appears under in a response body. Unset int fields
 * read 0, booleans false, and strings null.
 */
@SuppressWarnings("unused")
public class Client2 {

    @a
    @c_2("ClientID")
    public int clientId;

    @a
    @c_2("FirstName")
    public String firstName;

    @a
    @c_2("LastName")
    public String lastName;

    @a
    @c_2("FullName")
    public String fullName;

    @a
    @c_2("Comment")
    public String comment;

    @a
    @c_2("OnlineID")
    public String onlineId;

    @a
    @c_2("Inactive")
    public boolean inactive;

    @a
    @c_2("CellPhone")
    public String cellPhone;

    @a
    @c_2("AlternatePhone")
    public String alternatePhone;

    @a
    @c_2("Address1")
    public String address1;

    @a
    @c_2("Address2")
    public String address2;

    @a
    @c_2("City")
    public String city;

    @a
    @c_2("State")
    public String state;

    @a
    @c_2("PostalCode")
    public String postalCode;

    /**
     * Dates are kept as strings and are not parsed here.
     */
    @a
    @c_2("DateOfBirth")
    public String dateOfBirth;

    @a
    @c_2("EMail")
    public String email;

    @a
    @c_2("SendMarketingEmails")
    public boolean sendMarketingEmails;

    @a
    @c_2("SendAppointmentNotificationsEmail")
    public boolean sendAppointmentNotificationsEmail;

    @a
    @c_2("SendAppointmentNotificationsSms")
    public boolean sendAppointmentNotificationsSms;

    @a
    @c_2("FirstVisit")
    public String firstVisit;

    @a
    @c_2("LastVisit")
    public String lastVisit;

    @a
    @c_2("Referral")
    public String referral;

    @a
    @c_2("Category")
    public String category;

    /**
     * pk and clientId are separate values, and both default to 0.
     */
    @a
    @c_2("PK")
    public int pk;

    /**
     * Only a subset of the fields has getters; the rest are reached directly.
     */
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
