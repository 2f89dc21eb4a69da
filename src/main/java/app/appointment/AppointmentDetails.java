/*
 * Holds one appointment record as Gson reads it from JSON, with each public field filled from the
 * key named in its SerializedName annotation; AppointmentListResponse collects a list of these.
 * Dates and times stay as the strings sent, so any parsing or comparing is left to the caller.
 * There are no setters: fields are written only by the JSON reader or by direct assignment, and
 * the getters return the stored values unchanged.
 */
package app.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A key absent from the JSON leaves its field at the Java default: null for a String, 0 for an int
 * and false for a boolean. A missing value therefore can't be told apart from a real 0 or false.
 */
public class AppointmentDetails {


    /**
     * AccentColor, BackgroundColor, BorderColor and TextColor are kept as text with no format
     * checked here, so a view gets whatever the JSON carries.
     */
    @Expose
    @SerializedName(value = "AccentColor")
    public String accentColor;
    @Expose
    @SerializedName(value = "AppointmentType")
    public String appointmentType;
    @Expose
    @SerializedName(value = "BackgroundColor")
    public String backgroundColor;
    @Expose
    @SerializedName(value = "BorderColor")
    public String borderColor;
    @Expose
    @SerializedName(value = "BookedOnline")
    public boolean bookedOnline;
    @Expose
    @SerializedName(value = "Category")
    public String category;
    /**
     * CheckedIn is a String rather than a boolean, so callers compare its text; a missing key
     * gives null, not false.
     */
    @Expose
    @SerializedName(value = "CheckedIn")
    public String checkedIn;
    @Expose
    @SerializedName(value = "ClientAddress")
    public String clientAddress;
    @Expose
    @SerializedName(value = "ClientAddress2")
    public String clientAddress2;
    @Expose
    @SerializedName(value = "ClientCellPhone")
    public String clientCellPhone;
    @Expose
    @SerializedName(value = "ClientCity")
    public String clientCity;
    @Expose
    @SerializedName(value = "ClientEMail")
    public String clientEmail;
    @Expose
    @SerializedName(value = "ClientFirstName")
    public String clientFirstName;
    @Expose
    @SerializedName(value = "ClientHomePhone")
    public String clientHomePhone;
    /**
     * ClientID reads as 0 when the key is missing, which looks the same as an ID of 0.
     */
    @Expose
    @SerializedName(value = "ClientID")
    public int clientId;
    @Expose
    @SerializedName(value = "ClientLastName")
    public String clientLastName;
    @Expose
    @SerializedName(value = "ClientState")
    public String clientState;
    @Expose
    @SerializedName(value = "ClientWorkPhone")
    public String clientWorkPhone;
    @Expose
    @SerializedName(value = "ClientZip")
    public String clientZip;
    @Expose
    @SerializedName(value = "ConfirmedBySMS")
    public boolean confirmedBySms;
    /**
     * Confirm is free text, held apart from the ConfirmedBySMS flag above; neither is derived from
     * the other here.
     */
    @Expose
    @SerializedName(value = "Confirm")
    public String confirm;
    @Expose
    @SerializedName(value = "Description")
    public String description;
    @Expose
    @SerializedName(value = "EmailReminderSent")
    public boolean emailReminderSent;
    @Expose
    @SerializedName(value = "EmployeeID")
    public int employeeId;
    /**
     * EndDateTime, like every DateTime field in this class, is held as the raw string, with no
     * format enforced and no time zone applied here.
     */
    @Expose
    @SerializedName(value = "EndDateTime")
    public String endDateTime;
    /**
     * The field keeps the is prefix, and its getter isDraggable() has the same name. Java allows a
     * field and a method to share a name, and the JSON key comes from SerializedName, so renaming
     * the field would not change the mapping.
     */
    @Expose
    @SerializedName(value = "IsDraggable")
    public boolean isDraggable;
    @Expose
    @SerializedName(value = "Guid")
    public String guid;
    @Expose
    @SerializedName(value = "MultipleEmployees")
    public boolean multipleEmployees;
    @Expose
    @SerializedName(value = "ParentGuid")
    public String parentGuid;
    @Expose
    @SerializedName(value = "PetBreed")
    public String petBreed;
    @Expose
    @SerializedName(value = "PetID")
    public int petId;
    @Expose
    @SerializedName(value = "PetName")
    public String petName;
    @Expose
    @SerializedName(value = "PickupDateTime")
    public String pickupDateTime;
    @Expose
    @SerializedName(value = "Paid")
    public boolean paid;



