package com.dsi.v2.ui.application.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;

/**
 * A command whose only argument is one text value (a session key, an email, a serial number...).
 */
public class BaseStringCommand extends BaseApiCommand implements Parcelable {

    @Expose
    @SerializedName("ID")
    public String id;

    public BaseStringCommand() {
    }

    public BaseStringCommand(String id) {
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

    public BaseStringCommand(Parcel in) {
        super(in);
        this.id = in.readString();
    }

    public static final Creator<BaseStringCommand> CREATOR = new Creator<BaseStringCommand>() {
        @Override
        public BaseStringCommand createFromParcel(Parcel source) {
            return new BaseStringCommand(source);
        }

        @Override
        public BaseStringCommand[] newArray(int size) {
            return new BaseStringCommand[size];
        }
    };
}
