/*
 * Identifies a card on file to delete by account id, profile id and client id. The profile
 * constructor copies both ids from a BralaVanProfile. Gson exposes the three fields as AccountID,
 * ProfileID and ClientID, while the Parcel carries them as account id, client id, profile id.
 */
package com.dsi.v2.ui.creditcard.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.creditcard.BralaVanProfile;

public class DeleteCardOnFileCommand implements Parcelable {
    @Expose
    @SerializedName("AccountID")
    public String accountId;
    @Expose
    @SerializedName("ProfileID")
    public String profileId;
    @Expose
    @SerializedName("ClientID")
    public int clientId;

    /**
     * Leaves every field at its default: both ids null and clientId 0.
     */
    public DeleteCardOnFileCommand() {}

    public DeleteCardOnFileCommand(int clientId, BralaVanProfile profile) {
        this.clientId = clientId;
        this.profileId = profile.getProfileId();
        this.accountId = profile.getAccountId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The Parcel order differs from the field order, and the Parcel constructor mirrors this
        // order exactly; the int sits between the two strings.
        parcel.writeString(this.accountId);
        parcel.writeInt(this.clientId);
        parcel.writeString(this.profileId);
    }

    public DeleteCardOnFileCommand(Parcel parcel) {
        this.accountId = parcel.readString();
        this.clientId = parcel.readInt();
        this.profileId = parcel.readString();
    }

    public static final Creator<DeleteCardOnFileCommand> CREATOR = new Creator<DeleteCardOnFileCommand>() {
        @Override
        public DeleteCardOnFileCommand createFromParcel(Parcel in) {
            return new DeleteCardOnFileCommand(in);
        }

        @Override
        public DeleteCardOnFileCommand[] newArray(int size) {
            return new DeleteCardOnFileCommand[size];
        }
    };
}
