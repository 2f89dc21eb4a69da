/*
 * Identifies who an expense was paid to by ID, name and a type code. It is built from JSON, from a
 * SupplierSimple with type 1, or from an EmployeeSimple with type 2. Expense.differsFrom uses
 * differsFrom here to detect a changed payee, and parcels carry id, type, name in that order.
 */
package com.dsi.v2.bll.expense;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.employees.EmployeeSimple;
import com.dsi.v2.bll.suppliers.SupplierSimple;

public class ExpensePayee implements Parcelable {

    @Expose
    @SerializedName("ID")
    public int id;

    @Expose
    @SerializedName("Name")
    public String name;

    @Expose
    @SerializedName("Type")
    public int type;

    public ExpensePayee() {
    }

    public ExpensePayee(SupplierSimple supplier) {
        this();
        // The supplier's ID is text and is parsed with AppUtils.parseIntOrDefault, while an
        // employee's ID is already an int.
        this.id = AppUtils.parseIntOrDefault(supplier.getId());
        this.name = supplier.getName();
        this.type = 1;
    }

    public ExpensePayee(EmployeeSimple employee) {
        this();
        this.id = employee.getId();
        this.name = employee.getFullName();
        this.type = 2;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Compares ID and name but not type, so a supplier and an employee with the same ID and name
     * count as the same payee.
     */
    public boolean differsFrom(ExpensePayee comparison) {

        if (comparison == null) {
            return true;
        }

        if (this.id != comparison.getId()) {
            return true;
        }

        if (!AppUtils.equalStrings(this.name, comparison.getName(), true)) {
            return true;
        }

        return false;
    }

    // Parcel constructor for ExpensePayee
    public ExpensePayee(Parcel in) {
        // This order (id, type, name) differs from the field declaration order and must stay
        // identical to writeToParcel.
        id = in.readInt();
        type = in.readInt();
        name = in.readString();
    }

    // Standard parcelable method for writing ExpensePayee contents to a Parcel
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeInt(this.type);
        out.writeString(this.name);
    }

    // Standard parcelable method for creating ExpensePayee objects
    public static final Creator<ExpensePayee> CREATOR = new Creator<ExpensePayee>() {

        @Override
        public ExpensePayee createFromParcel(Parcel in) {
            return new ExpensePayee(in);
        }

        @Override
        public ExpensePayee[] newArray(int size) {
            return new ExpensePayee[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

}
