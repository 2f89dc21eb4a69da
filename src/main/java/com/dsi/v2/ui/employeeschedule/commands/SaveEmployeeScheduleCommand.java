/*
 * Bundles one EmployeeScheduleEntry with a DsiDateList so a save request can cross Android
 * component boundaries as a Parcelable. Both members are written as nested Parcelables, entry
 * first, and readFromParcel, called from the Parcel constructor, reads them back in that same
 * order.
 */
package com.dsi.v2.ui.employeeschedule.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.employeeschedule.EmployeeScheduleEntry;
import com.dsi.v2.bll.tickets.DsiDateList;

public class SaveEmployeeScheduleCommand implements Parcelable {

    public EmployeeScheduleEntry entry;
    public DsiDateList dateList;

    public SaveEmployeeScheduleCommand(EmployeeScheduleEntry entry, DsiDateList dateList) {
        this.entry = entry;
        this.dateList = dateList;
    }

    public DsiDateList getDateList() {
        return dateList;
    }

    public EmployeeScheduleEntry getEntry() {
        return entry;
    }

    public void readFromParcel(Parcel in) {

        // Each readParcelable uses the class loader of the expected type so the nested object's
        // CREATOR can be found; a null written by writeParcelable comes back as null.
        this.entry = (EmployeeScheduleEntry) in.readParcelable(EmployeeScheduleEntry.class.getClassLoader());

        this.dateList = (DsiDateList) in.readParcelable(DsiDateList.class.getClassLoader());

    }

    public void writeToParcel(Parcel out, int arg1) {
        out.writeParcelable(this.entry, arg1);
        out.writeParcelable(this.dateList, arg1);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        public SaveEmployeeScheduleCommand createFromParcel(Parcel in) {
            return new SaveEmployeeScheduleCommand(in);
        }

        public SaveEmployeeScheduleCommand[] newArray(int size) {
            return new SaveEmployeeScheduleCommand[size];
        }
    };

    public SaveEmployeeScheduleCommand(Parcel in) {
        readFromParcel(in);
    }

}
