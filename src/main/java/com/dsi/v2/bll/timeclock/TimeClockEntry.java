/*
 * Holds one time clock row for an employee: clock-in and clock-out times, the date, the last edit
 * and its editor, an amount, a rate, a code, notes and an int status. Several accessors are named
 * apart from the fields they use: getComment and setComment use code, getHoursWorked and
 * setHoursWorked use notes, getTimeClockId and setTimeClockId use status, and setRowTotal sets
 * rate. The entry moves between components as a Parcel, with every date carried as an ISO string
 * that writeToParcel and the Parcel constructor handle in the same order.
 */
package com.dsi.v2.bll.timeclock;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class TimeClockEntry implements Parcelable {
    public int employeeId;
    public String employeeName;
    public String editor;
    public int editorId;
    public int status;
    /**
     * amount has no setter in this class; it is assigned directly or read from a parcel.
     */
    public double amount;
    public double rate;
    public DsiDateTime lastEdit;
    public DsiDateTime date;
    public DsiDateTime clockIn;
    public DsiDateTime clockOut;
    public String code;
    public String notes;
    public String guid;


    public String getComment() {
        return code;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getHoursWorked() {
        return notes;
    }

    public int getTimeClockId() {
        return status;
    }

    public DsiDateTime getClockIn() {
        return clockIn;
    }

    public DsiDateTime getClockOut() {
        return clockOut;
    }

    public void setComment(String code) { this.code = code; }

    public void setDate(DsiDateTime date) { this.date = date; }

    public void setEmployeeId(int employeeid) {
        this.employeeId = employeeid;
    }

    public void setEmployeeName(String employeename) {
        this.employeeName = employeename;
    }

    public void setRowTotal(double rate) { this.rate = rate; }

    public void setHoursWorked(String notes) { this.notes = notes; }

    public void setLastEdit(DsiDateTime lastEdit) {
        this.lastEdit = lastEdit;
    }

    public void setEditor(String editor) { this.editor = editor; }

    public void setEditorId(int editorId) { this.editorId = editorId; }

    public void setTimeClockId(int status) { this.status= status; }

    public void setClockIn(DsiDateTime clockIn) {
        this.clockIn = clockIn;
    }

    public void setClockOut(DsiDateTime clockOut) {
        this.clockOut = clockOut;
    }

    /**
     * Leaves every field at its default: ints and doubles 0, strings and dates null.
     */
    public TimeClockEntry() {}

    // #region Parcelable Overrides
    @Override
    public int describeContents() {
           return 0;
    }

    // Write to parcel should write data in the same type/order the data
    // should be read in from the parcel. NULL guards are added to handle
    // null strings (NULL guards use String type unless noted otherwise).
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order here is the contract with the Parcel constructor: amount, guid, code, date,
        // employee id and name, status, last edit, editor, editor id, rate, clock in, clock out,
        // notes.
        parcel.writeDouble(amount);
        parcel.writeString(guid);
        parcel.writeString(code);

        // A null date becomes an empty string, so a null clockOut, for example, is written as "".
        String date = (this.date == null) ? "" : this.date.toIsoString();
        parcel.writeString(date);
        parcel.writeInt(employeeId);
        parcel.writeString(employeeName);

        parcel.writeInt(status);

        String lastEdit = (this.lastEdit == null) ? "" : this.lastEdit.toIsoString();
        parcel.writeString(lastEdit);
        parcel.writeString(editor);
        parcel.writeInt(editorId);
        parcel.writeDouble(rate);

        String clockIn = (this.clockIn == null) ? "" : this.clockIn.toIsoString();
        parcel.writeString(clockIn);
        String clockOut = (this.clockOut == null) ? "" : this.clockOut.toIsoString();
        parcel.writeString(clockOut);
        parcel.writeString(notes);
    }

    /**
     * Raw Creator whose methods return TimeClockEntry; the system uses it to rebuild entries and
     * arrays of them from a parcel.
     */
    public static final Parcelable.Creator CREATOR =
            new Parcelable.Creator() {
                @Override
                public TimeClockEntry createFromParcel(Parcel in) { return new TimeClockEntry(in); }

                @Override
                public TimeClockEntry[] newArray(int size) { return new TimeClockEntry[size]; }
            };

    public TimeClockEntry(Parcel in) {
        amount = in.readDouble();
        guid = in.readString();
        code = in.readString();
        // Every date field is rebuilt from its string; a null date was written as "".
        // After a round trip, a date that was null is read back as null.
        date = readDate(in);
        employeeId = in.readInt();
        employeeName = in.readString();

        status = in.readInt();

        lastEdit = readDate(in);
        editor = in.readString();
        editorId = in.readInt();
        rate = in.readDouble();
        clockIn = readDate(in);
        clockOut = readDate(in);
        notes = in.readString();
    }

    /**
     * Turns a date string back into a DsiDateTime, returning null for both a null string and the
     * empty string writeToParcel uses for a null date.
     */
    private static DsiDateTime readDate(Parcel in) {
        String value = in.readString();
        return (value == null || value.isEmpty()) ? null : new DsiDateTime(value);
    }
}
