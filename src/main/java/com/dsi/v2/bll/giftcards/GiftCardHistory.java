/*
 * Holds one gift card transaction for display and export: amount, resulting balance, client,
 * ticket, action, comment and date. Histories sort by date through compareTo and become
 * gift_card_history elements for GiftCard.toRecord. They travel inside a card's Parcel through the
 * CREATOR.
 */
package com.dsi.v2.bll.giftcards;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.tickets.DsiDateTime;

public class GiftCardHistory implements Parcelable, Comparable<GiftCardHistory> {
    public double amount = 0.0;
    public double balance = 0.0;
    public String clientId;
    public String clientName;
    public String ticketId;
    public String action;
    public String giftCardId;
    public String comment;

    public DsiDateTime date;

    public GiftCardHistory() {
    }

    @Override
    public int compareTo(GiftCardHistory giftCardHistory) {
        DsiDateTime other = giftCardHistory.getDate();
        if(date == null || other == null) {
            return date == null ? (other == null ? 0 : -1) : 1;
        }
        return date.compareTo(other);
    }

    public DsiDateTime getDate() {
        return date;
    }

    public String getClientName() {
        return clientName;
    }

    public String getComment() {
        return comment;
    }

    public double getBalance() {
        return balance;
    }

    /**
     * Amount, balance and gift card ID are always written. Client ID, client name and ticket ID
     * are written only when not blank, and action, comment and date are left out.
     */
    public XmlNode toRecord() {
        XmlElement giftCardHistory = new XmlElement("gift_card_history");

        giftCardHistory.addDouble("gift_card_history_amount", amount);
        giftCardHistory.addDouble("gift_card_history_balance", balance);
        giftCardHistory.addString("gift_card_history_gift_card_id", giftCardId);
        if(!AppUtils.isBlank(clientId)) {
            giftCardHistory.addString("gift_card_history_client_id", clientId);
        }
        if(!AppUtils.isBlank(clientName)) {
            giftCardHistory.addString("gift_card_history_client_name", clientName);
        }
        if(!AppUtils.isBlank(ticketId)) {
            giftCardHistory.addString("gift_card_history_ticket_id", ticketId);
        }

        return giftCardHistory;
    }

    /**
     * Returns false only when the client name equals "Zero-out balance" (ignoring case) and the
     * client ID is blank. clientName must not be null.
     */
    public boolean shouldDisplay() {
	    return(!clientName.equalsIgnoreCase("Zero-out balance") || !AppUtils.isBlank(clientId));
    }

    public void setDate(DsiDateTime dateTime) {
        this.date = dateTime;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientName(String s) {
        this.clientName = s;
    }

    public void setGiftCardId(String giftCardId) {
        this.giftCardId = giftCardId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public GiftCardHistory(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        amount = in.readDouble();
        balance = in.readDouble();
        giftCardId = in.readString();
        clientId = in.readString();
        clientName = in.readString();
        ticketId = in.readString();
        action = in.readString();
        comment = in.readString();

        // If DsiDateTime throws on the stored string, the date keeps its previous value (null on a
        // new entry). The string has already been consumed, so the Parcel position is unaffected.
        try {
            date = new DsiDateTime(in.readString());
        } catch(Exception e) {}
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
        // This order is the Parcel format and must match readFromParcel. A null date is written as
        // an empty string.
        arg0.writeDouble(amount);
        arg0.writeDouble(balance);
        arg0.writeString(giftCardId);
        arg0.writeString(clientId);
        arg0.writeString(clientName);
        arg0.writeString(ticketId);
        arg0.writeString(action);
        arg0.writeString(comment);
        arg0.writeString(date == null ? "" : date.toIsoString());
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public GiftCardHistory createFromParcel(Parcel in) {
            return new GiftCardHistory(in);
        }

        @Override
        public GiftCardHistory[] newArray(int size) {
            return new GiftCardHistory[size];
        }
    };
}
