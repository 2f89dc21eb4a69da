/*
 * Wraps one or more Expense objects in the ExpenseList field of a BaseApiCommand, so Gson
 * serializes them under that name and they can pass between components as a Parcelable. Writing
 * and reading both start with the base class's data, then the typed expense list, then
 * responseActionDialogs, and the two sides must keep that order.
 */
package com.dsi.v2.ui.expenses.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;
import com.dsi.v2.bll.api.ResponseActionDialogs;
import com.dsi.v2.bll.expense.Expense;

import java.util.ArrayList;
import java.util.List;

public class ExpenseCommand extends BaseApiCommand implements Parcelable {

    @Expose
    @SerializedName("ExpenseList")
    public List<Expense> expenses = null;

    public List<Expense> getExpenses() {
        return expenses;
    }

    public ExpenseCommand(Expense expense) {
        expenses = new ArrayList<Expense>();
        expenses.add(expense);
    }


    public static final Creator<ExpenseCommand> CREATOR = new Creator<ExpenseCommand>() {
        public ExpenseCommand createFromParcel(Parcel source) {
            return new ExpenseCommand(source);
        }

        public ExpenseCommand[] newArray(int size) {
            return new ExpenseCommand[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(expenses);
        dest.writeParcelable(responseActionDialogs, flags);
    }

    /**
     * Leaves expenses null; writeTypedList records a null list and createTypedArrayList then gives
     * null back, so the round trip keeps it null.
     */
    public ExpenseCommand() {

    }

    public ExpenseCommand(Parcel in) {
        super(in);
        this.expenses = in.createTypedArrayList(Expense.CREATOR);
        this.responseActionDialogs = in.readParcelable(ResponseActionDialogs.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
