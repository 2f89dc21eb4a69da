/*
 * Holds one appointment as a Realm-persisted object built from an AppointmentDetails. The
 * converting constructor copies each AppointmentDetails value into a field through its setter. The
 * date setters turn date-time strings into Date fields with AppUtils.parseDateTime, and
 * setStatus(int) turns a numeric code into a status name. Four fields (sequence, ticketId,
 * createdDate, createdAt) are persisted under other column names through @RealmField. The empty
 * constructor is the one Realm uses when it creates or loads instances itself.
 */
package app.appointment;

import app.util.AppUtils;
import io.realm.RealmObject;
import io.realm.annotations.RealmField;

import java.util.Date;

public class AppointmentRecord
        extends RealmObject
{
    /**
     * Every field is public, so any assignment made directly skips the work the setters do: the
     * date setters parse their string, and setStatus(int) maps a code to a name.
     */
    public String statusCode;
    public String notesHtml;
    public String description;
    /**
     * clientName, description and notesHtml receive the accent, border and text colors of the
     * details, while textColor receives the client's street address.
     */
    public String clientName;
    public String serviceName;
    /**
     * employeeName holds the appointment's status name, filled from getStatus() in the constructor
     * or from a code by setStatus(int).
     */
    public String employeeName;
    public String locationName;
    public String categoryName;
    /**
     * ownerName and roomName hold the appointment's guid and parent guid, statusCode holds the
     * ticket guid and locationName holds the ticket item id.
     */
    public String ownerName;
    public String roomName;
    public String title;
    public String backgroundColor;
    /**
     * borderColor is filled from getConfirm(), not from a color getter.
     */
    public String borderColor;
    public String textColor;
    /**
     * The client's contact details are spread over comments (first name), employeeCode (last
     * name), memo (email), ticketRef (second address line), phoneNumber (city) and clientCode
     * (zip).
     */
    public String comments;
    public String ticketRef;
    public String memo;
    /**
     * clientNote and reminderText hold the pet's name and breed, and priority holds the pet id.
     */
    public String clientNote;
    public String reminderText;
    public String employeeCode;
    /**
     * resourceId, resourceName and businessName hold the client's cell, home and work phone
     * numbers, in that order.
     */
    public String resourceId;
    public String resourceName;
    public String businessName;
    public String phoneNumber;
    /**
     * The int and boolean fields have no null state. An unassigned one reads as 0 or false, which
     * cannot be told apart from a real zero or false.
     */
    // The appointment's employee (EmployeeID), stored under employeeID, the name DataAccess queries.
    @RealmField("employeeID")
    public int sequence;
    public int priority;
    public String status;
    public String clientCode;
    /**
     * Persisted under the ticketID column, so queries on that column find the ticket id copied in
     * by the constructor.
     */
    @RealmField("ticketID")
    public int ticketId;
    /**
     * Receives the client id. The appointment's employee is kept in sequence.
     */
    public int employeeId;
    /**
     * Receives the ticket's item count from getTotalTicketItems(), not a length of time.
     */
    public int durationMinutes;
    /**
     * The constructor maps the boolean fields as follows: deleted takes the email-reminder-sent
     * flag, active the confirmed-by-SMS flag, confirmed the booked-online flag, paid the paid flag
     * and printed the draggable flag.
     */
    public boolean deleted;
    public boolean active;
    public boolean confirmed;
    public boolean paid;
    public boolean printed;
    public Date cancelDate;
    /**
     * The appointment's start (StartDateTime) and end (EndDateTime), stored under startDateTime and
     * endDateTime, the names DataAccess queries the book's date range by.
     */
    @RealmField("startDateTime")
    public Date createdDate;
    public Date endDate;
    public Date startDate;
    /**
     * modifiedDate and cancelDate receive the ticket's start and end times, billedDate the pickup
     * time and reminderDate the check-in value, each parsed from a string.
     */
    public Date modifiedDate;
    public Date billedDate;
    @RealmField("endDateTime")
    public Date createdAt;
    public Date reminderDate;

    /**
     * Like each date setter, this takes the date-time string as received and keeps only the Date
     * that AppUtils.parseDateTime returns, so getBilledDate hands back the parsed value and not
     * the text.
     */
    public void setBilledDate(java.lang.String billedDate)
    {
        this.billedDate = AppUtils.parseDateTime(billedDate);
    }

    public void setCreatedDate(java.lang.String createdDate)
    {
        this.createdDate = AppUtils.parseDateTime(createdDate);
    }

    public void setCancelDate(java.lang.String cancelDate)
    {
        this.cancelDate = AppUtils.parseDateTime(cancelDate);
    }

    public void setStartDate(java.lang.String startDate)
    {
        this.startDate = AppUtils.parseDateTime(startDate);
    }

    public void setEndDate(java.lang.String endDate)
    {
        this.endDate = AppUtils.parseDateTime(endDate);
    }

    public void setModifiedDate(java.lang.String modifiedDate)
    {
        this.modifiedDate = AppUtils.parseDateTime(modifiedDate);
    }

    public void setClientNote(String clientNote)
    {
        this.clientNote = clientNote;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    public void setEmployeeName(String employeeName)
    {
        this.employeeName = employeeName;
    }

    public void setLocationName(String locationName)
    {
        this.locationName = locationName;
    }

    public void setRoomName(String roomName)
    {
        this.roomName = roomName;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setBackgroundColor(String backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public void setConfirmed(boolean confirmed)
    {
        this.confirmed = confirmed;
    }

    public void setTextColor(String textColor)
    {
        this.textColor = textColor;
    }

    public void setStatusCode(String statusCode)
    {
        this.statusCode = statusCode;
    }

    public void setTicketRef(String ticketRef)
    {
        this.ticketRef = ticketRef;
    }

    public void setMemo(String memo)
    {
        this.memo = memo;
    }

    public void setEmployeeCode(String employeeCode)
    {
        this.employeeCode = employeeCode;
    }

    public void setResourceId(String resourceId)
    {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName)
    {
        this.resourceName = resourceName;
    }

    public void setBusinessName(String businessName)
    {
        this.businessName = businessName;
    }

    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }

    /**
     * This String overload writes the status field. The int overload below never touches status
     * and writes employeeName instead.
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * Stores an appointment status code as the status name the record holds it under (the
     * employeeName field, which Appointment(AppointmentRecord) reads back through
     * setStatusFromName). A code without a name leaves the stored name as it was.
     */
    public void setStatus(int status)
    {
        // For example, setStatus(11) sets employeeName to "Pending" and setStatus(3) sets it to
        // "Time Block", while 4 to 10 fall through to default.
        switch (status)
        {
            case 0:
                this.setEmployeeName("Open");
                break;
            case 1:
                this.setEmployeeName("Closed");
                break;
            case 2:
                this.setEmployeeName("Off");
                break;
            case 3:
                this.setEmployeeName("Time Block");
                break;
            case 11:
                this.setEmployeeName("Pending");
                break;
            default:
                break;
        }
    }

    public void setSequence(int sequence)
    {
        this.sequence = sequence;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public void setClientCode(String clientCode)
    {
        this.clientCode = clientCode;
    }

    public void setTicketId(int ticketId)
    {
        this.ticketId = ticketId;
    }

    public void setEmployeeId(int employeeId)
    {
        this.employeeId = employeeId;
    }

    public void setDeleted(boolean deleted)
    {
        this.deleted = deleted;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void setPaid(boolean paid)
    {
        this.paid = paid;
    }

    public void setPrinted(boolean printed)
    {
        this.printed = printed;
    }

    public void setOwnerName(String ownerName)
    {
        this.ownerName = ownerName;
    }

    public void setBorderColor(String borderColor)
    {
        this.borderColor = borderColor;
    }

    public void setCategoryName(String categoryName)
    {
        this.categoryName = categoryName;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public void setReminderText(String reminderText)
    {
        this.reminderText = reminderText;
    }

    public void setDurationMinutes(int durationMinutes)
    {
        this.durationMinutes = durationMinutes;
    }

    public void setClientName(String clientName)
    {
        this.clientName = clientName;
    }

    public void setNotesHtml(String notesHtml)
    {
        this.notesHtml = notesHtml;
    }

    /**
     * Copies the details value by value. A null appointment throws NullPointerException at the
     * first getter. Each field holds what the getter on its line returns, so when reading a
     * record, go by that getter rather than by the field name.
     */
    public AppointmentRecord(AppointmentDetails appointment)
    {
        this.setStatusCode(appointment.getTicketGuid());
        this.setBorderColor(appointment.getConfirm());
        this.setConfirmed(appointment.isBookedOnline());
        this.setDeleted(appointment.isEmailReminderSent());
        this.setActive(appointment.isConfirmedBySms());
        this.setComments(appointment.getClientFirstName());
        this.setEmployeeCode(appointment.getClientLastName());
        this.setEmployeeId(appointment.getClientId());
        this.setResourceId(appointment.getClientCellPhone());
        this.setResourceName(appointment.getClientHomePhone());
        this.setBusinessName(appointment.getClientWorkPhone());
        this.setTextColor(appointment.getClientAddress());
        this.setTicketRef(appointment.getClientAddress2());
        this.setMemo(appointment.getClientEmail());
        this.setPhoneNumber(appointment.getClientCity());
        this.setStatus(appointment.getClientState());
        this.setClientCode(appointment.getClientZip());
        this.setCategoryName(appointment.getDescription());
        this.setSequence(appointment.getEmployeeId());
        this.setCreatedAt(appointment.getEndDateTime());
        this.setOwnerName(appointment.getGuid());
        this.setRoomName(appointment.getParentGuid());
        this.setPrinted(appointment.isDraggable());
        this.setPaid(appointment.isPaid());
        this.setPriority(appointment.getPetId());
        this.setClientNote(appointment.getPetName());
        this.setReminderText(appointment.getPetBreed());
        this.setServiceName(appointment.getAppointmentType());
        this.setCreatedDate(appointment.getStartDateTime());
        // This call runs after setStatus above, so it sets the final status name whatever
        // setStatus did.
        this.setEmployeeName(appointment.getStatus());
        this.setTicketId(appointment.getTicketId());
        this.setStartDate(appointment.getTicketItemEndDateTime());
        this.setEndDate(appointment.getTicketItemStartDateTime());
        this.setModifiedDate(appointment.getTicketStartDateTime());
        this.setCancelDate(appointment.getTicketEndDateTime());
        this.setLocationName(appointment.getTicketItemId());
        this.setDurationMinutes(appointment.getTotalTicketItems());
        this.setTitle(appointment.getCategory());
        this.setBackgroundColor(appointment.getBackgroundColor());
        this.setDescription(appointment.getBorderColor());
        this.setClientName(appointment.getAccentColor());
        this.setNotesHtml(appointment.getTextColor());
        this.setReminderDate(appointment.getCheckedIn());
        this.setBilledDate(appointment.getPickupDateTime());
    }

    /**
     * Returns the booked-online flag that the constructor copied in.
     */
    public boolean isConfirmed()
    {
        return this.confirmed;
    }

    public boolean isActive()
    {
        // Returns the confirmed-by-SMS flag.
        return this.active;
    }

    /**
     * Returns the draggable flag.
     */
    public boolean isPrinted()
    {
        return this.printed;
    }

    /**
     * Returns the email-reminder-sent flag.
     */
    public boolean isDeleted()
    {
        return this.deleted;
    }

    public boolean isPaid()
    {
        return this.paid;
    }

    /**
     * The parsed value goes into the field persisted as endDateTime, the column that the
     * appointment's end is queried by.
     */
    public void setCreatedAt(String createdAt)
    {
        this.createdAt = AppUtils.parseDateTime(createdAt);
    }

    public String getClientName()
    {
        return clientName;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public String getBackgroundColor()
    {
        return backgroundColor;
    }

    public String getDescription()
    {
        return description;
    }

    public String getTitle()
    {
        return title;
    }

    public String getTextColor()
    {
        return textColor;
    }

    /**
     * Returns the check-in value, parsed to a Date by setReminderDate.
     */
    public Date getReminderDate()
    {
        return reminderDate;
    }

    public void setReminderDate(String reminderDate)
    {
        this.reminderDate = AppUtils.parseDateTime(reminderDate);
    }

    public String getTicketRef()
    {
        return ticketRef;
    }

    public String getResourceId()
    {
        return resourceId;
    }

    public String getPhoneNumber()
    {
        return phoneNumber;
    }

    public String getComments()
    {
        return comments;
    }

    public String getEmployeeCode()
    {
        return employeeCode;
    }

    public String getBusinessName()
    {
        return businessName;
    }

    public String getBorderColor()
    {
        return borderColor;
    }

    public String getCategoryName()
    {
        return categoryName;
    }

    public Date getCreatedAt()
    {
        return createdAt;
    }

    public String getOwnerName()
    {
        return ownerName;
    }

    public String getStatusCode()
    {
        return statusCode;
    }

    public String getResourceName()
    {
        return resourceName;
    }

    public String getMemo()
    {
        return memo;
    }

    public String getClientCode()
    {
        return clientCode;
    }

    /**
     * Returns the status field set by setStatus(String). The status name that setStatus(int) and
     * the constructor store is read through getEmployeeName.
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * Returns the client id, not the employee id. The employee id comes from getSequence.
     */
    public int getEmployeeId()
    {
        return employeeId;
    }

    public String getNotesHtml()
    {
        return notesHtml;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public Date getEndDate()
    {
        return endDate;
    }

    public Date getModifiedDate()
    {
        return modifiedDate;
    }

    public Date getBilledDate()
    {
        return billedDate;
    }

    public Date getCreatedDate()
    {
        return createdDate;
    }

    public Date getCancelDate()
    {
        return cancelDate;
    }

    public String getLocationName()
    {
        return locationName;
    }

    public String getRoomName()
    {
        return roomName;
    }

    /**
     * Returns the appointment's employee id, persisted in the employeeID column.
     */
    public int getSequence()
    {
        return sequence;
    }

    public int getPriority()
    {
        return priority;
    }

    public String getClientNote()
    {
        return clientNote;
    }

    public String getReminderText()
    {
        return reminderText;
    }

    /**
     * Returns the ticket id, persisted in the ticketID column.
     */
    public int getTicketId()
    {
        return ticketId;
    }

    /**
     * Returns the status name, such as "Open" or "Pending", rather than an employee's name.
     */
    public String getEmployeeName()
    {
        return employeeName;
    }

    /**
     * Returns the ticket's item count, not a number of minutes.
     */
    public int getDurationMinutes()
    {
        return durationMinutes;
    }

    /**
     * Realm needs a public constructor with no arguments to build instances. This one leaves every
     * field at its default of null, 0 or false.
     */
    public AppointmentRecord()
    {
    }
}
