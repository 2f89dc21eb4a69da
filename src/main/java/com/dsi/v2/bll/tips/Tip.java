/*
 * Extends the basic tip with a card number, a sequence number, a comment and a reference string
 * that also serves as the ticket status. toRecord writes the tip as a tip XML element, and
 * getSettleTypeName and getSettlementInfo look up the name behind the settle type id. Parceling
 * runs the TipSimple fields first through the parent, then this class's four fields, then the
 * parent fields again. The Parcel constructor reads that same sequence, so both sides must change
 * together.
 */
package com.dsi.v2.bll.tips;

import android.os.Parcel;
import android.os.Parcelable;

import app.tips.SettleType;
import app.xml.XmlElement;
import app.xml.XmlNode;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.math.BigDecimal;

public class Tip extends TipSimple implements Parcelable {
    public int sequence;
    public String cardNumber;
    public String comment;
    /**
     * reference starts as an empty string, so getReference and getStatusText return "" until a
     * value is set.
     */
    public String reference = "";


    public Tip() {
        super();
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
    public void setReference(String reference) { this.reference = reference; }

    @Override
    public XmlNode toRecord() {
        // Holds amount, card, employee, last editor, guid, settle type, ids, type and the three
        // dates; sequence, comment, reference and settlement are not written.
        XmlElement xml = new XmlElement  ("tip");
        xml.addDecimal  ("tip_amount", amount);
        xml.addString   ("tip_cn", cardNumber);
        xml.addInteger  ("tip_employee_id", employeeId);
        xml.addString   ("tip_employee_name", employeeName);
        xml.addString   ("tip_last_edit_employee", lastEditEmployee);
        xml.addInteger  ("tip_last_edit_employee_id", lastEditEmployeeId);
        xml.addString   ("tip_guid", guid);
        xml.addInteger  ("tip_settle_type", settleType);
        xml.addInteger  ("tip_ticket_id", ticketId);
        xml.addInteger  ("tip_id", tipId);
        xml.addInteger  ("tip_type", tipType);
        xml.addDateTime ("tip_date_claimed", claimedDate);
        xml.addDateTime ("tip_settle_date", settleDate);
        xml.addDateTime ("tip_last_edit", lastEdit);

        return xml;
    }

    @Override
    public int describeContents() {
    return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The parent writes its fields first; the same fields follow again after this class's own
        // four, and Tip(Parcel) reads them back in that order, the second reads replacing the
        // first.
        super.writeToParcel(parcel, i);
        parcel.writeString(cardNumber);
        parcel.writeInt(sequence);
        parcel.writeString(comment);
        parcel.writeString(reference);
        parcel.writeSerializable(amount);
        parcel.writeParcelable(claimedDate, i);
        parcel.writeParcelable(settleDate, i);
        parcel.writeParcelable(lastEdit, i);
        parcel.writeInt(employeeId);
        parcel.writeInt(lastEditEmployeeId);
        parcel.writeString(guid);
        parcel.writeInt(settleType);
        parcel.writeInt(settlement);
        parcel.writeInt(tipId);
        parcel.writeInt(tipType);
        parcel.writeInt(ticketId);
        parcel.writeString(employeeName);
        parcel.writeString(lastEditEmployee);
    }


    public String getSettleTypeName() {
        // Maps the settleType id to its SettleType and returns that type's name.
        SettleType settleTypeObj = SettleType.findById(settleType);
        return settleTypeObj.getName();
    }
    public String getReference() { return reference; }

    /**
     * The status of the tip's ticket (tip_ticket_status), kept in reference.
     */
    public void setTicketStatus(String status) { this.reference = status; }

    /**
     * The ticket status: "Open" (or none yet) while the tip may still be changed.
     */
    public String getStatusText() { return reference == null ? "" : reference; }

    /**
     * How a settled tip was settled: the settle type's name (Cash, Payroll).
     */
    public String getSettlementInfo() { return getSettleTypeName(); }


    public static final Parcelable.Creator<Tip> CREATOR =
            new Parcelable.Creator<Tip>() {
                @Override
                public Tip createFromParcel(Parcel in) {
                    return new Tip(in);
                }

                @Override
                public Tip[] newArray(int size) {
                    return new Tip[size];
                }
            };

    /**
     * super(in) consumes the parent's block before the four Tip fields are read; the reads after
     * them repeat the parent's block, so each gets the value written for it in the second pass.
     */
    public Tip(Parcel in) {
        super(in);

        cardNumber = in.readString();
        sequence = in.readInt();
        comment = in.readString();
        reference = in.readString();
        amount = (BigDecimal) in.readSerializable();
        claimedDate = in.readParcelable(DsiDateTime.class.getClassLoader());
        settleDate = in.readParcelable(DsiDateTime.class.getClassLoader());
        lastEdit = in.readParcelable(DsiDateTime.class.getClassLoader());
        employeeId = in.readInt();
        lastEditEmployeeId = in.readInt();
        guid = in.readString();
        settleType = in.readInt();
        settlement = in.readInt();
        tipId = in.readInt();
        tipType = in.readInt();
        ticketId = in.readInt();
        employeeName = in.readString();
        lastEditEmployee = in.readString();
    }
}
