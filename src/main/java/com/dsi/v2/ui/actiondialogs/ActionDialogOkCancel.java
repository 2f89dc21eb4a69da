/*
 * Holds an OK/Cancel confirmation that the activity draws through onOkCancel and that reports back
 * through confirm or notifyCancelled. show2 must run first, because it stores the handler both
 * callbacks use. Once confirmed, the dialog can be submitted, and toRequest sends its id, message
 * and title back.
 */
package com.dsi.v2.ui.actiondialogs;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.actions.ActionHandler;
import app.xml.XmlElement;
import app.xml.XmlNode;

public class ActionDialogOkCancel extends ActionDialog implements Parcelable {

    /**
     * Constructors
     */

    public ActionDialogOkCancel(){

    }

    public ActionDialogOkCancel(Parcel in) {
        readFromParcel(in);
    }


    /**
     * Parcelable
     */

    public static final Creator CREATOR = new Creator() {
        @Override
        public ActionDialogOkCancel createFromParcel(Parcel in) {
            return new ActionDialogOkCancel(in);
        }

        @Override
        public ActionDialogOkCancel[] newArray(int size) {
            return new ActionDialogOkCancel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match readFromParcel exactly. completed is written as 0 for true
     * and 1 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeInt(dialogId);
        dest.writeInt(completed ? 0 : 1);
    }

    public void readFromParcel(Parcel in) {
        title = in.readString();
        message = in.readString();
        dialogId = in.readInt();
        completed = in.readInt() == 0;
    }


    /**
     * Logic
     */

    @Override
    public void show2(ActionHandler handler) {
        host = handler;
        handler.getActivity().onOkCancel(this);
    }

    @Override
    public boolean isError() {
        return false;
    }

    @Override
    public boolean canSubmit() {
        return getCompleted();
    }

    /**
     * Only tells the activity that the dialogs are gone. completed stays false, so canSubmit stays
     * false.
     */
    public void notifyCancelled(){
        if( host != null && host.getActivity() != null ) {
            host.getActivity().onDialogsDismissed();
        }
    }

    @Override
    public XmlNode toRequest(){
        XmlElement variant = new XmlElement("action_dialog_ok_cancel");
        variant.addInteger("action_dialog_id", dialogId);
        // title and message must be non-null here, because trim is called on both.
        variant.addString("action_dialog_message", message.trim());
        variant.addString("action_dialog_title", title.trim());
        return variant;
    }

    public void confirm(){
        setCompleted(true);
        // The null check lets confirm run before show2 without failing, but in that case no action
        // is processed.
        if(host != null)
            host.processAction();
    }

}
