/*
 * A payment method that Gson maps from JSON, Realm stores keyed on id, and parcels carry as id,
 * name, order. It can also be built from a DsiListItem, whose guid text becomes the numeric ID.
 * Expense.differsFrom relies on differsFrom here to spot a changed method.
 */
package com.dsi.v2.bll.expense;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.IgnoreZeroIntTypeAdapter;
import com.dsi.v2.bll.lists.DsiListItem;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ExpensePaymentMethod extends RealmObject  implements Parcelable  {

    @Expose
    @JsonAdapter(IgnoreZeroIntTypeAdapter.class)
    @SerializedName("ID")
    @PrimaryKey
    public int id;

    @Expose
    @SerializedName("Name")
    public String name;

    /**
     * Has no Gson annotations. It is filled from a list item or setOrder and is written to parcels
     * after name.
     */
    public int order;

    public ExpensePaymentMethod() {
        super();
    }

    /**
     * Reads id, name and order, the same sequence that writeToParcel writes.
     */
    public ExpensePaymentMethod(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.order = in.readInt();
    }

    // Builds a payment method from a list item's order, name and numeric ID
    public ExpensePaymentMethod(DsiListItem item) {
        this.order = item.getOrder();
        this.name = item.getName();
        this.id = AppUtils.parseIntOrDefault(item.getGuid());
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Unlike ExpenseCategory, this compares IDs as well as names and returns true when comparison
     * is null. Order is ignored, so two methods differing only in order count as equal.
     */
    public boolean differsFrom(ExpensePaymentMethod comparison) {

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

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return this.order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeString(this.name);
        out.writeInt(this.order);
    }

    public static final Creator<ExpensePaymentMethod> CREATOR = new Creator<ExpensePaymentMethod>() {
        @Override
        public ExpensePaymentMethod createFromParcel(Parcel in) {
            return new ExpensePaymentMethod(in);
        }

        @Override
        public ExpensePaymentMethod[] newArray(int size) {
            return new ExpensePaymentMethod[size];
        }
    };

}
