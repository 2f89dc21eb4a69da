/*
 * Collects the filters for a sales totals and tax report: a date range, an employee or a booth
 * renter, and whether independent contractors count. The activity edits these through
 * onSalesTotalsAndTax. Once the dialog is completed, canSubmit also requires an employeeId other
 * than -1. toRequest turns the filters into the request element, fixes two list options, and can
 * shift the end date. The parcel order ties writeToParcel to readFromParcel, including the
 * inherited employees list, which is written last.
 */
package com.dsi.v2.ui.actiondialogs;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.actions.ActionHandler;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;

import java.util.ArrayList;

public class ActionDialogSalesTotalsAndTax extends ActionDialog implements Parcelable {

    public DsiDateTime startDate = new DsiDateTime();
    public DsiDateTime endDate = new DsiDateTime();
    /**
     * 0 sends no employee filter, and -1 blocks submission in canSubmit.
     */
    public int employeeId = 0;
    /**
     * Any value above 0 takes precedence over employeeId in toRequest.
     */
    public int boothRenterId;
    public boolean includeIndependentContractors;
    /**
     * When true, toRequest applies addDays(1) and then addMinutes(-1) to endDate before formatting
     * it.
     */
    public boolean adjustEndDate = true;


    /**
     * Constructors
     */

    public ActionDialogSalesTotalsAndTax() {
    }

    public ActionDialogSalesTotalsAndTax(Parcel in) {
        readFromParcel(in);
    }


    /**
     * Parcelable
     */

    public static final Creator CREATOR = new Creator() {
        @Override
        public ActionDialogSalesTotalsAndTax createFromParcel(Parcel in) {
            return new ActionDialogSalesTotalsAndTax(in);
        }

        @Override
        public ActionDialogSalesTotalsAndTax[] newArray(int size) {
            return new ActionDialogSalesTotalsAndTax[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeInt(dialogId);

        dest.writeInt(employeeId);
        dest.writeInt(boothRenterId);
        // Written as a boxed Boolean with writeValue. readFromParcel casts readValue back to
        // boolean, so the two calls must stay paired.
        dest.writeValue(adjustEndDate);

        // a placeholder keeps the parcel aligned with readFromParcel when a date is missing
        if (startDate != null) {
            dest.writeString(startDate.toIsoString());
        } else {
            dest.writeString(null);
        }
        if (endDate != null) {
            dest.writeString(endDate.toIsoString());
        } else {
            dest.writeString(null);
        }

        // Both flags use 0 for true and 1 for false.
        dest.writeInt(completed ? 0 : 1);
        dest.writeInt(includeIndependentContractors ? 0 : 1);

        // employees is inherited and is read back with EmployeeSimple.CREATOR.
        dest.writeTypedList(employees);
    }

    public void readFromParcel(Parcel in) {
        this.title      = in.readString();
        this.message    = in.readString();
        dialogId        = in.readInt();

        employeeId = in.readInt();
        boothRenterId = in.readInt();
        adjustEndDate = (boolean) in.readValue(null);

        // The string is consumed before parsing, so a failure leaves the field at its prior value.
        // Through the Parcel constructor that is a new DsiDateTime, because field initializers run
        // first.
        try {
            startDate = new DsiDateTime( in.readString() );
        } catch (Exception e) {}
        try {
            endDate = new DsiDateTime( in.readString() );
        } catch (Exception e) {}

        completed = in.readInt() == 0;
        includeIndependentContractors = in.readInt() == 0;
        employees = new ArrayList<>();
        in.readTypedList(employees, EmployeeSimple.CREATOR );
    }


    /**
     * Logic
     */

    public DsiDateTime getEndDate() {
        return endDate;
    }

    public DsiDateTime getStartDate() {
        return startDate;
    }

    public void setEmployeeId(int employeeId) { this.employeeId = employeeId; }

    public int getEmployeeId() {
        return employeeId;
    }

    @Override
    public boolean isError() {
        return false;
    }

    @Override
    public boolean canSubmit() {
        return getCompleted() && employeeId != -1;
    }

    @Override
    public void show2(ActionHandler handler) {
        this.host = handler;
        handler.getActivity().onSalesTotalsAndTax(this);
    }

    public void setEndDate(DsiDateTime endDate) {
        this.endDate = endDate;
    }
    public void setStartDate(DsiDateTime startDate) {
        this.startDate = startDate;
    }

    public void setBoothRenterId(int boothRenterId) { this.boothRenterId = boothRenterId; }
    public void setIncludeIndependentContractors(boolean includeIndependentContractors) { this.includeIndependentContractors = includeIndependentContractors; }

    @Override
    public XmlNode toRequest(){
        XmlElement variant = new XmlElement("action_dialog_sales_totals_and_tax");
        variant.addInteger("action_dialog_id", dialogId);
        variant.addString("action_dialog_is_set", "true");
        // Sent as the text true or false.
        variant.addString("action_dialog_include_independent_contractors", String.valueOf(includeIndependentContractors));
        variant.addString("action_dialog_only_employees_listed_on_employees_screen", "false");
        variant.addString("action_dialog_do_not_list_employees_with_zero_total", "true");
        // A null start or end date is sent as a nil element rather than being left out.
        if(startDate != null)
            variant.addString("action_dialog_start_date", startDate.toIsoString());
        else
            variant.addNilElement("action_dialog_start_date");
        if(endDate != null) {
            if(adjustEndDate) {
                endDate.addDays(1);
                endDate.addMinutes(-1);
            }
            variant.addString("action_dialog_end_date", endDate.toIsoString());
        }
        else
            variant.addNilElement("action_dialog_end_date");
        // The booth renter wins over the employee. With boothRenterId 5 and employeeId 12, only
        // booth renter id 5 is sent. With both at 0 or below, neither filter is sent.
        if(boothRenterId > 0)
            variant.addString("action_dialog_only_this_booth_renter_id", String.valueOf(boothRenterId));
        else if(employeeId > 0)
            variant.addString("action_dialog_employee_id", String.valueOf(employeeId));
        return variant;
    }

    public void setAdjustEndDate(boolean adjustEndDate) {
        this.adjustEndDate = adjustEndDate;
    }

    public boolean isAdjustEndDate() {
        return adjustEndDate;
    }
}
