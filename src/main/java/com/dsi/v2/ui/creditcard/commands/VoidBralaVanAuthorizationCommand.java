package com.dsi.v2.ui.creditcard.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.creditcard.BralaVanTransactionResponse;

/**
 * Carries the authorized transaction to be voided; the void is addressed by its reference number
 * and merchant id.
 */
public class VoidBralaVanAuthorizationCommand implements Parcelable {
    public BralaVanTransactionResponse transaction;

    public VoidBralaVanAuthorizationCommand(BralaVanTransactionResponse transaction) {
        this.transaction = transaction;
    }

    public BralaVanTransactionResponse getTransaction() {
        return transaction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.transaction, i);
    }

    public VoidBralaVanAuthorizationCommand(Parcel parcel) {
        this.transaction = parcel.readParcelable(BralaVanTransactionResponse.class.getClassLoader());
    }

    public static final Creator<VoidBralaVanAuthorizationCommand> CREATOR = new Creator<VoidBralaVanAuthorizationCommand>() {
        @Override
        public VoidBralaVanAuthorizationCommand createFromParcel(Parcel in) {
            return new VoidBralaVanAuthorizationCommand(in);
        }

        @Override
        public VoidBralaVanAuthorizationCommand[] newArray(int size) {
            return new VoidBralaVanAuthorizationCommand[size];
        }
    };
}
