/*
 * Builds an API request that carries one payment account id, exposed to Gson under
 * "PaymentAccountID", and parcels it after the BaseApiCommand state.
 */
package com.dsi.v2.ui.quickbooks.command;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;

public class SaveDefaultQuickbooksAccountCommand extends BaseApiCommand implements Parcelable {

    /**
     * Stored as the string passed in. A null id is kept as it is, and writeString and readString
     * carry the null through the Parcel.
     */
    @Expose
    @SerializedName("PaymentAccountID")
    public String paymentAccountId;

    public SaveDefaultQuickbooksAccountCommand(String paymentAccountId) {
        this.paymentAccountId = paymentAccountId;
    }

    //region Parcelable Implementation
    public static final Parcelable.Creator<SaveDefaultQuickbooksAccountCommand> CREATOR = new Parcelable.Creator<SaveDefaultQuickbooksAccountCommand>() {
        public SaveDefaultQuickbooksAccountCommand createFromParcel(Parcel in) {
            return new SaveDefaultQuickbooksAccountCommand(in);
        }

        public SaveDefaultQuickbooksAccountCommand[] newArray(int size) {
            return new SaveDefaultQuickbooksAccountCommand[size];
        }
    };

    public SaveDefaultQuickbooksAccountCommand(Parcel in) {
        // super(in) must consume exactly what super.writeToParcel wrote, so that the id read here
        // lines up with the string written last.
        super(in);
        paymentAccountId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(paymentAccountId);
    }
    //endregion
}
