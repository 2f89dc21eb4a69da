/*
 * Holds the core data of a tip: amount, claim, settle and last-edit dates, settle type, tip type,
 * ticket, employee and last editor, plus a derived settlement status. computeSettlement, also
 * reachable through refreshStatus, works out the settlement from tipType and settleType.
 * getSettlement and getStatusId read the stored result, which stays as is until it is computed
 * again or read from a parcel. toRecord returns null here, and Tip supplies a filled record.
 * writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.dsi.v2.bll.tips;

import android.os.Parcel;
import android.os.Parcelable;

import app.tips.SettleType;
import app.tips.TipSettlementStatus;
import app.xml.XmlNode;

import com.dsi.v2.bll.tickets.DsiDateTime;

import java.math.BigDecimal;

public class TipSimple implements Parcelable {
    public BigDecimal amount;
    public DsiDateTime claimedDate;
    public DsiDateTime settleDate;
    public DsiDateTime lastEdit;
    public int settleType;
    public int tipId;
    /**
     * tipType starts at -1 instead of the int default of 0 until a type is set.
     */
    public int tipType = -1;
    public int ticketId;
    public int employeeId;
    public String employeeName;
    public String lastEditEmployee;
    public int lastEditEmployeeId;
    public String guid;
    /**
     * settlement is only assigned by computeSettlement or the Parcel constructor; the setters for
     * tipType and settleType do not update it.
     */
    public int settlement;

    public int getSettlement() {
        return this.settlement;
    }

    public DsiDateTime getClaimedDate() {
        return claimedDate;
    }
    public int getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }
    public int getTipId() {
        return tipId;
    }
    public DsiDateTime getSettleDate() {
        return settleDate;
    }
    public int getTicketId() {
        return ticketId;
    }


    public XmlNode toRecord() {
        return null;
    }

    /**
     * A null amount reads as BigDecimal.ZERO, so callers can add amounts without null checks; the
     * field itself may still be null.
     */
    public BigDecimal getAmount() {
        return (amount == null) ? BigDecimal.ZERO : amount;
    }

    public int getTipType() {return tipType;}

    public int getId() {
        return tipId;
    }

    /**
     * The settlement status (TipSettlementStatus id) that computeSettlement worked out.
     */
    public int getStatusId() {
        return settlement;
    }

    /**
     * Recomputes settlement; call it after changing tipType or settleType so getStatusId and
     * getSettlement are current.
     */
    public void refreshStatus() {
        computeSettlement();
    }

    /**
     * The tip type as chosen in the withholding menu (tip_withholding_type_context_menu): 0
     * withheld, 1 direct (TipSettlementStatus.DIRECT).
     */
    public int getWithholdingType() {
        return tipType;
    }

    public void setWithholdingType(int type) {
        this.tipType = type;
    }

    /**
     * The ticket the tip belongs to (its id, which is the number the app shows).
     */
    public int getTicketNumber() {
        return ticketId;
    }

    public void setTicketNumber(int ticketNumber) {
        this.ticketId = ticketNumber;
    }

    public DsiDateTime getSettlementDate() {
        return settleDate;
    }

    /**
     * The list row's title: whom the tip is for.
     */
    public String getDescription() {
        return employeeName;
    }

    /**
     * Direct tips come first: a direct tipType gives DIRECT whatever settleType holds; otherwise a
     * cash or payroll settle type gives WITHHELD_SETTLED and any other settle type gives
     * WITHHELD_UNSETTLED.
     */
    public void computeSettlement() {

        //Direct
        if(tipType ==  TipSettlementStatus.DIRECT.getId()) {
            this.settlement = TipSettlementStatus.DIRECT.getId();
            return;
        }

        //Cash or Payroll
        if(settleType == SettleType.CASH.getId() || settleType == SettleType.PAYROLL.getId()) {
            this.settlement = TipSettlementStatus.WITHHELD_SETTLED.getId();
        } else {
            this.settlement = TipSettlementStatus.WITHHELD_UNSETTLED.getId();
        }
    }

    public TipSimple() {}
    public void setClaimedDate(DsiDateTime claimdate) {
        this.claimedDate = claimdate;
    }
    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }
    public void setEmployeeName(String employeeName) { this.employeeName = employeeName;}
    public void setGuid(String guid) {this.guid = guid;}
    public void setTipId(int tipId) {this.tipId = tipId;}
    public void setLastEdit(DsiDateTime lastEdit) { this.lastEdit = lastEdit; }
    public void setLastEditEmployee(String name) { this.lastEditEmployee = name; }
    public void setLastEditEmployeeId(int employeeId) { this.lastEditEmployeeId = employeeId; }
    public void setSettleDate(DsiDateTime settleDate) { this.settleDate = settleDate;}
    public void setSettleType(int settleType) {this.settleType = settleType; }
    public void setTicketId(int ticketId) { this.ticketId = ticketId; }
    public void setAmount(BigDecimal amount) { this.amount = amount; }
    public void setTipType(int tipType) { this.tipType = tipType; }

    // #region Parcelable Overrides
    @Override
    public int describeContents() {
    return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order written here is the order TipSimple(Parcel) reads, and Tip repeats it; the
        // amount goes as a Serializable and is cast back to BigDecimal on reading.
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

    public TipSimple(Parcel in) {
        amount = (BigDecimal)in.readSerializable();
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
    // #endregion
}
