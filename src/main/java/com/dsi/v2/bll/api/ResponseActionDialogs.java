/*
 * Carries the dialog list of a server response: Gson fills the list from the "ActionDialogList"
 * JSON key, and the Parcelable methods let the same object pass between Android components. The
 * list is the only state written and restored.
 */
package com.dsi.v2.bll.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.ui.actiondialogs.ActionDialog;

import java.util.ArrayList;
import java.util.List;

public class ResponseActionDialogs implements Parcelable {

    @Expose
    @SerializedName("ActionDialogList")
    public List<ActionDialog> actionDialogs = null;


    /**
     * Copies the given dialogs into a new list, so later changes to the caller's list do not show
     * here; a null argument throws.
     */
    public ResponseActionDialogs(ArrayList<ActionDialog> dialogs) {
        actionDialogs = new ArrayList<>(dialogs);
    }
    public List<ActionDialog> getActionDialogs() {
        return actionDialogs;
    }

    /**
     * Stores the reference as given, with no copy.
     */
    public void setActionDialogs(List<ActionDialog> actionDialogs) {
        this.actionDialogs = actionDialogs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the list is written. Each dialog goes with its class name, so the CREATOR reads
        // every kind back through its own creator.
        dest.writeList(this.actionDialogs);
    }

    public ResponseActionDialogs() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ResponseActionDialogs> CREATOR =
            new Parcelable.Creator<ResponseActionDialogs>() {
        @Override
        public ResponseActionDialogs createFromParcel(Parcel source) {
            ResponseActionDialogs response = new ResponseActionDialogs();
            // The ActionDialog class loader is used to resolve each element's class while reading.
            response.setActionDialogs(source.readArrayList(ActionDialog.class.getClassLoader()));
            return response;
        }

        @Override
        public ResponseActionDialogs[] newArray(int size) {
            return new ResponseActionDialogs[size];
        }
    };
}
