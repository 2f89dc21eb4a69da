/*
 * Carries the expenses that a JSON response holds under "ExpenseList" and turns them into display
 * rows. getSortedRows wraps each Expense in an ExpenseSummary and sorts them by ExpenseSummary's
 * own ordering. In a parcel the list travels as a typed list of Expense.
 */
package com.dsi.v2.bll.expense;

import android.os.Parcel;
import android.os.Parcelable;

import app.expense.ExpenseSummary;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpenseListResponse implements Parcelable {

    @Expose
    @SerializedName("ExpenseList")
    public List<Expense> expenses = null;

    public ExpenseListResponse() {
        super();
    }

    /**
     * Builds a new list on each call. A null expense list gives an empty result, and sorting is
     * skipped for zero or one row.
     */
    public ArrayList<ExpenseSummary> getSortedRows() {
        ArrayList<ExpenseSummary> list = new ArrayList<>();
        if (this.getExpenses() != null) {
            for (Expense expense : this.getExpenses()) {
                ExpenseSummary row = new ExpenseSummary(expense);
                list.add(row);
            }
        }
        if (list.size() > 1) {
            Collections.sort(list);
        }
        return list;
    }

    public List<Expense> getExpenses() {
        return expenses;
    }

    // Parcel constructor for ExpenseListResponse
    public ExpenseListResponse(Parcel in) {
        // Mirrors writeTypedList, rebuilding each Expense through Expense.CREATOR. A null list
        // stays null.
        expenses = in.createTypedArrayList(Expense.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(this.expenses);
    }

    // Standard parcelable method for creating ExpenseListResponse objects
    public static final Creator<ExpenseListResponse> CREATOR = new Creator<ExpenseListResponse>() {

        @Override
        public ExpenseListResponse createFromParcel(Parcel in) {
            return new ExpenseListResponse(in);
        }

        @Override
        public ExpenseListResponse[] newArray(int size) {
            return new ExpenseListResponse[size];
        }

    };

}
