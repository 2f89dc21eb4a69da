/*
 * Holds one scheduled block of time for an employee: its date, start and end, description, the
 * chosen employee, attached list items and the employees that can be picked. Either initialize
 * method fills a new block the same way. Start and scheduled date come from the given date, and
 * the end is put 30 minutes later. The description defaults to the first sorted list item of type
 * 6, and the pick list is loaded with the account's active employees when still empty.
 * getDurationText turns start and end into display text, toRecord writes the block as a time_block
 * XML element, and writeToParcel and readFromParcel must walk the fields in the same order.
 */
package com.dsi.v2.bll.timeblocks;

import io.realm.Realm;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.DataAccess;
import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.lists.DsiListItem;
import com.dsi.v2.bll.tickets.DsiDateTime;


import java.util.ArrayList;
import java.util.Calendar;

public class TimeBlock implements Parcelable {
    public int blockId;
    public String description;
    public DsiDateTime dateScheduled;
    public DsiDateTime endTime;
    public int employeeId;
    public String employeeName;
    public DsiDateTime startTime;
    public boolean enabled;
    /**
     * guid starts as an empty string, so a block that never had setGuid called still carries a
     * string into toRecord and the parcel.
     */
    public String guid = "";

    /**
     * items and employees start as empty lists and employee as a blank EmployeeSimple, so a block
     * made by the no-argument constructor can be added to without null checks.
     */
    public ArrayList<DsiListItem> items = new ArrayList<>();
    public ArrayList<EmployeeSimple> employees = new ArrayList<>();
    public EmployeeSimple employee = new EmployeeSimple();

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStartTime(DsiDateTime startTime) {
        this.startTime = startTime;
    }

    public TimeBlock(DsiDateTime date, int id, Realm realm) {
        initializeForEmployeeId(date, id, realm);
    }

    /**
     * Takes the name of the first item in the sorted list of type 6; if that list is empty the
     * description is left as it was, which for a fresh block is null.
     */
    public void loadDefaultDescription() {
        ArrayList<DsiListItem> list = DataAccess.getSortedListItemsByType(6);
        if(!AppUtils.isEmptyArrayList(list)) {
            setDescription(list.get(0).getName());
        }
    }

    public void initializeForEmployeeId(DsiDateTime date, int id, Realm realm) {
        // Start and scheduled date both come from the given date; the end is then moved 30 minutes
        // on, so a date at 9:00 gives a 9:00 to 9:30 block.
        setDateScheduled(DsiDateTime.plusDays(date, 0));
        setStartTime(DsiDateTime.plusDays(date, 0));
        DsiDateTime end = DsiDateTime.plusDays(date, 0);
        end.getCalendar().add(Calendar.MINUTE, 30);
        setEndTime(end);

        // An id with no matching employee or resource leaves employee, employeeId and employeeName
        // unchanged rather than clearing them.
        EmployeeSimple employee = DataAccess.getEmployeeOrResourceById(id, realm);
        if(employee != null) {
            setEmployee(employee);
        }

        loadDefaultDescription();

        // The pick list is only loaded when empty, so a list set earlier through setEmployees or
        // addEmployee is kept.
        if(AppUtils.isEmptyArrayList(employees)) {
            setEmployees(DataAccess.getAccountActiveEmployees(realm));
        }
    }

    /**
     * Same steps as initializeForEmployeeId but takes the employee directly; it must not be null,
     * since setEmployee reads its name and id.
     */
    public void initializeForEmployee(DsiDateTime date, EmployeeSimple employee, Realm realm) {
        setDateScheduled(DsiDateTime.plusDays(date, 0));
        setStartTime(DsiDateTime.plusDays(date, 0));
        DsiDateTime end = DsiDateTime.plusDays(date, 0);
        end.getCalendar().add(Calendar.MINUTE, 30);
        setEndTime(end);

        setEmployee(employee);

        loadDefaultDescription();

        if(AppUtils.isEmptyArrayList(employees)) {
            setEmployees(DataAccess.getAccountActiveEmployees(realm));
        }
    }

    public void addItem(DsiListItem item) {
        this.items.add(item);
    }

    /**
     * Adds the employee only when no listed employee has the same id, found by a linear scan;
     * adding id 7 twice leaves one entry for id 7.
     */
    public void addEmployee(EmployeeSimple employee) {
        boolean exists = false;
        for(EmployeeSimple empl : employees) {
            if(empl.getId() == employee.getId()) {
                exists = true;
                break;
            }
        }

        if(!exists) {
            this.employees.add(employee);
        }
    }

