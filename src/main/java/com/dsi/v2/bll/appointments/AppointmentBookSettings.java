package com.dsi.v2.bll.appointments;

import io.realm.com_dsi_v2_bll_appointments_AppointmentBookSettingsRealmProxyInterface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.employees.Employee;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm model that is also Parcelable; fields are set and read only through the overridden
 * accessor methods.
 */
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
        // Runs only when this instance is a RealmObjectProxy; every constructor repeats this step
        // before touching any field.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public AppointmentBookSettings(Parcel parcel) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Read order must match writeToParcel exactly: singleDay, startHour, endHour,
        // firstDayOfWeek, sortKey, columns, rowsPerHour, employeeId, showCancelled, showAll.
        // Booleans travel as one byte, and any nonzero byte means true. employeeName is not read,
        // so it stays null after unparcelling.
        G0(parcel.readByte() != 0 ? true : false);
        D0(parcel.readInt());
        J1(parcel.readInt());
        z6(parcel.readInt());
        Z9(parcel.readString());
        k2(parcel.readInt());
        Ad(parcel.readInt());
        j1(parcel.readInt());
        Z2(parcel.readByte() != 0 ? true : false);
        V9(parcel.readByte() != 0 ? true : false);
    }

    /**
     * Defaults for a new book: hours 7 to 22, firstDayOfWeek 0, two rows per hour. singleDay and
     * showAll stay false and sortKey stays null. employee must be non-null, and its webEmail
     * becomes employeeName.
     */
    public AppointmentBookSettings(Employee employee, boolean showCancelled) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        D0(7);
        J1(22);
        j1(employee.getEmployeeId());
        z6(0);
        // Devices whose Build.MANUFACTURER matches this string case-insensitively get 2 columns;
        // all others get 7.
        k2(Build.MANUFACTURER.equalsIgnoreCase("Elo Touch Solutions") ? 2 : 7);
        Ad(2);
        o(employee.getWebEmail());
        Z2(showCancelled);
    }

    // The employee name is not written to the parcel.
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order must match the Parcel constructor field for field, or every later value is
        // read into the wrong field.
        parcel.writeByte(P1() ? (byte) 1 : (byte) 0);
        parcel.writeInt(q());
        parcel.writeInt(H1());
        parcel.writeInt(n4());
        parcel.writeString(n3());
        parcel.writeInt(m7());
        parcel.writeInt(Sc());
        parcel.writeInt(s0());
        parcel.writeByte(v7() ? (byte) 1 : (byte) 0);
        parcel.writeByte(g6() ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppointmentBookSettings> CREATOR = new Creator<AppointmentBookSettings>() {
        public AppointmentBookSettings createFromParcel(Parcel parcel) {
            return new AppointmentBookSettings(parcel);
        }

        public AppointmentBookSettings[] newArray(int size) {
            return new AppointmentBookSettings[size];
        }
    };

    @Override
    public void D0(int startHour) {
        this.startHour = startHour;
    }

    @Override
    public void V9(boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    public void o(String employeeName) {
        this.employeeName = employeeName;
    }

    @Override
    public void Z2(boolean showCancelled) {
        this.showCancelled = showCancelled;
    }

    @Override
    public void J1(int endHour) {
        this.endHour = endHour;
    }

    @Override
    public void Z9(String sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public void k2(int columns) {
        this.columns = columns;
    }

    @Override
    public void j1(int employeeId) {
        this.employeeId = employeeId;
    }

    @Override
    public void G0(boolean singleDay) {
        this.singleDay = singleDay;
    }

    @Override
    public void Ad(int rowsPerHour) {
        this.rowsPerHour = rowsPerHour;
    }

    @Override
    public void z6(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    @Override
    public int q() {
        return this.startHour;
    }

    @Override
    public boolean g6() {
        return this.showAll;
    }

    @Override
    public String n() {
        return this.employeeName;
    }

    @Override
    public boolean v7() {
        return this.showCancelled;
    }

    @Override
    public int H1() {
        return this.endHour;
    }

    @Override
    public String n3() {
        return this.sortKey;
    }

    @Override
    public int m7() {
        return this.columns;
    }

    @Override
    public int s0() {
        return this.employeeId;
    }

    @Override
    public boolean P1() {
        return this.singleDay;
    }

    @Override
    public int Sc() {
        return this.rowsPerHour;
    }

    @Override
    public int n4() {
        return this.firstDayOfWeek;
    }
}
