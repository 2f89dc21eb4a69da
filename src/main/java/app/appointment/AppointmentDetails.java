package app.appointment;

import c.k.b.y.a;
import c.k.b.y.c_2;

/**
 * Plain holder for one entry of AppointmentListResponse. The fields are public with no setters, so
 * values arrive by assigning the fields directly.
 */
public class AppointmentDetails {


    /**
     * Colours are kept as the strings received, and no format is checked here.
     */
    @a
    @c_2(value = "AccentColor")
    public String accentColor;
    @a
    @c_2(value = "AppointmentType")
    public String appointmentType;
    @a
    @c_2(value = "BackgroundColor")
    public String backgroundColor;
    @a
    @c_2(value = "BorderColor")
    public String borderColor;
    /**
     * Boolean fields default to false and int fields to 0 when nothing sets them. A missing value
     * therefore cannot be told apart from false or 0. String fields stay null instead.
     */
    @a
    @c_2(value = "BookedOnline")
    public boolean bookedOnline;
    @a
    @c_2(value = "Category")
    public String category;
    /**
     * Kept as text rather than a boolean, and no conversion happens in this class.
     */
    @a
    @c_2(value = "CheckedIn")
    public String checkedIn;
    @a
    @c_2(value = "ClientAddress")
    public String clientAddress;
    @a
    @c_2(value = "ClientAddress2")
    public String clientAddress2;
    @a
    @c_2(value = "ClientCellPhone")
    public String clientCellPhone;
    @a
    @c_2(value = "ClientCity")
    public String clientCity;
    @a
    @c_2(value = "ClientEMail")
    public String clientEmail;
    @a
    @c_2(value = "ClientFirstName")
    public String clientFirstName;
    @a
    @c_2(value = "ClientHomePhone")
    public String clientHomePhone;
    @a
    @c_2(value = "ClientID")
    public int clientId;
    @a
    @c_2(value = "ClientLastName")
    public String clientLastName;
    @a
    @c_2(value = "ClientState")
    public String clientState;
    @a
    @c_2(value = "ClientWorkPhone")
    public String clientWorkPhone;
    @a
    @c_2(value = "ClientZip")
    public String clientZip;
    @a
    @c_2(value = "ConfirmedBySMS")
    public boolean confirmedBySms;
    @a
    @c_2(value = "Confirm")
    public String confirm;
    @a
    @c_2(value = "Description")
    public String description;
    @a
    @c_2(value = "EmailReminderSent")
    public boolean emailReminderSent;
    @a
    @c_2(value = "EmployeeID")
    public int employeeId;
    /**
     * Dates and times are stored as received strings, so callers must parse them.
     */
    @a
    @c_2(value = "EndDateTime")
    public String endDateTime;
    /**
     * Its getter is isDraggable(), the same name as the field.
     */
    @a
    @c_2(value = "IsDraggable")
    public boolean isDraggable;
    @a
    @c_2(value = "Guid")
    public String guid;
    @a
    @c_2(value = "MultipleEmployees")
    public boolean multipleEmployees;
    /**
     * Both guid and parentGuid are plain strings. No link between entries is resolved here.
     */
    @a
    @c_2(value = "ParentGuid")
    public String parentGuid;
    @a
    @c_2(value = "PetBreed")
    public String petBreed;
    @a
    @c_2(value = "PetID")
    public int petId;
    @a
    @c_2(value = "PetName")
    public String petName;
    @a
    @c_2(value = "PickupDateTime")
    public String pickupDateTime;



    @a
    @c_2(value = "StartDateTime")
    public String startDateTime;
    @a
    @c_2(value = "Status")
    public String status;
    @a
    @c_2(value = "TextColor")
    public String textColor;
    @a
    @c_2(value = "TicketEndDateTime")
    public String ticketEndDateTime;
    @a
    @c_2(value = "TicketGuid")
    public String ticketGuid;
    @a
    @c_2(value = "TicketID")
    public int ticketId;
    /**
     * A string, while ticketId is an int, so the two cannot be compared directly.
     */
    @a
    @c_2(value = "TicketItemID")
    public String ticketItemId;
    @a
    @c_2(value = "TicketItemEndDateTime")
    public String ticketItemEndDateTime;
    @a
    @c_2(value = "TicketItemStartDateTime")
    public String ticketItemStartDateTime;
    @a
    @c_2(value = "TicketStartDateTime")
    public String ticketStartDateTime;
    @a
    @c_2(value = "TotalTicketItems")
    public int totalTicketItems;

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
