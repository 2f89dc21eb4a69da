package com.dsi.v2.bll.pets;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A kind of pet (dog, cat...) as the business lists them: its name, its place in the list and
 * the guid the server knows it by.
 */
public class PetType implements Parcelable {

    public String name;
    public int order;
    public String guid;

    public PetType() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written as name, order, guid; the Parcel constructor reads the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(order);
        dest.writeString(guid);
    }

    public PetType(Parcel in) {
        name = in.readString();
        order = in.readInt();
        guid = in.readString();
    }

    public static final Parcelable.Creator<PetType> CREATOR = new Parcelable.Creator<PetType>() {
        @Override
        public PetType createFromParcel(Parcel in) {
            return new PetType(in);
        }

        @Override
        public PetType[] newArray(int size) {
            return new PetType[size];
        }
    };
}
