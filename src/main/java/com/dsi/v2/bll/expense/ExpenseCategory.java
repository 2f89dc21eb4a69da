/*
 * An expense category that Gson maps from JSON, Realm stores keyed on id, and parcels carry as id,
 * name, order. Instances come from JSON, from a DsiListItem whose guid text becomes the numeric
 * ID, or empty, as in Expense's default item. ExpenseItem.differsFrom calls differsFrom here only
 * after checking that both categories exist.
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

public class ExpenseCategory extends RealmObject implements Parcelable {

    @Expose
    @JsonAdapter(IgnoreZeroIntTypeAdapter.class)
    @SerializedName("ID")
    @PrimaryKey
    public int id;

    @Expose
    @SerializedName("Name")
    public String name;

    /**
     * Carries no Gson annotations. It is filled from a list item or setOrder and is written to
     * parcels after name.
     */
    public int order;

    // zero-arg constructor for initializing empty objects
    public ExpenseCategory() {
        super();
    }

    public ExpenseCategory(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.order = in.readInt();
    }

    // Builds a category from a list item's order, name and numeric ID
    public ExpenseCategory(DsiListItem item) {
        this.order = item.getOrder();
        this.name = item.getName();
        // The list item exposes its key as text, so AppUtils.parseIntOrDefault converts it to an
        // int.
        this.id = AppUtils.parseIntOrDefault(item.getGuid());
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Compares names only, so two categories with different IDs but the same name count as equal.
     * comparison must not be null.
     */
    public boolean differsFrom(ExpenseCategory comparison) {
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

    public static final Creator<ExpenseCategory> CREATOR = new Creator<ExpenseCategory>() {
        @Override
        public ExpenseCategory createFromParcel(Parcel in) {
            return new ExpenseCategory(in);
        }

        @Override
        public ExpenseCategory[] newArray(int size) {
            return new ExpenseCategory[size];
        }
    };

}
