/*
 * Carries a client id and a pet id as a Parcelable request to load one pet, written and read as
 * two ints.
 */
package com.dsi.v2.ui.pets.commands;

import android.os.Parcel;
import android.os.Parcelable;

public class GetPetCommand implements Parcelable {
    public int petId;
    public int clientId;

    public int getClientId() {
        return clientId;
    }

    public int getPetId() {
        return petId;
    }

    /**
     * The constructor takes clientId first, but the parcel stores petId first; both are ints, so a
     * swapped argument is not caught by the compiler.
     */
    public GetPetCommand(int clientId, int petId) {
        this.clientId = clientId;
        this.petId = petId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeInt(this.petId);
        out.writeInt(this.clientId);
    }

    public static final Parcelable.Creator<GetPetCommand> CREATOR = new Parcelable.Creator<GetPetCommand>() {
        @Override
        public GetPetCommand createFromParcel(Parcel parcel) {
            return new GetPetCommand(parcel);
        }

        @Override
        public GetPetCommand[] newArray(int i) {
            return new GetPetCommand[i];
        }
    };

    /**
     * Reads petId and then clientId, mirroring writeToParcel; changing the order on only one side
     * silently swaps the two ids.
     */
    public GetPetCommand(Parcel in) {
        this.petId = in.readInt();
        this.clientId = in.readInt();
    }
}
