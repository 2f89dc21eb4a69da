/*
 * Holds the expense category and payment method lists that Gson fills from the
 * "ExpenseCategoryList" and "ExpensePaymentMethodList" keys, and lets the response pass between
 * components as a Parcelable. Both lists stay null when their keys are absent.
 */
package com.dsi.v2.bll.lists;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.expense.ExpenseCategory;
import com.dsi.v2.bll.expense.ExpensePaymentMethod;

import java.util.List;

public class GetListResponse implements Parcelable {
    public static final Parcelable.Creator<GetListResponse> CREATOR = new Parcelable.Creator<GetListResponse>() {
        @Override // android.os.Parcelable.Creator
        public GetListResponse createFromParcel(Parcel parcel) {
            return new GetListResponse(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public GetListResponse[] newArray(int i2) {
            return new GetListResponse[i2];
        }
    };
    @Expose
    @SerializedName("ExpenseCategoryList")
    public List<ExpenseCategory> expenseCategories = null;
    @Expose
    @SerializedName("ExpensePaymentMethodList")
    public List<ExpensePaymentMethod> expensePaymentMethods = null;

    public List<ExpenseCategory> getExpenseCategories() {
        return this.expenseCategories;
    }

    public List<ExpensePaymentMethod> getExpensePaymentMethods() {
        return this.expensePaymentMethods;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Writes categories before payment methods, and the Parcel constructor must read them in the
     * same order; a null list is written as a marker and read back as null.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i2) {
        parcel.writeTypedList(this.expenseCategories);
        parcel.writeTypedList(this.expensePaymentMethods);
    }

    public GetListResponse() {
    }

    /**
     * Rebuilds each list with its element type's CREATOR, in the order writeToParcel used.
     */
    public GetListResponse(Parcel parcel) {
        this.expenseCategories = parcel.createTypedArrayList(ExpenseCategory.CREATOR);
        this.expensePaymentMethods = parcel.createTypedArrayList(ExpensePaymentMethod.CREATOR);
    }
}
