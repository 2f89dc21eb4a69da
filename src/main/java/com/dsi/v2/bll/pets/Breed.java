package com.dsi.v2.bll.pets;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data for a breed of pet.
 */
public class Breed
        implements Parcelable, Comparable<Breed> {

    public String code;

    /**
     * Descriptive name to identify the breed.
     */
    public String name;

    public int id;

    public String description = "";

    public int sortOrder;

    public Breed() {
    }

    /**
     * Breeds are not ordered; any two compare as equal.
     */
    @Override
    public int compareTo(Breed b) {
        return 0;
    }

    /**
     * Displays the name of the breed.
     */
    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Parcelable support.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order code, name, id, description, sortOrder. The Parcel
     * constructor reads them back in that same order, so a field added or moved here must change
     * there too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeString(this.description);
        dest.writeInt(this.sortOrder);
    }

    public static final Parcelable.Creator<Breed> CREATOR = new Parcelable.Creator<Breed>() {
        public Breed createFromParcel(Parcel source) {
            return new Breed(source);
        }

        public Breed[] newArray(int size) {
            return new Breed[size];
        }
    };

    public Breed(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
        this.id = in.readInt();
        // A null description written to the parcel comes back null, not as the empty-string
        // default.
        this.description = in.readString();
        this.sortOrder = in.readInt();
    }
}
