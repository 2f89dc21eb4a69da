/*
 * Names one resource to delete by its id. Gson serializes the id under "ResourceID" because of
 * @Expose. For Parcel transport the id is appended after whatever the base command writes, and
 * read back after the base constructor consumes its part.
 */
package com.dsi.v2.ui.resources.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;

public class DeleteResourceCommand extends BaseApiCommand {

    @Expose
    @SerializedName("ResourceID")
    public int resourceId;

    public DeleteResourceCommand(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first and the Parcel constructor calls super(in) first, so the id
        // is always read at the position where it was written.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.resourceId);
    }

    public DeleteResourceCommand(Parcel in) {
        super(in);
        this.resourceId = in.readInt();
    }

    public static final Parcelable.Creator<DeleteResourceCommand> CREATOR = new Parcelable.Creator<DeleteResourceCommand>() {
        @Override
        public DeleteResourceCommand createFromParcel(Parcel source) {
            return new DeleteResourceCommand(source);
        }

        @Override
        public DeleteResourceCommand[] newArray(int size) {
            return new DeleteResourceCommand[size];
        }
    };
}
