/*
 * Parcelable pair of an employee id and a period id, written as two ints and read back in the same
 * order through the Parcel constructor and CREATOR.
 */
package com.dsi.v2.ui.tips.commands;

import android.os.Parcel;
import android.os.Parcelable;

public class SettleEmployeeTipsCommand implements Parcelable {
	
	public int employeeId;
	public int periodId;

    public SettleEmployeeTipsCommand(int employeeId, int periodId) {
        this.employeeId = employeeId;
        this.periodId = periodId;
    }

    public int getEmployeeId() {
    	return employeeId;
    }
    
    public int getPeriodId() {
    	return periodId;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order must match writeToParcel. Because both values are ints, a swap would not fail but
     * would quietly exchange them: employee 7 in period 3 would come back as employee 3 in period
     * 7.
     */
    public void readFromParcel(Parcel source) {
    	this.employeeId = source.readInt();
    	this.periodId = source.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(employeeId);
        dest.writeInt(periodId);
    }

    public SettleEmployeeTipsCommand(Parcel source) {
    	readFromParcel(source);
    }

    public static final Parcelable.Creator CREATOR = new Creator() {
        public SettleEmployeeTipsCommand createFromParcel(Parcel source) {
            return new SettleEmployeeTipsCommand(source);
        }

        public SettleEmployeeTipsCommand[] newArray(int size) {
            return new SettleEmployeeTipsCommand[size];
        }
    };	

}
