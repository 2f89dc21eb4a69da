/*
 * Holds QuickBooks integration settings as Gson deserializes them: a status flag, three
 * imported-date strings, a default payment account id and the list of available payment accounts.
 * The dates stay raw strings. Only the default account id has a setter, so it is the one value
 * callers can change on an existing object. Parceling writes the fields in a fixed order and nests
 * each account through that account's own CREATOR.
 */
package com.dsi.v2.bll.quickbooks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuickbooksSettings implements Parcelable {
    public static final Parcelable.Creator<QuickbooksSettings> CREATOR = new Parcelable.Creator<QuickbooksSettings>() {
        public QuickbooksSettings createFromParcel(Parcel source) {
            return new QuickbooksSettings(source);
        }

        public QuickbooksSettings[] newArray(int size) {
            return new QuickbooksSettings[size];
        }
    };
    @Expose
    @SerializedName("DefaultPaymentAccountID")
    public String defaultPaymentAccountId;
    @Expose
    @SerializedName("ImportedDate")
    public String importedDate;
    @Expose
    @SerializedName("ImportedEndDate")
    public String importedEndDate;
    @Expose
    @SerializedName("ImportedStartDate")
    public String importedStartDate;
    @Expose
    @SerializedName("PaymentAccounts")
    public List<QuickbooksPaymentAccount> paymentAccounts;
    @Expose
    @SerializedName("Status")
    public boolean status;

    public QuickbooksSettings() {
    }

    public void setDefaultPaymentAccountId(String defaultPaymentAccountId) {
        this.defaultPaymentAccountId = defaultPaymentAccountId;
    }

    public String getDefaultPaymentAccountId() {
        return this.defaultPaymentAccountId;
    }

    public String getImportedDate() {
        return this.importedDate;
    }

    public String getImportedEndDate() {
        return this.importedEndDate;
    }

    public String getImportedStartDate() {
        return this.importedStartDate;
    }

    public List<QuickbooksPaymentAccount> getPaymentAccounts() {
        return this.paymentAccounts;
    }

    public boolean isStatus() {
        return this.status;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as one byte, 1 for true and 0 for false. The constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.status ? (byte) 1 : 0);
        dest.writeString(this.importedDate);
        dest.writeString(this.importedStartDate);
        dest.writeString(this.importedEndDate);
        dest.writeString(this.defaultPaymentAccountId);
        // writeTypedList writes each account through its writeToParcel without recording class
        // names, so the reader must supply QuickbooksPaymentAccount.CREATOR. A null list is
        // written as a -1 length and comes back as null.
        dest.writeTypedList(this.paymentAccounts);
    }

    public QuickbooksSettings(Parcel in) {
        this.status = in.readByte() != 0;
        this.importedDate = in.readString();
        this.importedStartDate = in.readString();
        this.importedEndDate = in.readString();
        this.defaultPaymentAccountId = in.readString();
        this.paymentAccounts = in.createTypedArrayList(QuickbooksPaymentAccount.CREATOR);
    }
}
