/*
 * Models one expense that Gson maps to and from JSON and that Android parcels carry between
 * components. A new instance starts with the current time, type 1 and one item holding an empty
 * category. differsFrom checks the scalar fields first, then the item list, payment method and
 * payee, and stops at the first difference; it relies on each nested class's own differsFrom.
 * writeToParcel and the Parcel constructor must keep the same field order, and copy depends on
 * both.
 */
package com.dsi.v2.bll.expense;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.IgnoreZeroIntTypeAdapter;
import com.dsi.v2.bll.tickets.DsiDateTime;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Expense  implements Parcelable {

    @Expose
    @JsonAdapter(IgnoreZeroIntTypeAdapter.class)
    @SerializedName("ID")
    public int id;

    @Expose
    @SerializedName("ExpenseAccount")
    public ExpenseAccount account;

    @Expose
    @SerializedName("ExpensePayee")
    public ExpensePayee payee;

    /**
     * Kept as text. setDateTime writes it as local time in the form yyyy-MM-dd'T'HH:mm:ss, and
     * getFormattedDate parses it back through DsiDateTime.
     */
    @Expose
    @SerializedName("DateTime")
    public String dateTime;

    @Expose
    @SerializedName("ReferenceNumber")
    public String referenceNumber;

    @Expose
    @SerializedName("Comment")
    public String comment;

    @Expose
    @SerializedName("DateTimeVoided")
    public String dateTimeVoided;

    @Expose
    @SerializedName("Type")
    public int type;

    /**
     * Taken as received from JSON or a parcel and never recomputed from the items here.
     * hasNonNegativeTotal sums item amounts instead of reading it.
     */
    @Expose
    @SerializedName("Total")
    public double total;

    /**
     * The no-argument constructor replaces this null with a one-item list. The Parcel constructor
     * takes whatever list was written.
     */
    @Expose
    @SerializedName("ExpenseItemList")
    public List<ExpenseItem> items = null;

    @Expose
    @SerializedName("ExpensePaymentMethod")
    public ExpensePaymentMethod paymentMethod;

    public Expense() {
        super();
        // Gson calls a no-argument constructor when one exists, so JSON that omits a field keeps
        // the default set here.
        initDefaults();
    }

    /**
     * A fresh Expense fails this check, because initDefaults adds an item whose new
     * ExpenseCategory still has ID 0. An empty list passes.
     */
    public boolean areItemsComplete() {
        for (ExpenseItem item : items) {
            if (item.getCategory() == null || item.getCategory().getId() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Final because the constructor calls it. Replaces any existing items with a single blank row
     * and resets type to 1.
     */
    public final void initDefaults() {
        setDateTime(new DsiDateTime());
        items = new ArrayList<>();
        ExpenseItem item = new ExpenseItem();
        item.setCategory(new ExpenseCategory());
        items.add(item);
        setType(1);
    }

    public String getComment() {
        return comment;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDateTimeVoided() {
        return dateTimeVoided;
    }

    /**
     * Any exception while parsing or formatting dateTime yields an empty string instead of
     * propagating.
     */
    public String getFormattedDate() {
        try {
            DsiDateTime dateTime = new DsiDateTime(this.dateTime);
            return dateTime.formatShortMonthDayYear();
        } catch (Exception error) {
            return "";
        }
    }

    public String getFormattedDateVoided() {
        try {
            DsiDateTime dateTime = new DsiDateTime(dateTimeVoided);
            return dateTime.formatDateTimeLocal();
        } catch (Exception error) {
            return "";
        }
    }

    public int getType() {
        return type;
    }

    public List<ExpenseItem> getItems() {
        return items;
    }

    public ExpensePaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public int getId() {
        return id;
    }

    public ExpensePayee getPayee() {
        return payee;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public double getTotal() {
        return total;
    }

    /**
     * Account, ID, total and the void time are not consulted. A null comparison yields false.
     */
    public boolean differsFrom(Expense comparison) {

        if (comparison == null) {
            return false;
        }

        if (!AppUtils.equalStrings(comment, comparison.getComment(), true)) {
            return true;
        }

        if (!AppUtils.equalStrings(referenceNumber, comparison.getReferenceNumber(), true)) {
            return true;
        }

        if (!AppUtils.equalStrings(dateTime, comparison.getDateTime(), true)) {
            return true;
        }

        if (type != comparison.getType()) {
            return true;
        }

        // If both lists are not null, then compare individual items.
        if (items != null && comparison.getItems() != null) {
            // If the list sizes differ, then edits were made to items
            if (items.size() != comparison.getItems().size()) {
                return true;
            }

            // If the sizes are the same, then compare the items that share an ID.
            ArrayList<ExpenseItem> itemsOrg = new ArrayList<>(items);
            ArrayList<ExpenseItem> itemsComp = new ArrayList<>(comparison.getItems());
            Collections.sort(itemsOrg);
            Collections.sort(itemsComp);

            // Each item is compared only with items sharing its ID. The lists were copied first so
            // that sorting leaves both expenses' own lists in their order.
            for (ExpenseItem orgItem : itemsOrg) {
                for (ExpenseItem compItem : itemsComp) {
                    // Compare individual items (obtain items with matching IDs, and see if they changed)
                    if (orgItem.getId() == compItem.getId()) {
                        if (orgItem.differsFrom(compItem)) {
                            return true;
                        }
                    }
                }
            }
        }
        // If the original items are null, and comparison items are NOT null, then return true. An edit was clearly made to the expense.
        else if (items == null && comparison.getItems() != null) {
            return true;
        }

        // Or if user removed the item list
        else if (items != null && comparison.getItems() == null) {
            return true;
        }

        // A payment method present on only one side counts as a change. When both exist,
        // ExpensePaymentMethod compares ID and name.
        if (paymentMethod != null && comparison.getPaymentMethod() != null) {
            if (paymentMethod.differsFrom(comparison.getPaymentMethod())) {
                return true;
            }
        }
        else if (paymentMethod == null && comparison.getPaymentMethod() != null) {
            return true;
        }
        else if (paymentMethod != null && comparison.getPaymentMethod() == null) {
            return true;
        }

        if (payee != null && comparison.getPayee() != null) {
            if (payee.differsFrom(comparison.getPayee())) {
                return true;
            }
        }
        else if (payee == null && comparison.getPayee() != null) {
            return true;
        }
        else if (payee != null && comparison.getPayee() == null) {
            return true;
        }

        return false;
    }

    public boolean isNotVoided() {
        return AppUtils.isBlank(dateTimeVoided);
    }

    /**
     * Items of 10.0 and -12.5 sum to -2.5, giving false. An empty list sums to 0.0 and gives true.
     */
    public boolean hasNonNegativeTotal() {
        double total = 0.0;
        for (ExpenseItem item : items) {
            double amount = item.getAmount();
            total += amount;
        }
        return total >= 0.0;
    }

    public boolean isNew() {
        return id == 0;
    }

    /**
     * Writes this object into a pooled Parcel and reads it back. writeValue records the class so
     * readValue can find CREATOR, and setDataPosition(0) rewinds before reading. Nested objects
     * are rebuilt by their CREATORs, so they are new instances.
     */
    public Expense copy() {
        Parcel p = Parcel.obtain();
        p.writeValue(this);
        p.setDataPosition(0);
        Expense copy = (Expense) p.readValue(Expense.class.getClassLoader());
        p.recycle();
        return copy;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Converts the Calendar instant to Joda time in the default zone, dropping milliseconds and
     * offset. A time of 14:05:09.750 is stored ending in T14:05:09.
     */
    public void setDateTime(DsiDateTime dateTime) {
        DateTime dateTimeTemp = new DateTime(dateTime.getCalendar().getTime());
        this.dateTime = dateTimeTemp.toString("yyyy-MM-dd'T'HH:mm:ss");
    }

    public void setItems(List<ExpenseItem> items) {
        this.items = items;
    }

    public void setPaymentMethod(ExpensePaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPayee(ExpensePayee payee) {
        this.payee = payee;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    // Parcel constructor for Expense
    public Expense(Parcel in) {
        // The read order must match writeToParcel exactly. initDefaults does not run here, so a
        // list written as null stays null.
        id = in.readInt();
        account = in.readParcelable(ExpenseAccount.class.getClassLoader());
        payee = in.readParcelable(ExpensePayee.class.getClassLoader());
        dateTime = in.readString();
        referenceNumber = in.readString();
        comment = in.readString();
        dateTimeVoided = in.readString();
        type = in.readInt();
        total = in.readDouble();
        items = in.createTypedArrayList(ExpenseItem.CREATOR);
        paymentMethod = in.readParcelable(ExpensePaymentMethod.class.getClassLoader());
    }

    // Standard parcelable method for writing Expense contents to a Parcel
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeParcelable(this.account, flags);
        out.writeParcelable(this.payee, flags);
        out.writeString(this.dateTime);
        out.writeString(this.referenceNumber);
        out.writeString(this.comment);
        out.writeString(this.dateTimeVoided);
        out.writeInt(this.type);
        out.writeDouble(this.total);
        // writeTypedList omits class names, so the reader must rebuild items through
        // ExpenseItem.CREATOR.
        out.writeTypedList(this.items);
        out.writeParcelable(this.paymentMethod, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Standard parcelable method for creating Expense objects
    public static final Creator<Expense> CREATOR = new Creator<Expense>() {
        @Override
        public Expense createFromParcel(Parcel in) {
            return new Expense(in);
        }

        @Override
        public Expense[] newArray(int size) {
            return new Expense[size];
        }
    };

}
