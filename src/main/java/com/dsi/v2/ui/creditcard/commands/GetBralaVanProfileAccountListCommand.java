/*
 * Carries one account number for a profile account list request. The constructor, writeToParcel
 * and the Parcel constructor each handle only that string, so a null number is written and read
 * back as null.
 */
package com.dsi.v2.ui.creditcard.commands;

import android.os.Parcel;
import android.os.Parcelable;

public class GetBralaVanProfileAccountListCommand implements Parcelable {
    public String accountNumber;

    public GetBralaVanProfileAccountListCommand(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.accountNumber);
    }

    public GetBralaVanProfileAccountListCommand(Parcel parcel) {
        this.accountNumber = parcel.readString();
    }

    /**
     * Android finds this field by name when unparcelling; renaming it breaks reading the command
     * from an Intent or Bundle.
     */
    public static final Creator<GetBralaVanProfileAccountListCommand> CREATOR = new Creator<GetBralaVanProfileAccountListCommand>() {
        @Override
        public GetBralaVanProfileAccountListCommand createFromParcel(Parcel in) {
            return new GetBralaVanProfileAccountListCommand(in);
        }

        @Override
        public GetBralaVanProfileAccountListCommand[] newArray(int size) {
            return new GetBralaVanProfileAccountListCommand[size];
        }
    };
}