    public DsiDateTime getDateScheduled() {
        return dateScheduled;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<DsiListItem> getItems() {
        return items;
    }

    /**
     * Returns the span from start to end as text, or an empty string when either time is null or
     * the span is not positive.
     */
    public String getDurationText() {
        if(this.startTime == null || this.endTime == null) {
            return "";
        }

        DsiDateTime st = DsiDateTime.plusDays(this.startTime, 0);
        DsiDateTime et = DsiDateTime.plusDays(this.endTime, 0);
        // Both copies are moved onto today's date keeping their time, so only their times of day
        // count toward the minutes, not their dates.
        st.setDateKeepTime(new DsiDateTime());
        et.setDateKeepTime(new DsiDateTime());

        int durationTime = DsiDateTime.minutesBetween(st, et);

        String durationText = "";
        if(durationTime <= 0) {  // Should be a valid time...
            return durationText;
        }

        // A duration under 60 minutes displays only in minutes.
        if(durationTime < 60) {
            String minutes = (durationTime != 1) ? " minutes" : " minute";
            durationText = String.valueOf(durationTime) + minutes;
        } else {  // The time is over an hour, display in hours/minutes
            // The hour word turns plural from 120 minutes: 90 gives "1 hour 30 minutes", 120 gives
            // "2 hours" with no minute part, and 121 gives "2 hours 1 minute".
            String hours = (durationTime > 119) ? " hours" : " hour";
            durationText = String.valueOf(durationTime / 60) + hours;

            // Determine the remaining minutes
            int remainderTime = durationTime % 60;
            if (remainderTime >= 1) {
                String minutes = (remainderTime != 1) ? " minutes" : " minute";
                durationText += (" " + String.valueOf(remainderTime) + minutes);
            }
        }

        return durationText;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public ArrayList<EmployeeSimple> getEmployees() {
        return employees;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public DsiDateTime getEndTime() {
        return endTime;
    }

    public int getBlockId() {
        return blockId;
    }

    public DsiDateTime getStartTime() {
        return startTime;
    }

    /**
     * Writes the guid, id, description, employee and the three times into a time_block element;
     * items and employees are not part of the record.
     */
    public XmlNode toRecord() {
        XmlElement xml = new XmlElement("time_block");
        xml.addString("time_block_guid", guid);
        xml.addInteger("time_block_id", blockId);
        xml.addString("time_block_description", description);
        xml.addInteger("time_block_employee_id", employeeId);
        xml.addString("time_block_employee_name", employeeName);

        xml.addDateTime("time_block_start_time", startTime);
        xml.addDateTime("time_block_end_time", endTime);
        xml.addDateTime("time_block_date_scheduled", dateScheduled);

        return xml;
    }

    /**
     * A block id of 0 counts as new.
     */
    public boolean isNew() {
        return (blockId == 0);
    }

    public boolean isEnabled() {
        return enabled;
    }


    // #region Parcelable Overrides
    public void readFromParcel(Parcel in) {
        description = in.readString();
        employeeName = in.readString();
        guid = in.readString();

        // If reading or building a date throws ArrayIndexOutOfBoundsException, that field keeps
        // its previous value and reading goes on to the next field.
        try {
            String starttime = in.readString();
            startTime = new DsiDateTime(starttime);
        } catch(ArrayIndexOutOfBoundsException e) {}

        try {
            String endtime = in.readString();
            endTime = new DsiDateTime(endtime);
        } catch(ArrayIndexOutOfBoundsException e) {}

        try {
            String datescheduled = in.readString();
            dateScheduled = new DsiDateTime(datescheduled);
        } catch(ArrayIndexOutOfBoundsException e) {}

        employeeId = in.readInt();
        blockId = in.readInt();

        employee = in.readParcelable(Employee.class.getClassLoader());

        // Fresh lists are made before readTypedList fills them, replacing the lists the field
        // initializers created.
        items = new ArrayList<>();
        in.readTypedList(items, DsiListItem.CREATOR);

        employees = new ArrayList<>();
        in.readTypedList(employees, EmployeeSimple.CREATOR);
    }

    public TimeBlock(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;

    }

    public void setDateScheduled(DsiDateTime dateScheduled) {
        this.dateScheduled = dateScheduled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Keeps employeeName and employeeId in step with the chosen employee; employee must not be
     * null.
     */
    public void setEmployee(EmployeeSimple employee) {
        this.employee = employee;
        this.employeeName = employee.getFullName();
        this.employeeId = employee.getId();
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * Stores the given list itself, so later addEmployee calls add to the caller's list.
     */
    public void setEmployees(ArrayList<EmployeeSimple> employees) {
        this.employees = employees;
    }

    // Write to parcel should write data in the same type/order the data
    // should be read in from the parcel. NULL guards are added to handle
    // null strings (NULL guards use String type unless noted otherwise).
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(description);
        parcel.writeString(employeeName);
        parcel.writeString(guid);

        // A null date is written as an empty string so each of the three date slots always holds
        // one string for readFromParcel to read.
        String starttime = (startTime == null) ? "" : startTime.toIsoString();
        parcel.writeString(starttime);
        String endtime = (endTime == null) ? "" : endTime.toIsoString();
        parcel.writeString(endtime);
        String datescheduled = (dateScheduled == null) ? "" : dateScheduled.toIsoString();
        parcel.writeString(datescheduled);

        parcel.writeInt(employeeId);
        parcel.writeInt(blockId);

        parcel.writeParcelable(employee, i);

        parcel.writeTypedList(items);
        parcel.writeTypedList(employees);
    }

    public static final Creator CREATOR =
            new Creator() {
                @Override
                public TimeBlock createFromParcel(Parcel in) {
                    return new TimeBlock(in);
                }

                @Override
                public TimeBlock[] newArray(int size) {
                    return new TimeBlock[size];
                }
            };
    // #endregion

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setEndTime(DsiDateTime endTime) {
        this.endTime = endTime;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Leaves the dates, description and ids unset; one of the initialize methods fills a new
     * block.
     */
    public TimeBlock() {}
}
