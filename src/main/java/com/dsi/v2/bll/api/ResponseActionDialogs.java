package com.dsi.v2.bll.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.ui.actiondialogs.ActionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson fills actionDialogs from the "ActionDialogList" key. Until then, or after the no-argument
 * constructor, the list stays null.
 */
public class ResponseActionDialogs implements Parcelable {

    @Expose
    @SerializedName("ActionDialogList")
    public List<ActionDialog> actionDialogs = null;


    public ResponseActionDialogs(ArrayList<ActionDialog> dialogs) {
        // Copies the caller's list, so later changes to it are not seen here. A null argument
        // throws.
        actionDialogs = new ArrayList<>(dialogs);
    }
    public List<ActionDialog> getActionDialogs() {
        return actionDialogs;
    }

    public void setActionDialogs(List<ActionDialog> actionDialogs) {
        this.actionDialogs = actionDialogs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the list is written, so a reader must read back one typed list.
        dest.writeTypedList(this.actionDialogs);
    }

    public ResponseActionDialogs() {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
