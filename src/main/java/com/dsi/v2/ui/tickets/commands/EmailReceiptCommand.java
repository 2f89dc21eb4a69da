/*
 * Holds a receipt id and the address to send it to, as a Parcelable. The Parcel constructor
 * delegates to readFromParcel, which reads the int and then the string in the order writeToParcel
 * writes them.
 */
package com.dsi.v2.ui.tickets.commands;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable object for parameters to email a receipt
 */

public class EmailReceiptCommand implements Parcelable {
    public int receiptId;
    public String email;

    public EmailReceiptCommand(int receiptId, String email){
        this.receiptId = receiptId;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public int getReceiptId() {
        return receiptId;
    }

    /**
     * Must mirror writeToParcel: the int first, then the string, which may be null.
     */
    public void readFromParcel(Parcel in) {
        receiptId = in.readInt();
        email = in.readString();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(receiptId);
        out.writeString(email);
    }

    /**
     * The Creator is declared with the raw type, so code reaching it through the interface gets
     * Object back and has to cast.
     */
    public static final Parcelable.Creator CREATOR
                = new Parcelable.Creator() {
        public EmailReceiptCommand createFromParcel(Parcel in) {
            return new EmailReceiptCommand(in);
        }

        public EmailReceiptCommand[] newArray(int size) {
            return new EmailReceiptCommand[size];
        }
    };

    public EmailReceiptCommand(Parcel in) {
        readFromParcel(in);
    }

    public int describeContents() {
        return 0;
    }
}
