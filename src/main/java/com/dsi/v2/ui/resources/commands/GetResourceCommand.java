/*
 * Requests one resource by id, with a flag that asks for the category list as well. Gson
 * serializes the two under "ResourceID" and "GetCategoryList". For a Parcel, the id and flag
 * follow the base command's fields in the same order on writing and reading, with the flag stored
 * as a byte.
 */
package com.dsi.v2.ui.resources.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;

public class GetResourceCommand extends BaseApiCommand {

    @Expose
    @SerializedName("ResourceID")
    public int resourceId;

    /**
     * Starts as true in both the initializer and the id constructor; only the Parcel constructor
     * can make it false, by reading back a stored 0 byte.
     */
    @Expose
    @SerializedName("GetCategoryList")
    public boolean includeCategoryList = true;

    public GetResourceCommand(int resourceId) {
        this.resourceId = resourceId;
        this.includeCategoryList = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.resourceId);
        // The flag is written as 1 or 0; reading treats any nonzero byte as true.
        dest.writeByte(this.includeCategoryList ? (byte) 1 : (byte) 0);
    }

    public GetResourceCommand(Parcel in) {
        super(in);
        this.resourceId = in.readInt();
        this.includeCategoryList = in.readByte() != 0;
    }

    public static final Parcelable.Creator<GetResourceCommand> CREATOR = new Parcelable.Creator<GetResourceCommand>() {
        @Override
        public GetResourceCommand createFromParcel(Parcel source) {
            return new GetResourceCommand(source);
        }

        @Override
        public GetResourceCommand[] newArray(int size) {
            return new GetResourceCommand[size];
        }
    };
}
