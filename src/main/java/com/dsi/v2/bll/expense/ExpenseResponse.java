/*
 * Wraps a single expense that a JSON response carries under "Expense". It moves that expense
 * through parcels by nesting the Expense's own parcel form.
 */
package com.dsi.v2.bll.expense;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExpenseResponse implements Parcelable {

    @Expose
    @SerializedName("Expense")
    public Expense expense;

    public ExpenseResponse() {
        super();
    }

    public Expense getExpense() {
        return expense;
    }

    // Parcel constructor for ExpenseResponse
    public ExpenseResponse(Parcel in) {
        // Expense's class loader lets readParcelable locate Expense.CREATOR. A null expense
        // written by writeToParcel is read back as null.
        expense = in.readParcelable(Expense.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.expense, flags);
    }

    // Standard parcelable method for creating ExpenseResponse objects
    public static final Creator<ExpenseResponse> CREATOR = new Creator<ExpenseResponse>() {

        @Override
        public ExpenseResponse createFromParcel(Parcel in) {
            return new ExpenseResponse(in);
        }

        @Override
        public ExpenseResponse[] newArray(int size) {
            return new ExpenseResponse[size];
        }

    };

}
