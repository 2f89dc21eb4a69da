/*
 * Carries a single dialog entry: its "$type" marker, type, id, message, title and set flag, mapped
 * from JSON through Gson annotations. It is Parcelable, so it can be passed between Android
 * components. writeToParcel writes the six fields in a fixed order, and the Parcel constructor
 * reads them back in that same order.
 */
package com.dsi.v2.bll.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionDialogListActionDialog implements Parcelable {

    public static final Creator<ActionDialogListActionDialog> CREATOR = new Creator<ActionDialogListActionDialog>() {
        @Override
        public ActionDialogListActionDialog createFromParcel(Parcel source) {
            return new ActionDialogListActionDialog(source);
        }

        @Override
        public ActionDialogListActionDialog[] newArray(int size) {
            return new ActionDialogListActionDialog[size];
        }
    };
    /**
     * Maps the "$type" key, which is kept separate from the "Type" key below.
     */
    @SerializedName("$type")
    @Expose
    public String typeTag;
    @SerializedName("Type")
    @Expose
    public String type;
    /**
     * A boxed Integer, so an entry without an "Id" stays null rather than becoming 0.
     */
    @SerializedName("Id")
    @Expose
    public Integer dialogId;
    @SerializedName("Message")
    @Expose
    public String message;
    @SerializedName("Title")
    @Expose
    public String title;
    @SerializedName("IsSet")
    @Expose
    public Boolean isSet;

    public ActionDialogListActionDialog() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeTag);
        dest.writeString(this.type);
        // writeValue is used for the boxed fields because it can store null, unlike writeInt.
        dest.writeValue(this.dialogId);
        dest.writeString(this.message);
        dest.writeString(this.title);
        dest.writeValue(this.isSet);
    }

    /**
     * Reads must follow the exact order of writeToParcel, or every later field is misread.
     */
    public ActionDialogListActionDialog(Parcel in) {
        this.typeTag = in.readString();
        this.type = in.readString();
        this.dialogId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.message = in.readString();
        this.title = in.readString();
        this.isSet = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

}
