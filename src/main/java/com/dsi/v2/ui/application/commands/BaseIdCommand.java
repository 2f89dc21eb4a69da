package com.dsi.v2.ui.application.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;

/**
 * A JSON API command naming one record by its id (sent as text under "ID").
 */
public class BaseIdCommand extends BaseApiCommand implements Parcelable {

    @Expose
    @SerializedName("ID")
    public String id;

    public BaseIdCommand() {
    }

    public BaseIdCommand(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
    }

    public BaseIdCommand(Parcel in) {
        super(in);
        this.id = in.readString();
    }

    public static final Creator<BaseIdCommand> CREATOR = new Creator<BaseIdCommand>() {
        @Override
        public BaseIdCommand createFromParcel(Parcel source) {
            return new BaseIdCommand(source);
        }

        @Override
        public BaseIdCommand[] newArray(int size) {
            return new BaseIdCommand[size];
        }
    };
}
