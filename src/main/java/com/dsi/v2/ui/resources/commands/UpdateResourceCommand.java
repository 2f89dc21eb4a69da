/*
 * Wraps one Resource to send as an update request. Gson serializes it under "Resource". For a
 * Parcel it follows the base command's fields, and the Parcel constructor reads the base part
 * first and then the resource.
 */
package com.dsi.v2.ui.resources.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;
import com.dsi.v2.bll.resources.Resource;

public class UpdateResourceCommand extends BaseApiCommand implements Parcelable{

    @Expose
    @SerializedName("Resource")
    public Resource resource;

    public UpdateResourceCommand(Resource resource){
        this.resource = resource;
    }

    public Resource getResource(){
        return resource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must come after the base fields to match the Parcel constructor's super(in)-then-read
        // order; a null resource is written as null and read back as null.
        dest.writeParcelable(this.resource, flags);
    }

    public UpdateResourceCommand(Parcel in) {
        super(in);
        // Resource's class loader is passed so the nested parcelable's class can be found while
        // unmarshalling.
        this.resource = in.readParcelable(Resource.class.getClassLoader());
    }

    public static final Creator<UpdateResourceCommand> CREATOR = new Creator<UpdateResourceCommand>() {
        @Override
        public UpdateResourceCommand createFromParcel(Parcel source) {
            return new UpdateResourceCommand(source);
        }

        @Override
        public UpdateResourceCommand[] newArray(int size) {
            return new UpdateResourceCommand[size];
        }
    };
}
