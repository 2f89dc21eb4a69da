/*
 * Asks a yes/no question through the activity's onYesNoCancel and records the answer. accept and
 * decline each set accepted, mark the dialog completed so canSubmit passes, and hand control back
 * to the stored handler. toRequest sends the id, message, title and answer.
 */
package com.dsi.v2.ui.actiondialogs;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.actions.ActionHandler;
import app.xml.XmlElement;
import app.xml.XmlNode;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionDialogYesNoCancel extends ActionDialog implements Parcelable {

    /**
     * Gson maps this field to the JSON name Accepted. Expose keeps it included when Gson is set to
     * use only exposed fields.
     */
    @Expose
    @SerializedName("Accepted")
    public boolean accepted;

    /**
     * Constructors
     */

    public ActionDialogYesNoCancel(){

    }

    public ActionDialogYesNoCancel(Parcel in) {
        readFromParcel(in);
    }


    /**
     * Parcelable
     */

    public static final Creator CREATOR = new Creator() {
        @Override
        public ActionDialogYesNoCancel createFromParcel(Parcel in) {
            return new ActionDialogYesNoCancel(in);
        }

        @Override
        public ActionDialogYesNoCancel[] newArray(int size) {
            return new ActionDialogYesNoCancel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match readFromParcel. completed and accepted each use 0 for true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeInt(dialogId);
        dest.writeInt(completed ? 0 : 1);
        dest.writeInt(accepted ? 0 : 1);
    }

    public void readFromParcel(Parcel in) {
        title = in.readString();
        message = in.readString();
        dialogId = in.readInt();
        completed = in.readInt() == 0;
        accepted = in.readInt() == 0;
    }


    /**
     * Logic
     */

    @Override
    public void show2(ActionHandler handler) {
        this.host = handler;
        handler.getActivity().onYesNoCancel(this);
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
        XmlElement variant = new XmlElement("action_dialog_yes_no");
        variant.addInteger("action_dialog_id", dialogId);
        // title and message must be non-null, because both are trimmed.
        variant.addString("action_dialog_message", message.trim());
        variant.addString("action_dialog_title", title.trim());
        variant.addBoolean("action_dialog_accepted", accepted);
        return variant;
    }

    /**
     * Both answers need host from show2. A decline still counts as completed and is submitted with
     * accepted set to false.
     */
    public void accept(){
        accepted = true;
        setCompleted(true);
        host.processAction();
    }
    public void decline(){
        accepted = false;
        setCompleted(true);
        host.processAction();
    }

}
