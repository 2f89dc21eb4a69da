package com.dsi.v2.ui.employees.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.employees.Employee;

/**
 * 
 * Command object that stores the data for editing an Employee.
 * 
 */
public class EditEmployeeCommand implements Parcelable {

	public Employee employee;

	public boolean enabled;

	public boolean readOnly;
	
	public boolean getReadOnly() {
		return this.readOnly;
	}

	public Employee getEmployee() {
		return this.employee;
	}

	public boolean getEnabled() {
		return this.enabled;
	}

	/**
	 * readOnly carries whether the account's independent-contractor flag goes out with the
	 * update (the business size choice is shown on the user's own profile only).
	 */
	public boolean shouldUpdateIndependentContractor() {
		return this.readOnly;
	}

	/**
	 * enabled carries the flag's value: "Just me" in the business size choice.
	 */
	public boolean isIndependentContractor() {
		return this.enabled;
	}

	/**
	 * Argument order is employee, readOnly, enabled, unlike the field and Parcel order.
	 */
	public EditEmployeeCommand(Employee employee, boolean readOnly, boolean enabled) {
		this.employee = employee;
		this.enabled = enabled;
		this.readOnly = readOnly;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is employee, enabled, readOnly; the Parcel constructor reads them back in that
		// same order.
		dest.writeParcelable(this.employee, flags);
		// Each boolean travels as one byte, 1 for true and 0 for false.
		dest.writeByte((byte) (this.enabled ? 1 : 0));
		dest.writeByte((byte) (this.readOnly ? 1 : 0));
	}

	public static final Parcelable.Creator<EditEmployeeCommand> CREATOR = new Creator<EditEmployeeCommand>() {

		@Override
		public EditEmployeeCommand[] newArray(int size) {
			return new EditEmployeeCommand[size];
		}

		@Override
		public EditEmployeeCommand createFromParcel(Parcel source) {
			return new EditEmployeeCommand(source);
		}
	};

	public EditEmployeeCommand(Parcel in) {
		this.employee = in.readParcelable(Employee.class.getClassLoader());
		// Any nonzero byte reads back as true.
		this.enabled = in.readByte() !=0;
		this.readOnly = in.readByte() !=0;
	}
}
