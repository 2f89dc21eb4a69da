/*
 * Bundles a pet and its client into one Parcelable. writeToParcel writes the client first and then
 * the pet. readFromParcel, called from the Parcel constructor that CREATOR uses, reads them in the
 * same order, each with its own class loader.
 */
package com.dsi.v2.ui.pets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.clients.Client;
import com.dsi.v2.bll.pets.Pet;

public class PetCommand implements Parcelable {
    public Pet pet;
    public Client client;

    public PetCommand(Pet pet, Client client) {
        this.pet = pet;
        this.client = client;
    }

    public Client getClient() {
        return client;
    }

    public Pet getPet() {
        return pet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.client, flags);
        out.writeParcelable(this.pet, flags);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PetCommand createFromParcel(Parcel in) {
            return new PetCommand(in);
        }

        public PetCommand[] newArray(int size) {
            return new PetCommand[size];
        }
    };

    /**
     * If these reads are reordered without changing writeToParcel, the code tries to read a Pet
     * where a Client was written, and both fields come back wrong.
     */
    public void readFromParcel(Parcel in) {
        this.client = in.readParcelable(Client.class.getClassLoader());
        this.pet = in.readParcelable(Pet.class.getClassLoader());
    }

    public PetCommand(Parcel in) {
        readFromParcel(in);
    }
}
