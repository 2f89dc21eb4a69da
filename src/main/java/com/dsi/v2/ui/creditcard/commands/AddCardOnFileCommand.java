/*
 * Holds the inputs for adding a card on file (a list of card profiles, a consumer account, a label
 * and an int mode) and lets them travel between Android components as a Parcelable. The main
 * constructor stores each value as given. writeToParcel and the Parcel constructor must keep the
 * same field order (profiles, account, label, mode), because Parcel data is read back by position.
 */
package com.dsi.v2.ui.creditcard.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirivo.consumersdk.domain.CCConsumerAccount;
import com.dsi.v2.bll.creditcard.BralaVanProfile;

import java.util.ArrayList;

public class AddCardOnFileCommand implements Parcelable {
    public ArrayList<BralaVanProfile> cardProfiles;
    public CCConsumerAccount account;
    public String label;
    public int mode;

    public AddCardOnFileCommand(ArrayList<BralaVanProfile> cardProfiles, CCConsumerAccount account, String label, int mode) {

        this.cardProfiles = cardProfiles;
        this.account = account;
        this.label = label;
        this.mode = mode;
    }

    public CCConsumerAccount getAccount() {
        return account;
    }

    public ArrayList<BralaVanProfile> getCardProfiles() {
        return cardProfiles;
    }

    public String getLabel() {
        return label;
    }
    public int getMode() {
        return mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeTypedList writes the element count and then each profile, or -1 for a null list;
        // createTypedArrayList then returns null, so a null list survives the round trip as null.
        parcel.writeTypedList(this.cardProfiles);
        parcel.writeParcelable(this.account, i);
        parcel.writeString(this.label);
        parcel.writeInt(this.mode);
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
     * every later value.
     */
    public AddCardOnFileCommand(Parcel parcel) {
        this.cardProfiles = parcel.createTypedArrayList(BralaVanProfile.CREATOR);
        // readParcelable needs a class loader that can find the account's concrete class and its
        // CREATOR.
        this.account = parcel.readParcelable(CCConsumerAccount.class.getClassLoader());
        this.label = parcel.readString();
        this.mode = parcel.readInt();
    }

    public static final Creator<AddCardOnFileCommand> CREATOR = new Creator<AddCardOnFileCommand>() {
        @Override
        public AddCardOnFileCommand createFromParcel(Parcel in) {
            return new AddCardOnFileCommand(in);
        }

        @Override
        public AddCardOnFileCommand[] newArray(int size) {
            return new AddCardOnFileCommand[size];
        }
    };
}
