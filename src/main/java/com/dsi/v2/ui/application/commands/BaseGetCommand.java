package com.dsi.v2.ui.application.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;

/**
 * A command that fetches (or acts on) one record by its number id: a client, a ticket, a tip...
 */
public class BaseGetCommand extends BaseApiCommand implements Parcelable {

    @Expose
    @SerializedName("ID")
    public int id;

    public BaseGetCommand() {
    }

    public BaseGetCommand(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.id);
    }

    public BaseGetCommand(Parcel in) {
        super(in);
        this.id = in.readInt();
    }

    public static final Creator<BaseGetCommand> CREATOR = new Creator<BaseGetCommand>() {
        @Override
        public BaseGetCommand createFromParcel(Parcel source) {
            return new BaseGetCommand(source);
        }

        @Override
        public BaseGetCommand[] newArray(int size) {
            return new BaseGetCommand[size];
        }
    };
}
