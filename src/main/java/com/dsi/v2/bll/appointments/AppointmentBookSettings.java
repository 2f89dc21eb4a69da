/*
 * Stores one employee's appointment book display options as a Realm record and lets the record
 * cross Android component boundaries as a Parcelable. Every constructor first checks for a Realm
 * proxy and, if there is one, injects its object context before any value is set. All values go
 * through the realmSet$ and realmGet$ accessors, which on this class only touch the matching
 * public fields. The Parcel constructor reads values in exactly the order writeToParcel writes
 * them, so the two must always change together. After a parcel round trip, employeeName is left
 * null.
 */
package com.dsi.v2.bll.appointments;

import io.realm.com_dsi_v2_bll_appointments_AppointmentBookSettingsRealmProxyInterface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.employees.Employee;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class AppointmentBookSettings extends RealmObject implements Parcelable, com_dsi_v2_bll_appointments_AppointmentBookSettingsRealmProxyInterface {

    public boolean singleDay;
    public int startHour;
    public int endHour;
    public int firstDayOfWeek;
    public String sortKey;
    public int columns;
    public int rowsPerHour;
    // One settings record per employee.
    @PrimaryKey
    public int employeeId;
    public boolean showCancelled;
    public boolean showAll;
    public String employeeName;

    public AppointmentBookSettings() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public AppointmentBookSettings(Parcel parcel) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Each boolean travels as one byte, and any nonzero byte reads back as true. The read
        // order is singleDay, startHour, endHour, firstDayOfWeek, sortKey, columns, rowsPerHour,
        // employeeId, showCancelled, showAll. Reordering any read shifts every later value.
        realmSet$singleDay(parcel.readByte() != 0 ? true : false);
        realmSet$startHour(parcel.readInt());
        realmSet$endHour(parcel.readInt());
        realmSet$firstDayOfWeek(parcel.readInt());
        realmSet$sortKey(parcel.readString());
        realmSet$columns(parcel.readInt());
        realmSet$rowsPerHour(parcel.readInt());
        realmSet$employeeId(parcel.readInt());
        realmSet$showCancelled(parcel.readByte() != 0 ? true : false);
        realmSet$showAll(parcel.readByte() != 0 ? true : false);
    }

    /**
     * Builds defaults for a new record: hours 7 to 22, first day index 0 and two rows per hour.
     * singleDay and showAll stay false and sortKey stays null by Java defaults. The employee must
     * be non-null because its id and web email are read at once.
     */
    public AppointmentBookSettings(Employee employee, boolean showCancelled) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$startHour(7);
        realmSet$endHour(22);
        realmSet$employeeId(employee.getEmployeeId());
        realmSet$firstDayOfWeek(0);
        // The column count depends on the device's reported manufacturer, compared ignoring case.
        // A device reporting "Elo Touch Solutions" gets 2 columns and every other device gets 7.
        realmSet$columns(Build.MANUFACTURER.equalsIgnoreCase("Elo Touch Solutions") ? 2 : 7);
        realmSet$rowsPerHour(2);
        // employeeName is filled from the employee's web email, not from a name field.
        realmSet$employeeName(employee.getWebEmail());
        realmSet$showCancelled(showCancelled);
    }

    // The employee name is not written to the parcel.
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here must match the Parcel constructor field for field, with booleans
        // written as 1 or 0.
        parcel.writeByte(realmGet$singleDay() ? (byte) 1 : (byte) 0);
        parcel.writeInt(realmGet$startHour());
        parcel.writeInt(realmGet$endHour());
        parcel.writeInt(realmGet$firstDayOfWeek());
        parcel.writeString(realmGet$sortKey());
        parcel.writeInt(realmGet$columns());
        parcel.writeInt(realmGet$rowsPerHour());
        parcel.writeInt(realmGet$employeeId());
        parcel.writeByte(realmGet$showCancelled() ? (byte) 1 : (byte) 0);
        parcel.writeByte(realmGet$showAll() ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.readParcelable uses this creator; for example, GetAppointmentListCommand rebuilds its
     * settings through it.
     */
    public static final Creator<AppointmentBookSettings> CREATOR = new Creator<AppointmentBookSettings>() {
        public AppointmentBookSettings createFromParcel(Parcel parcel) {
            return new AppointmentBookSettings(parcel);
        }

        public AppointmentBookSettings[] newArray(int size) {
            return new AppointmentBookSettings[size];
        }
    };

    /**
     * These accessors implement the Realm proxy interface, and on this class each one reads or
     * writes only its own field.
     */
    @Override
    public void realmSet$startHour(int startHour) {
        this.startHour = startHour;
    }

    @Override
    public void realmSet$showAll(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    public void realmSet$employeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    @Override
    public void realmSet$showCancelled(boolean showCancelled) {
        this.showCancelled = showCancelled;
    }

    @Override
    public void realmSet$endHour(int endHour) {
        this.endHour = endHour;
    }

    @Override
    public void realmSet$sortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public void realmSet$columns(int columns) {
        this.columns = columns;
    }

    @Override
    public void realmSet$employeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    @Override
    public void realmSet$singleDay(boolean singleDay) {
        this.singleDay = singleDay;
    }

    @Override
    public void realmSet$rowsPerHour(int rowsPerHour) {
        this.rowsPerHour = rowsPerHour;
    }

    @Override
    public void realmSet$firstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    @Override
    public int realmGet$startHour() {
        return this.startHour;
    }

    @Override
    public boolean realmGet$showAll() {
        return this.showAll;
    }

    @Override
    public String realmGet$employeeName() {
        return this.employeeName;
    }

    @Override
    public boolean realmGet$showCancelled() {
        return this.showCancelled;
    }

    @Override
    public int realmGet$endHour() {
        return this.endHour;
    }

    @Override
    public String realmGet$sortKey() {
        return this.sortKey;
    }

    @Override
    public int realmGet$columns() {
        return this.columns;
    }

    @Override
    public int realmGet$employeeId() {
        return this.employeeId;
    }

    @Override
    public boolean realmGet$singleDay() {
        return this.singleDay;
    }

    @Override
    public int realmGet$rowsPerHour() {
        return this.rowsPerHour;
    }

    @Override
    public int realmGet$firstDayOfWeek() {
        return this.firstDayOfWeek;
    }
}
