/*
 * Converts DsiListItem entries into ExpensePaymentMethod objects, held under the
 * ExpensePaymentMethodList name for Gson, inside a BaseApiCommand that can be passed as a
 * Parcelable. Parcel writing and reading handle the base class's data first and the typed payment
 * method list second.
 */
package com.dsi.v2.ui.expenses.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;
import com.dsi.v2.bll.expense.ExpensePaymentMethod;
import com.dsi.v2.bll.lists.DsiListItem;

import java.util.ArrayList;

public class UpdatePaymentMethodListCommand extends BaseApiCommand implements Parcelable {

    @Expose
    @SerializedName("ExpensePaymentMethodList")
    public ArrayList<ExpensePaymentMethod> paymentMethods;


    public UpdatePaymentMethodListCommand(ArrayList<DsiListItem> paymentMethodListItems) {

        this.paymentMethods = new ArrayList<ExpensePaymentMethod>();

        // With a null input the list stays empty instead of null; otherwise each item adds one
        // payment method, in input order.
        if (paymentMethodListItems != null) {
            for (DsiListItem di : paymentMethodListItems) {
                paymentMethods.add(new ExpensePaymentMethod(di));
            }
        }
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeTypedList(paymentMethods);

    }


    public static final Creator<UpdatePaymentMethodListCommand> CREATOR = new Creator<UpdatePaymentMethodListCommand>() {
        @Override
        public UpdatePaymentMethodListCommand createFromParcel(Parcel parcel) {
            return new UpdatePaymentMethodListCommand(parcel);
        }

        @Override
        public UpdatePaymentMethodListCommand[] newArray(int i) {
            return new UpdatePaymentMethodListCommand[i];
        }
    };

    /**
     * Reading must follow the write order: base data through super(in), then the list rebuilt with
     * ExpensePaymentMethod.CREATOR.
     */
    public UpdatePaymentMethodListCommand(Parcel in) {
        super(in);
        this.paymentMethods = in.createTypedArrayList(ExpensePaymentMethod.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
