/*
 * Builds the request to process a card payment for a ticket on a given device. The ticket
 * constructor takes the ticket id, the BralaVan merchant id and the first BralaVan profile id from
 * the ticket, and takes the device serial, the amount and the create-profile flag from its
 * arguments. Gson exposes all eight fields by their serialized names. The Parcel carries them as
 * ticket id, serial, merchant id, amount, three booleans, profile id.
 */
package com.dsi.v2.ui.creditcard.commands;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dsi.v2.bll.tickets.Ticket;

import java.math.BigDecimal;

public class ProcessCreditCardTransactionCommand implements Parcelable {
    @Expose
    @SerializedName("TicketID")
    public int ticketId;

    @Expose
    @SerializedName("TransactionMerchantID")
    public String merchantId;

    @Expose
    @SerializedName("DeviceSerialNumber")
    public String deviceSerialNumber;

    @Expose
    @SerializedName("Amount")
    public BigDecimal amount;

    @Expose
    @SerializedName("CreateProfile")
    public boolean createProfile;

    /**
     * Neither the no-arg constructor nor the ticket constructor sets this or promptForSignature,
     * so both stay false unless assigned directly or restored from a Parcel.
     */
    @Expose
    @SerializedName("PromptForTip")
    public boolean promptForTip;

    @Expose
    @SerializedName("PromptForSignature")
    public boolean promptForSignature;

    @Expose
    @SerializedName("ClientProfileID")
    public String clientProfileId;

    /**
     * Leaves the strings and amount null, ticketId 0 and all three booleans false.
     */
    public ProcessCreditCardTransactionCommand() {}

    public ProcessCreditCardTransactionCommand(Ticket ticket, String deviceSerialNumber, BigDecimal amount, boolean createProfile) {
        this.ticketId = ticket.getTicketId();
        this.amount = amount;

        this.merchantId = ticket.getTransactionBralaVanMerchantId();

        this.deviceSerialNumber = deviceSerialNumber;

        // Only the first BralaVan profile on the ticket is used. With none, clientProfileId
        // stays null.
        if (!AppUtils.isEmptyArrayList(ticket.getBralaVanProfiles()) && ticket.getBralaVanProfiles().size()>0)
            this.clientProfileId = ticket.getBralaVanProfiles().get(0).getProfileId();

        // Goes through the setter, which only assigns the field.
        this.setCreateProfile(createProfile);
    }

    public void setCreateProfile(boolean createProfile) {
        this.createProfile = createProfile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.ticketId);
        parcel.writeString(this.deviceSerialNumber);
        parcel.writeString(this.merchantId);
        // amount is serialized because BigDecimal is not Parcelable; the reader casts it back.
        parcel.writeSerializable(this.amount);
        // Booleans are written as single bytes, 1 for true and 0 for false; reading treats any
        // nonzero byte as true.
        parcel.writeByte((byte) (this.createProfile ? 1 : 0));
        parcel.writeByte((byte) (this.promptForTip ? 1 : 0));
        parcel.writeByte((byte) (this.promptForSignature ? 1 : 0));
        parcel.writeString(this.clientProfileId);
    }

    /**
     * Reads each value in the exact order writeToParcel wrote it; the three byte reads map back to
     * createProfile, promptForTip and promptForSignature in turn.
     */
    public ProcessCreditCardTransactionCommand(Parcel parcel) {
        this.ticketId = parcel.readInt();
        this.deviceSerialNumber = parcel.readString();
        this.merchantId = parcel.readString();
        this.amount = (BigDecimal)parcel.readSerializable();
        this.createProfile = parcel.readByte() != 0;
        this.promptForTip = parcel.readByte() != 0;
        this.promptForSignature = parcel.readByte() != 0;
        this.clientProfileId = parcel.readString();
    }

    public static final Creator<ProcessCreditCardTransactionCommand> CREATOR = new Creator<ProcessCreditCardTransactionCommand>() {
        @Override
        public ProcessCreditCardTransactionCommand createFromParcel(Parcel in) {
            return new ProcessCreditCardTransactionCommand(in);
        }

        @Override
        public ProcessCreditCardTransactionCommand[] newArray(int size) {
            return new ProcessCreditCardTransactionCommand[size];
        }
    };
}
