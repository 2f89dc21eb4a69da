/*
 * Asks the user to pick an option, shown by the activity through showPrompt, and records the
 * choice. The activity is expected to set selectedOption and then call confirm. confirm marks the
 * dialog completed, so canSubmit passes, and returns control to the stored handler. toRequest
 * sends the dialog id and the selected option.
 */
package com.dsi.v2.ui.actiondialogs;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.actions.ActionHandler;
import app.xml.XmlElement;
import app.xml.XmlNode;

public class ActionDialogPrompt extends ActionDialog implements Parcelable {

    public String selectedOption;

    /**
     * Constructors
     */

    public ActionDialogPrompt(){

    }

    public ActionDialogPrompt(Parcel in) {
        readFromParcel(in);
    }


    /**
     * Parcelable
     */

    public static final Creator CREATOR = new Creator() {
        @Override
        public ActionDialogPrompt createFromParcel(Parcel in) {
            return new ActionDialogPrompt(in);
        }

        @Override
        public ActionDialogPrompt[] newArray(int size) {
            return new ActionDialogPrompt[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * selectedOption sits between message and dialogId. readFromParcel must read in this same
     * order, with completed stored as 0 for true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(selectedOption);
        dest.writeInt(dialogId);
        dest.writeInt(completed ? 0 : 1);
    }

    public void readFromParcel(Parcel in) {
        title = in.readString();
        message = in.readString();
        selectedOption = in.readString();
        dialogId = in.readInt();
        completed = in.readInt() == 0;
    }


    /**
     * Logic
     */

    @Override
    public void show2(ActionHandler handler) {
        this.host = handler;
        handler.getActivity().showPrompt(this);
    }

    @Override
    public boolean isError() {
        return false;
    }

    @Override
    public boolean canSubmit() {
        return getCompleted();
    }

    @Override
    public XmlNode toRequest(){
        XmlElement variant = new XmlElement("action_dialog_get_input");
        variant.addInteger("action_dialog_id", dialogId);
        variant.addString("action_dialog_is_set", "true");
        // The option is sent as it stands. If setSelectedOption was never called, this is the
        // value restored from the parcel, or null on a fresh instance.
        variant.addString("action_dialog_selected_option", selectedOption);
        return variant;
    }

    public void confirm(){
        setCompleted(true);
        // host comes from show2, so confirm must not run before it.
        host.processAction();
    }

    public void setSelectedOption( String selectedOption ){
        this.selectedOption = selectedOption;
    }
}
