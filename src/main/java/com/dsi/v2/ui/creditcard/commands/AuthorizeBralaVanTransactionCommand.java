/*
 * Wraps a single BralaVanAuthorizationObject so it can be passed through a Parcel. writeToParcel
 * stores it with writeParcelable, and the Parcel constructor, reached through CREATOR, reads it
 * back.
 */
package com.dsi.v2.ui.creditcard.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.creditcard.BralaVanAuthorizationObject;

public class AuthorizeBralaVanTransactionCommand implements Parcelable {
    public BralaVanAuthorizationObject authorization;

    public AuthorizeBralaVanTransactionCommand(BralaVanAuthorizationObject authorization) {
        this.authorization = authorization;
    }

    public BralaVanAuthorizationObject getAuthorization() {
        return authorization;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeParcelable records the object's class name before its contents; a null
        // authorization is written as null and reads back as null.
        parcel.writeParcelable(this.authorization, i);
    }

    public AuthorizeBralaVanTransactionCommand(Parcel parcel) {
        // The loader passed must be able to load BralaVanAuthorizationObject, or reading fails.
        this.authorization = parcel.readParcelable(BralaVanAuthorizationObject.class.getClassLoader());
    }

    /**
     * Android looks this static field up by name when unparcelling; newArray only allocates an
     * empty array.
     */
    public static final Creator<AuthorizeBralaVanTransactionCommand> CREATOR = new Creator<AuthorizeBralaVanTransactionCommand>() {
        @Override
        public AuthorizeBralaVanTransactionCommand createFromParcel(Parcel in) {
            return new AuthorizeBralaVanTransactionCommand(in);
        }

        @Override
        public AuthorizeBralaVanTransactionCommand[] newArray(int size) {
            return new AuthorizeBralaVanTransactionCommand[size];
        }
    };
}
