/*
 * Holds one client's contact details together with their appointment summaries, employee ids and
 * labels, and can be passed between Android components as a Parcelable. Clients are ordered by the
 * first appointment start time after each appointment list is sorted in place. resolveEmployeeName
 * turns the employee id set into a display name, querying Realm only when the set holds exactly
 * one id. writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.dsi.v2.bll.clients;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.util.AppUtils;
import app.data.DataAccess;

import com.dsi.v2.bll.appointments.ClientsAppointmentSummary;
import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.tickets.DsiDateTime;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class ClientWithAppointmentSummary
        implements Parcelable, Comparable<ClientWithAppointmentSummary> {
    public String firstName;
    public String lastName;
    public String alternatePhone;
    public boolean inactive;
    public DsiDateTime nextAppointment;
    public String email;
    public String cellPhone;
    public int clientId;
    /**
     * compareTo sorts this list in place and reads element 0, so it must be non-null and non-empty
     * on both objects before any ordering.
     */
    public ArrayList<ClientsAppointmentSummary> appointments;
    /**
     * The size of this set decides what resolveEmployeeName writes into employeeName.
     */
    public HashSet<Integer> employeeIds;
    public HashSet<String> labels;
    /**
     * Changed only by setEmployeeName or resolveEmployeeName; it keeps its old value when the id
     * set is null or empty, or when the single id is not found.
     */
    public String employeeName;

    public ClientWithAppointmentSummary() {
    }

    /**
     * Sorting changes both objects' lists as a side effect. An empty list throws
     * IndexOutOfBoundsException and a null list throws NullPointerException.
     */
    @Override
    public int compareTo(@NonNull ClientWithAppointmentSummary clientWithAppointmentSummary) {
        Collections.sort(appointments);
        Collections.sort(clientWithAppointmentSummary.appointments);
        // Compares the start time of the element that ClientsAppointmentSummary's own ordering
        // puts first in each list.
        return appointments.get(0).getStartTime().compareTo(clientWithAppointmentSummary.appointments.get(0).getStartTime());
    }

    public ArrayList<ClientsAppointmentSummary> getAppointments() {
        return appointments;
    }

    public int getClientId() {
        return clientId;
    }

    public HashSet<Integer> getEmployeeIds() {
        return employeeIds;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getAlternatePhone() {
        return alternatePhone;
    }

    /**
     * Takes the first character of each name that AppUtils.isBlank accepts: "Ana" and "Lee" give
     * "AL", a blank last name gives "A", and two blank names give "".
     */
    public String getInitials() {
        String result = "";
        if (!AppUtils.isBlank(firstName))
            result += firstName.substring(0, 1);

        if (!AppUtils.isBlank(lastName))
            result += lastName.substring(0, 1);

        return result;
    }

    public HashSet<String> getLabels() {
        return labels;
    }

    public String getEmail() {
        return email;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setAppointments(ArrayList<ClientsAppointmentSummary> appointments) {
        this.appointments = appointments;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setEmployeeIds(HashSet<Integer> employeeIds) {
        this.employeeIds = employeeIds;
    }

    public void setEmployeeName(String name) {
        this.employeeName = name;
    }

    /**
     * Needs an open Realm only in the single-id case. Example: ids {7, 9} give "Multiple
     * Employees" with no query, while {7} gives employee 7's full name, or no change if the lookup
     * returns null.
     */
    public void resolveEmployeeName(Realm realm) {
        if (this.getEmployeeIds() == null || this.getEmployeeIds().isEmpty()) {
            return;
        }

        if (this.getEmployeeIds().size() > 1) {
            this.setEmployeeName("Multiple Employees");
        } else {
            // The set holds exactly one element here, so the first iterator value is that id.
            Integer nextEmployeeId = this.employeeIds.iterator().next();
            EmployeeSimple em = DataAccess.getEmployeeById(nextEmployeeId, realm);
            if (em != null) {
                this.setEmployeeName(em.getFullName());
            }
        }
    }

    public void setFirstName(String firstName) {
        // Null stays null; anything else is trimmed, so " Ana " is stored as "Ana".
        this.firstName = firstName == null ? firstName : firstName.trim();
    }

    public void setAlternatePhone(String alternatePhone) {
        this.alternatePhone = alternatePhone;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    public void setLastName(String lastName) {
        // Same rule as setFirstName: null is kept, and other values are trimmed.
        this.lastName = lastName == null ? lastName : lastName.trim();
    }

    public void setNextAppointment(DsiDateTime nextAppointment) {
        this.nextAppointment = nextAppointment;
    }

    public void setLabels(HashSet<String> labels) {
        this.labels = labels;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as a 1 or 0 byte, and the two sets go through writeSerializable. Any
     * change to this order must be copied into the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.alternatePhone);
        dest.writeByte(this.inactive ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.nextAppointment, flags);
        dest.writeString(this.email);
        dest.writeString(this.cellPhone);
        dest.writeInt(this.clientId);
        dest.writeTypedList(this.appointments);
        dest.writeSerializable(this.employeeIds);
        dest.writeSerializable(this.labels);
        dest.writeString(this.employeeName);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. The two sets are cast
     * unchecked from readSerializable.
     */
    public ClientWithAppointmentSummary(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.alternatePhone = in.readString();
        this.inactive = in.readByte() != 0;
        this.nextAppointment = in.readParcelable(DsiDateTime.class.getClassLoader());
        this.email = in.readString();
        this.cellPhone = in.readString();
        this.clientId = in.readInt();
        // Pairs with writeTypedList and rebuilds each element through
        // ClientsAppointmentSummary.CREATOR.
        this.appointments = in.createTypedArrayList(ClientsAppointmentSummary.CREATOR);
        this.employeeIds = (HashSet<Integer>) in.readSerializable();
        this.labels = (HashSet<String>) in.readSerializable();
        this.employeeName = in.readString();
    }

    /**
     * Android calls this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<ClientWithAppointmentSummary> CREATOR = new Creator<ClientWithAppointmentSummary>() {
        @Override
        public ClientWithAppointmentSummary createFromParcel(Parcel source) {
            return new ClientWithAppointmentSummary(source);
        }

        @Override
        public ClientWithAppointmentSummary[] newArray(int size) {
            return new ClientWithAppointmentSummary[size];
        }
    };
}
