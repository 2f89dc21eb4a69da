/*
 * Request body asking for list types. Gson sends it as JSON under the key TypeList, and it passes
 * between Android components as a Parcelable. By default it asks for types 1 and 2, and the parcel
 * round trip writes and reads only the types list.
 */
package com.dsi.v2.ui.lists.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetListsCommand implements Parcelable {

    public static int LIST_TYPE_ONE = 1;
    public static int LIST_TYPE_TWO = 2;

    public GetListsCommand() {

    }

    @Expose
    @SerializedName("TypeList")
    public List<Integer> types = Arrays.asList(LIST_TYPE_ONE, LIST_TYPE_TWO);

    public static final Parcelable.Creator<GetListsCommand> CREATOR = new Parcelable.Creator<GetListsCommand>() {
        @Override
        public GetListsCommand createFromParcel(Parcel in) {
            return new GetListsCommand(in);
        }

        @Override
        public GetListsCommand[] newArray(int size) {
            return new GetListsCommand[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(types);
    }

    public GetListsCommand(Parcel parcel) {
        // Field initializers run before this body, so the default list of 1 and 2 is replaced by
        // an empty ArrayList, which readList then fills with whatever writeToParcel wrote.
        types = new ArrayList<>();
        parcel.readList(types, Integer.class.getClassLoader());
    }
}