    @Expose
    @SerializedName(value = "StartDateTime")
    public String startDateTime;
    @Expose
    @SerializedName(value = "Status")
    public String status;
    @Expose
    @SerializedName(value = "TextColor")
    public String textColor;
    @Expose
    @SerializedName(value = "TicketEndDateTime")
    public String ticketEndDateTime;
    @Expose
    @SerializedName(value = "TicketGuid")
    public String ticketGuid;
    /**
     * TicketID is read as an int while TicketItemID is read as a String, so a missing TicketID
     * gives 0 and a missing TicketItemID gives null.
     */
    @Expose
    @SerializedName(value = "TicketID")
    public int ticketId;
    @Expose
    @SerializedName(value = "TicketItemID")
    public String ticketItemId;
    @Expose
    @SerializedName(value = "TicketItemEndDateTime")
    public String ticketItemEndDateTime;
    @Expose
    @SerializedName(value = "TicketItemStartDateTime")
    public String ticketItemStartDateTime;
    @Expose
    @SerializedName(value = "TicketStartDateTime")
    public String ticketStartDateTime;
    /**
     * TotalTicketItems is taken as sent, is not checked against any list and defaults to 0.
     */
    @Expose
    @SerializedName(value = "TotalTicketItems")
    public int totalTicketItems;

    /**
     * Getters return the field as stored, with no default or copy; String getters return null for
     * any key the JSON lacked.
     */
    public String getPetName() {
        return petName;
    }

    public String getPickupDateTime() {
        return pickupDateTime;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTicketEndDateTime() {
        return ticketEndDateTime;
    }

    public String getTicketGuid() {
        return ticketGuid;
    }

    public int getTicketId() {
        return ticketId;
    }

    public String getTicketItemEndDateTime() {
        return ticketItemEndDateTime;
    }

    public String getTicketItemId() {
        return ticketItemId;
    }

    public String getTicketItemStartDateTime() {
        return ticketItemStartDateTime;
    }

    public String getTicketStartDateTime() {
        return ticketStartDateTime;
    }

    public int getTotalTicketItems() {
        return totalTicketItems;
    }

    public boolean isBookedOnline() {
        return bookedOnline;
    }

    public boolean isConfirmedBySms() {
        return confirmedBySms;
    }

    public boolean isEmailReminderSent() {
        return emailReminderSent;
    }

    public boolean isDraggable() {
        return isDraggable;
    }

    public boolean isMultipleEmployees() {
        return multipleEmployees;
    }

    public boolean isPaid() {
        return paid;
    }

    public String getAccentColor() {
        return accentColor;
    }

    public String getAppointmentType() {
        return appointmentType;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public String getCategory() {
        return category;
    }

    public String getCheckedIn() {
        return checkedIn;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public String getClientAddress2() {
        return clientAddress2;
    }

    public String getClientCellPhone() {
        return clientCellPhone;
    }

    public String getClientCity() {
        return clientCity;
    }

    public String getClientEmail() {
        return clientEmail;
    }

    public String getClientFirstName() {
        return clientFirstName;
    }

    public String getClientHomePhone() {
        return clientHomePhone;
    }

    public int getClientId() {
        return clientId;
    }

    public String getClientLastName() {
        return clientLastName;
    }

    public String getClientState() {
        return clientState;
    }

    public String getClientWorkPhone() {
        return clientWorkPhone;
    }

    public String getClientZip() {
        return clientZip;
    }

    public String getConfirm() {
        return confirm;
    }

    public String getDescription() {
        return description;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getGuid() {
        return guid;
    }

    public String getParentGuid() {
        return parentGuid;
    }

    public String getPetBreed() {
        return petBreed;
    }

    public int getPetId() {
        return petId;
    }
}
