package com.dsi.v2.ui.application.commands;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.api.BaseApiCommand;

/**
 * A JSON API command naming several records by their ids (sent under "IDList").
 */
public class BaseIdListCommand extends BaseApiCommand implements Parcelable {

    @Expose
    @SerializedName("IDList")
    public int[] ids;

    public BaseIdListCommand() {
        this.ids = new int[0];
    }

    public BaseIdListCommand(int[] ids) {
        this.ids = ids == null ? new int[0] : ids;
    }

    public int[] getIds() {
        return ids;
    }

    public void setIds(int[] ids) {
        this.ids = ids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeIntArray(this.ids);
    }

    public BaseIdListCommand(Parcel in) {
        super(in);
        this.ids = in.createIntArray();
    }

    public static final Creator<BaseIdListCommand> CREATOR = new Creator<BaseIdListCommand>() {
        @Override
        public BaseIdListCommand createFromParcel(Parcel source) {
            return new BaseIdListCommand(source);
        }

        @Override
        public BaseIdListCommand[] newArray(int size) {
            return new BaseIdListCommand[size];
        }
    };
}
