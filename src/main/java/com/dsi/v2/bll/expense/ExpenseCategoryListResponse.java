/*
 * Wraps the category list that a JSON response carries under "ExpenseCategoryList". It passes that
 * list through a parcel as a typed list of ExpenseCategory.
 */
package com.dsi.v2.bll.expense;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpenseCategoryListResponse implements Parcelable {

    /**
     * Stays null after the no-argument constructor when the JSON lacks this key. A null list
     * written to a parcel is read back as null.
     */
    @Expose
    @SerializedName("ExpenseCategoryList")
    public List<ExpenseCategory> categories = null;

    public ExpenseCategoryListResponse() {}

    // Parcel constructor for ExpenseCategoryListResponse
    public ExpenseCategoryListResponse(Parcel in) {
        // Pairs with writeTypedList in writeToParcel, which stores no class names, so
        // ExpenseCategory.CREATOR must rebuild each element.
        categories = in.createTypedArrayList(ExpenseCategory.CREATOR);
    }

    // Standard parcelable method for creating ExpenseCategoryListResponse objects
    public static final Creator<ExpenseCategoryListResponse> CREATOR = new Creator<ExpenseCategoryListResponse>() {
        @Override
        public ExpenseCategoryListResponse createFromParcel(Parcel in) {
            return new ExpenseCategoryListResponse(in);
        }

        @Override
        public ExpenseCategoryListResponse[] newArray(int size) {
            return new ExpenseCategoryListResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    // Standard parcelable method for writing ExpenseCategoryListResponse contents to a Parcel
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(this.categories);
    }

}
