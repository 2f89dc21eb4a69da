/*
 * Requests one package by id, always asking for its category list in the same request. The command
 * can also travel between Android components as a Parcel.
 */
package com.dsi.v2.ui.packages.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;

public class GetPackageCommand extends BaseApiCommand implements Parcelable {

    @Expose
    @SerializedName("Id")
    public String id;

    @Expose
    @SerializedName("GetCategoryList")
    public boolean fetchCategoryList;

    public GetPackageCommand(String id) {
        this.id = id;
        // Every command built from an id sets GetCategoryList to true. Only a copy read from a
        // Parcel can carry false.
        this.fetchCategoryList = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getFetchCategoryList() {
        return fetchCategoryList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(this.id);
        // The flag is written as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.fetchCategoryList ? (byte) 1 : (byte) 0);
    }

    public GetPackageCommand(Parcel in) {
        super(in);

        this.id = in.readString();
        this.fetchCategoryList = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GetPackageCommand> CREATOR = new Parcelable.Creator<GetPackageCommand>() {
        @Override
        public GetPackageCommand createFromParcel(Parcel source) {
            return new GetPackageCommand(source);
        }

        @Override
        public GetPackageCommand[] newArray(int size) {
            return new GetPackageCommand[size];
        }
    };
}
