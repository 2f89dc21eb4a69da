/*
 * One line of an expense: a category, a description and an amount, keyed by an ID. Expense sorts
 * items with compareTo and matches them by ID before calling differsFrom, which compares amount,
 * description and category. createView hands the item to an ExpenseSplitRow to build its on-screen
 * row. Parcels carry the fields in the order id, category, description, amount.
 */
package com.dsi.v2.bll.expense;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.expense.ExpenseSplitRow;
import app.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.IgnoreZeroIntTypeAdapter;

public class ExpenseItem implements Parcelable, Comparable<ExpenseItem> {

    @Expose
    @JsonAdapter(IgnoreZeroIntTypeAdapter.class)
    @SerializedName("ID")
    public int id;

    @Expose
    @SerializedName("ExpenseCategory")
    public ExpenseCategory category;

    @Expose
    @SerializedName("Description")
    public String description;

    @Expose
    @SerializedName("Amount")
    public double amount;

    // Constructors

    public ExpenseItem(Parcel in) {
        id = in.readInt();
        // A null category written by writeToParcel is read back as null.
        category = in.readParcelable(ExpenseCategory.class.getClassLoader());
        description = in.readString();
        amount = in.readDouble();
    }

    public ExpenseItem() {
    }

    /**
     * Orders items by ascending ID: ID 3 against ID 7 returns -4.
     */
    @Override
    public int compareTo(ExpenseItem another) {
        return this.id - another.getId();
    }

    public double getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public ExpenseCategory getCategory() {
        return category;
    }

    public int getId() {
        return id;
    }

    /**
     * The id argument shadows the item's own id field and is passed to the row as given. The
     * listener and purchaseOrder also go straight to ExpenseSplitRow.
     */
    public View createView(Context context, int id, ExpenseSplitRow.SplitRowListener listener, boolean purchaseOrder) {
        ExpenseSplitRow row = new ExpenseSplitRow(this, id, context, listener, purchaseOrder);
        return row.createView();
    }

    /**
     * The ID is left out because Expense only calls this on items whose IDs match. Amounts go
     * through AppUtils.equalDoubles, and a category on only one side counts as a change.
     * comparison must not be null.
     */
    public boolean differsFrom(ExpenseItem comparison) {

        if (!AppUtils.equalDoubles(this.amount, comparison.getAmount())) {
            return true;
        }

        if (!AppUtils.equalStrings(this.description, comparison.getDescription(), true)) {
            return true;
        }

        if (this.category != null && comparison.getCategory() != null) {
            if (this.category.differsFrom(comparison.getCategory())) {
                return true;
            }
        }
        else if (this.category == null && comparison.getCategory() != null) {
            return true;
        }
        else if (this.category != null && comparison.getCategory() == null) {
            return true;
        }

        return false;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCategory(ExpenseCategory category) {
        this.category = category;
    }

    // Standard parcelable methods

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(id);
        out.writeParcelable(category, flags);
        out.writeString(description);
        out.writeDouble(amount);
    }

    public static final Creator<ExpenseItem> CREATOR = new Creator<ExpenseItem>() {
        @Override
        public ExpenseItem createFromParcel(Parcel in) {
            return new ExpenseItem(in);
        }

        @Override
        public ExpenseItem[] newArray(int size) {
            return new ExpenseItem[size];
        }
    };

}
