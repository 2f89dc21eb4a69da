/*
 * Carries a label and a list of breed items across a Parcel. The list is written with
 * writeTypedList before the label, and readFromParcel rebuilds it with DsiListItem.CREATOR before
 * reading the label.
 */
package com.dsi.v2.ui.pets.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.lists.DsiListItem;

import java.util.ArrayList;

public class UpdatePetBreedsCommand implements Parcelable {
    public String label;
    public ArrayList<DsiListItem> breeds;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(this.breeds);
        out.writeString(this.label);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public UpdatePetBreedsCommand createFromParcel(Parcel in) {
            return new UpdatePetBreedsCommand(in);
        }

        public UpdatePetBreedsCommand[] newArray(int size) {
            return new UpdatePetBreedsCommand[size];
        }
    };

    public void readFromParcel(Parcel in) {
        // Each read starts from a new list, so readTypedList fills it only with items from the
        // parcel.
        breeds = new ArrayList<DsiListItem>();
        in.readTypedList(breeds, DsiListItem.CREATOR);
        this.label = in.readString();
    }

    public UpdatePetBreedsCommand(Parcel in) {
        readFromParcel(in);
    }

}
