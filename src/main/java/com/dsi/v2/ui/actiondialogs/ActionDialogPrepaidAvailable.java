/*
 * Carries a list of prepaid services and a quantity the user picks to redeem. The activity renders
 * it through onPrepaidAvailable and calls confirm once a choice is made. confirm marks the dialog
 * completed, which is what canSubmit checks, and hands control back to the stored handler.
 * toRequest then reports either no redemption or the first listed service's prepaid id together
 * with the chosen quantity.
 */
package com.dsi.v2.ui.actiondialogs;

import android.os.Parcel;
import android.os.Parcelable;

import app.ui.actions.ActionHandler;
import app.xml.XmlElement;
import app.xml.XmlNode;

import java.util.ArrayList;

public class ActionDialogPrepaidAvailable extends ActionDialog implements Parcelable {

    /**
     * Zero means nothing is redeemed; toRequest branches on it.
     */
    public int quantityToRedeem;
    public ArrayList<ActionDialogPrepaidService> prepaidServices = new ArrayList<>();

    /**
     * Constructors
     */

    public ActionDialogPrepaidAvailable(){

    }

    public ActionDialogPrepaidAvailable(Parcel in) {
        readFromParcel(in);
    }


    /**
     * Parcelable
     */

    public static final Creator CREATOR = new Creator() {
        @Override
        public ActionDialogPrepaidAvailable createFromParcel(Parcel in) {
            return new ActionDialogPrepaidAvailable(in);
        }

        @Override
        public ActionDialogPrepaidAvailable[] newArray(int size) {
            return new ActionDialogPrepaidAvailable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must mirror readFromParcel. Booleans use 0 for true, and the typed list goes
     * last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeInt(dialogId);
        dest.writeInt(quantityToRedeem);
        dest.writeInt(completed ? 0 : 1);
        dest.writeTypedList(prepaidServices);
    }

    public void readFromParcel(Parcel in) {
        title = in.readString();
        message = in.readString();
        dialogId = in.readInt();
        quantityToRedeem = in.readInt();
        completed = in.readInt() == 0;
        // A new list is assigned before reading, so a list passed in earlier through
        // setPrepaidServices is not written into.
        prepaidServices = new ArrayList<>();
        in.readTypedList(prepaidServices, ActionDialogPrepaidService.CREATOR);
    }


    /**
     * Logic
     */

    @Override
    public void show2(ActionHandler handler) {
        this.host = handler;
        handler.getActivity().onPrepaidAvailable(this);
    }

    @Override
    public boolean isError() {
        return false;
    }

    @Override
    public boolean canSubmit() {
        return completed;
    }

    @Override
    public XmlNode toRequest(){
        XmlElement variant = new XmlElement("action_dialog_prepaid_available");
        // A quantity of 0 sends a prepaid id of 0. Any other quantity, for example 2, sends the
        // first service's prepaidIdToRedeem along with "2", so prepaidServices must then hold at
        // least one entry.
        if(quantityToRedeem == 0)
            variant.addInteger("action_dialog_prepaid_id_to_redeem", 0);
        else
            variant.addString("action_dialog_prepaid_id_to_redeem", String.valueOf(prepaidServices.get(0).getPrepaidIdToRedeem()));
        variant.addInteger("action_dialog_id", dialogId);
        variant.addString("action_dialog_is_set", "true");
        variant.addString("action_dialog_quantity_to_redeem", String.valueOf(quantityToRedeem));

        return variant;
    }

    public void confirm(){
        setCompleted(true);
        // host is set only in show2, so confirm must come after it.
        host.processAction();
    }

    public int getQuantityToRedeem() {
        return quantityToRedeem;
    }

    public void setQuantityToRedeem(int quantityToRedeem) {
        this.quantityToRedeem = quantityToRedeem;
    }

    public ArrayList<ActionDialogPrepaidService> getPrepaidServices() {
        return prepaidServices;
    }

    public void setPrepaidServices(ArrayList<ActionDialogPrepaidService> prepaidServices) {
        this.prepaidServices = prepaidServices;
    }
}
