/*
 * Parcelable request that carries a pet type id and an include-inactive flag. CREATOR calls the
 * Parcel constructor, which hands off to readFromParcel. That method must read the int and then
 * the flag, matching the order in writeToParcel.
 */
package com.dsi.v2.ui.pets.commands;

import android.os.Parcel;
import android.os.Parcelable;

public class GetPetForAddingCommand implements Parcelable {
    public int typeId;
    public boolean includeInactive;

    /**
     * The clientTypeId argument is stored as typeId.
     */
    public GetPetForAddingCommand(int clientTypeId, boolean includeInactive) {
        this.includeInactive = includeInactive;
        this.typeId = clientTypeId;
    }

    public int getTypeId(){
        return this.typeId;
    }

    public boolean getIncludeInactive() {
        return includeInactive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.typeId);
        // writeValue boxes the boolean and writes a type tag in front of it. readValue then
        // returns a Boolean, which readFromParcel casts back, so both sides must keep using the
        // writeValue/readValue pair.
        out.writeValue(this.includeInactive);
    }


    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public GetPetForAddingCommand createFromParcel(Parcel in) {
            return new GetPetForAddingCommand(in);
        }

        public GetPetForAddingCommand[] newArray(int size) {
            return new GetPetForAddingCommand[size];
        }
    };

    public void readFromParcel(Parcel source) {
        typeId = source.readInt();
        includeInactive = (boolean) source.readValue(GetPetForAddingCommand.class.getClassLoader());
    }

    public GetPetForAddingCommand(Parcel in) {
        readFromParcel(in);
    }
}
