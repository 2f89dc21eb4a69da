/*
 * Holds one recorded card transaction: amount, identifiers, card details, batch and sequence
 * numbers, a pending flag and a date. The Parcel constructor and CREATOR both go through
 * readFromParcel, so the read order lives in one place. The date travels as an ISO string, or null
 * when absent. If building the DsiDateTime from that string throws, the exception is swallowed and
 * the object is still produced.
 */
package com.dsi.v2.bll.creditcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class CardTransaction implements Parcelable {

    public double amount;
    public String transactionId;
    public String authCode;
    /**
     * Starts as an empty string rather than null, so a default-built transaction has a usable
     * status.
     */
    public String status = "";
    public String cardType;
    public String responseCode;
    public String lastFour;
    public String cardHolderName;
    public String referenceNumber;
    public int batchNumber;
    public int sequenceNumber;
    public int resultCode;
    public boolean pending;
    public DsiDateTime transactionDate;

    public CardTransaction() {
    }

    /**
     * Public so an existing instance can be refilled. The field order must match writeToParcel
     * exactly, and amount comes first, ahead of the strings.
     */
    public void readFromParcel(Parcel in) {
        amount = in.readDouble();
        transactionId = in.readString();
        referenceNumber = in.readString();
        authCode = in.readString();
        cardType = in.readString();
        cardHolderName = in.readString();
        lastFour = in.readString();
        status = in.readString();
        responseCode = in.readString();
        sequenceNumber = in.readInt();
        batchNumber = in.readInt();
        resultCode = in.readInt();
        // stored inverted: 0 means pending
        pending = in.readInt() == 0;

        // The string is read before DsiDateTime is built, so the Parcel position advances even
        // when construction fails. After a failure, transactionDate keeps its earlier value, which
        // is null on a fresh object.
        try {
            transactionDate = new DsiDateTime(in.readString());
        } catch (Exception ex) {
            // suppress
        }
    }

    /**
     * Raw Creator type; createFromParcel builds through the Parcel constructor, which calls
     * readFromParcel.
     */
    public static final Creator CREATOR = new Creator() {
        public CardTransaction createFromParcel(Parcel in) {
            return new CardTransaction(in);
        }

        public CardTransaction[] newArray(int size) {
            return new CardTransaction[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amount);
        dest.writeString(transactionId);
        dest.writeString(referenceNumber);
        dest.writeString(authCode);
        dest.writeString(cardType);
        dest.writeString(cardHolderName);
        dest.writeString(lastFour);
        dest.writeString(status);
        dest.writeString(responseCode);
        dest.writeInt(sequenceNumber);
        dest.writeInt(batchNumber);
        dest.writeInt(resultCode);
        // Mirrors the inverted read: pending true is written as 0 and false as 1.
        dest.writeInt(pending ? 0 : 1);

        if (transactionDate != null) {
            dest.writeString(transactionDate.toIsoString());
        } else {
            // keep the layout aligned with readFromParcel, which always reads the date
            dest.writeString(null);
        }
    }

    /**
     * Delegates so unparceling and refilling share one read sequence.
     */
    public CardTransaction(Parcel in) {
        readFromParcel(in);
    }
}
