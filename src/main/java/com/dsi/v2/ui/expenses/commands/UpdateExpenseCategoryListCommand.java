/*
 * Turns a list of DsiListItem entries into ExpenseCategory objects, held under the
 * ExpenseCategoryList name for Gson, inside a BaseApiCommand that can travel as a Parcelable. The
 * Parcel path writes and reads the base class's data before the typed category list.
 */
package com.dsi.v2.ui.expenses.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;
import com.dsi.v2.bll.expense.ExpenseCategory;
import com.dsi.v2.bll.lists.DsiListItem;

import java.util.ArrayList;

public class UpdateExpenseCategoryListCommand extends BaseApiCommand implements Parcelable {

    @Expose
    @SerializedName("ExpenseCategoryList")
    public ArrayList<ExpenseCategory> categories;


    public UpdateExpenseCategoryListCommand(ArrayList<DsiListItem> categoryListItems) {

       this.categories = new ArrayList<ExpenseCategory>();

        // A null input yields an empty list rather than null; otherwise the categories keep the
        // input order, one per item, duplicates included.
        if (categoryListItems != null) {
            for (DsiListItem di : categoryListItems) {
                categories.add(new ExpenseCategory(di));
            }
        }
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeTypedList(categories);

    }


    public static final Creator<UpdateExpenseCategoryListCommand> CREATOR = new Creator<UpdateExpenseCategoryListCommand>() {
        @Override
        public UpdateExpenseCategoryListCommand createFromParcel(Parcel parcel) {
            return new UpdateExpenseCategoryListCommand(parcel);
        }

        @Override
        public UpdateExpenseCategoryListCommand[] newArray(int i) {
            return new UpdateExpenseCategoryListCommand[i];
        }
    };

    /**
     * Calls super(in) first so the base fields are consumed before the list, mirroring
     * writeToParcel.
     */
    public UpdateExpenseCategoryListCommand(Parcel in) {
        super(in);
        this.categories = in.createTypedArrayList(ExpenseCategory.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
