/*
 * Carries a label and a list of pet types across a Parcel. The list is written with writeTypedList
 * before the label, and readFromParcel rebuilds it with PetType.CREATOR before reading the label.
 */
package com.dsi.v2.ui.pets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.pets.PetType;

import java.util.ArrayList;

public class UpdatePetTypesCommand implements Parcelable {
    public String label;
    public ArrayList<PetType> petTypes;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(this.petTypes);
        out.writeString(this.label);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public UpdatePetTypesCommand createFromParcel(Parcel in) {
            return new UpdatePetTypesCommand(in);
        }

        public UpdatePetTypesCommand[] newArray(int size) {
            return new UpdatePetTypesCommand[size];
        }
    };

    public void readFromParcel(Parcel in) {
        // Each read starts from a new list, and the list must be read before the label to match
        // the order in writeToParcel.
        petTypes = new ArrayList<PetType>();
        in.readTypedList(petTypes, PetType.CREATOR);
        this.label = in.readString();
    }

    public UpdatePetTypesCommand(Parcel in) {
        readFromParcel(in);
    }

}
